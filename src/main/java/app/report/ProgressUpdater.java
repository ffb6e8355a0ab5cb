/*
 * Merges progress updates that arrive from any thread. While NumberParser2's config is null,
 * setValue stores the newest value and queues one ProgressRunnable on the Swing event thread only
 * if none is pending. That task later shows whatever value is current then. The running flag,
 * guarded by this object's lock, marks that an update is already queued.
 */
package app.report;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class ProgressUpdater {

    private final JProgressBar progressBar;
    private int value;
    private boolean running;
    private Runnable updateTask = new ProgressRunnable(this);

    public ProgressUpdater(JProgressBar progressBar) {
        this.progressBar = progressBar;
    }
    
    public void setValue(int value) {
        boolean flag = false;
        String[] s = NumberParser2.getConfig();
        Object obj = this;
        synchronized (obj) {
            this.value = value;
            // With config non-null the condition is false and nothing is scheduled. Otherwise only
            // the first call since the last update ran queues a task, so rapid calls with 1 to 10
            // may show only 10.
            if ((null == s ? running : true) == false) {
                running = true;
                flag = true;
            }
        }
        if (flag)
            SwingUtilities.invokeLater(updateTask);
    }
    
    /**
     * Static accessors let ProgressRunnable reach private state; it reads value and sets running
     * while holding the updater's lock.
     */
    static boolean setRunning(final ProgressUpdater progressUpdater, boolean flag) {
        return progressUpdater.running = flag;
    }
    
    static int getValue(final ProgressUpdater progressUpdater) {
        return progressUpdater.value;
    }

    static JProgressBar getProgressBar(final ProgressUpdater progressUpdater) {
        return progressUpdater.progressBar;
    }
}
