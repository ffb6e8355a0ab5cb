package app.report;

/**
 * Shows the wait dialog of a proxy test on the event thread.
 */
class ShowDialogTask implements Runnable {

	final ProxyTester tester;

	ShowDialogTask(ProxyTester tester) {
		this.tester = tester;
	}

	public void run() {
		ProxyTester.showDialog(tester);
	}
}
