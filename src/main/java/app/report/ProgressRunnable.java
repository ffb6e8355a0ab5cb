/*
 * Runs on the Swing event thread to clear the owner's pending flag and copy the owner's latest
 * value to its progress bar.
 */
package app.report;

class ProgressRunnable implements Runnable {
    
    final ProgressUpdater owner;

    ProgressRunnable(final ProgressUpdater progressUpdater) {
        owner = progressUpdater;
    }

    public void run() {
        int i;
        // The value is read and the flag cleared under the owner's lock. Any setValue that comes
        // after this point therefore schedules a new update.
        synchronized (owner) {
            ProgressUpdater.setRunning(owner, false);
            i = ProgressUpdater.getValue(owner);
        }
        ProgressUpdater.getProgressBar(owner).setValue(i);
    }
}
