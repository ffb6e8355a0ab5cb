package app.report;

/**
 * The display tab of the options; the program keeps no display setting of its own
 * outside the other tabs, so it only shows its title.
 */
public class DisplayPanel extends BasePanel {

	public DisplayPanel() {
		onClose();
	}

	@Override
	public void onClose() {
		setTitle("options.display");
	}
}
