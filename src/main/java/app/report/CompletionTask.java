/*
 * Runnable that shows the supplied NoticeDialog when run, and does nothing when that dialog is
 * null.
 */
package app.report;

class CompletionTask implements Runnable {
	final NoticeDialog task;

	final OpenAction owner;

	CompletionTask(OpenAction openAction, final NoticeDialog dlg) {
		owner = openAction;
		task = dlg;
	}

	public void run() {

		if (null != this.task) {
			this.task.showDialog();
		}
	}
}
