/*
 * Waits two seconds, reloads the root from the selected node's path, releases that node and
 * flushes preferences, then queues DisposeRunnable to finish up.
 */
package app.report;

import javax.swing.SwingUtilities;

class DelayedDisposeTask implements Runnable {

	final TableMouseHandler owner;
	private NoticeDialog task;

    public DelayedDisposeTask(TableMouseHandler tableMouseHandler, NoticeDialog dlg) {
	    super();
	    owner = tableMouseHandler;
	    task = dlg;
    }
    public void run() {

    	try {
		    Thread.sleep(2000);
	    } catch (InterruptedException e) {
		    // An interrupt only prints a trace; the reload and release below still go ahead.
		    e.printStackTrace();
	    }
    	owner.root.load(TableMouseHandler.getSelectedNode(owner).getPath());
    	TableMouseHandler.getSelectedNode(owner).release();
		Prefs.flush();
		// Disposal is queued onto the Swing event thread rather than run on this sleeping thread.
		SwingUtilities.invokeLater(new DisposeRunnable(this));
    }
	static NoticeDialog getTask(DelayedDisposeTask t) {
		return t.task;
	}
}
