package app.report;

/**
 * The network tab of the options; the program keeps no network setting of its own
 * outside the other tabs, so it only shows its title.
 */
public class NetworkPanel extends BasePanel {

	public NetworkPanel() {
		onClose();
	}

	@Override
	public void onClose() {
		setTitle("options.network");
	}
}
