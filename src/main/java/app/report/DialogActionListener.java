/*
 * Handles TabbedSettingsDialog buttons by action command. When resources exist, the first command
 * closes the dialog and the second runs the operation; without resources, the first command runs
 * the operation. Running shows a wait cursor, marks the dialog accepted and closes it.
 */
package app.report;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogActionListener implements ActionListener {
	final TabbedSettingsDialog dialog;
	
	DialogActionListener(TabbedSettingsDialog dialog) {
		this.dialog = dialog;
	}
	
	public void actionPerformed(ActionEvent e) {
		CalendarRule[] resources = TabbedSettingsDialog.getResources();
		boolean matches = e.getActionCommand().equals(strings[0]);
		if (resources != null) {
			if (matches) {
				dialog.dispose();
				return;
			}
			matches = e.getActionCommand().equals(strings[1]);
		}
		if (matches) {
			// Predefined cursor 3 is WAIT_CURSOR and 0 is DEFAULT_CURSOR; exceptions are logged
			// and not rethrown, so the cursor is restored after a failure too.
			dialog.setCursor(Cursor.getPredefinedCursor(3));
			
			try {
				// If runOperation throws, setAccepted and dispose are skipped and the dialog stays
				// open.
				dialog.runOperation();
				dialog.setAccepted(true);
				dialog.dispose();
			} catch (Exception exc) {
				Log.logThrowable(exc);
			}
			
			dialog.setCursor(Cursor.getPredefinedCursor(0));
		}
	}
	
	/**
	 * Two action-command strings built when the class loads and compared in actionPerformed.
	 */
	private static final String[] strings;
	
	// decodes the packed action commands
	static {
		String[] decoded = new String[2];
		int[] mask = {255, 12, 54, 245, 181, 185, 133};
		int index = 0;
		String packed = "";
		int packedLength = packed.length();
		int chunkLength = 6;
		int offset = -1;
		while (true) {
			offset++;
			char[] chars = packed.substring(offset, Math.min(offset + chunkLength, packedLength)).toCharArray();
			for (int k = 0; k < chars.length; k++) {
				chars[k] ^= 76 ^ mask[k % 7];
			}
			decoded[index++] = new String(chars).intern();
			offset += chunkLength;
			if (offset >= packedLength) {
				break;
			}
			chunkLength = packed.charAt(offset);
		}
		strings = decoded;
	}
}
