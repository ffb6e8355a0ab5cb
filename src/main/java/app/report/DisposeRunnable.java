/*
 * Finishes a DelayedDisposeTask: with rules present it stops the handler's controller and disposes
 * the task's dialog unless it is null; without rules it disposes the dialog directly.
 */
package app.report;

class DisposeRunnable implements Runnable {

	final DelayedDisposeTask owner;

	DisposeRunnable(DelayedDisposeTask delayedDisposeTask) {
		owner = delayedDisposeTask;
	}

	public void run() {
		boolean hasRules = AppContext.getRules() != null;
		DelayedDisposeTask t = owner;
		if (hasRules) {
			TableMouseHandler.getController(t.owner).stop();
			if (null == DelayedDisposeTask.getTask(owner)) {
				return;
			}
			t = owner;
		}
		DelayedDisposeTask.getTask(t).dispose();
	}
}
