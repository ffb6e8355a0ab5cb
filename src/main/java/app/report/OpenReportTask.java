package app.report;

/**
 * Shows a newly built ReportDialog next to its owner.
 */
class OpenReportTask implements Runnable {
	final ReportDialog dialog;
	final AppContext context;

	OpenReportTask(ReportDialog dialog, AppContext context) {
		this.dialog = dialog;
		this.context = context;
	}

	public void run() {
		dialog.pack();
		dialog.setLocationRelativeTo(context);
		dialog.setVisible(true);
	}
}
