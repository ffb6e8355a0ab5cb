package app.report;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Opens the download page of the newer version when the reminder's text is clicked.
 */
class HyperlinkMouseListener2 extends MouseAdapter {
	final ReminderDialog dialog;

	HyperlinkMouseListener2(ReminderDialog dialog) {
		this.dialog = dialog;
	}

	public void mouseClicked(MouseEvent event) {
		Updater.getInstance().openPage();
	}

	public void mouseEntered(MouseEvent event) {
		dialog.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}

	public void mouseExited(MouseEvent event) {
		dialog.setCursor(Cursor.getDefaultCursor());
	}
}
