package app.report;

/**
 * Lays a ReportDialog out again after its rows changed.
 */
class UpdateReportTask implements Runnable {
	final ReportDialog dialog;

	UpdateReportTask(ReportDialog dialog) {
		this.dialog = dialog;
	}

	public void run() {
		dialog.pack();
		dialog.repaint();
	}
}
