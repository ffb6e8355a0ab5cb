package app.report;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * The ConnectAction class checks the entered server and user name and
 * runs the dialog's operation.
 *
 */
class ConnectAction extends AbstractAction {

	/** The owning window. */
	final TabbedSettingsDialog owner;
	
	/** The Constant messages. */
	private static final String [] messages;
	
	/**
	 * Class initializer.
	 */
	static {
		String[] table = new String[2];
		String encoded = "";
		int length = encoded.length();
		int chunkLength = 27;
		int count = 0;
		int pos = -1;
		while (true) {
			pos++;
			char[] chars = encoded.substring(pos, Math.min(pos + chunkLength, length)).toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int mask;
				switch (i % 7) {
					case 0:
						mask = 128;
						break;
					case 1:
						mask = 222;
						break;
					case 2:
						mask = 74;
						break;
					case 3:
						mask = 151;
						break;
					case 4:
						mask = 94;
						break;
					case 5:
						mask = 9;
						break;
					default:
						mask = 28;
						break;
				}
				chars[i] ^= (char) (144 ^ mask);
			}
			table[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos >= length) {
				break;
			}
			// each following chunk is prefixed by its length
			chunkLength = encoded.charAt(pos);
		}
		messages = table;
	}
	
	/**
	 * Create action object.
	 *
	 * @param dlg the window for this panel that displays options.
	 * @param s the label.
	 */
	ConnectAction(TabbedSettingsDialog dlg, String s) {
		super(s);
		owner = dlg;
	}
	
	/**
	 * Warns about non-ASCII input and runs the dialog's operation.
	 *
	 * @param e the event.
	 */
	public void actionPerformed(ActionEvent e) {
		CalendarRule[] f = TabbedSettingsDialog.getResources();
		owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			String l = TabbedSettingsDialog.getEditorTab(owner).getLoginTask().getBaseUrl();
			String u = TabbedSettingsDialog.getEditorTab(owner).getLoginTask().getUsername();
			check: {
				for (char c : (l + u).toCharArray()) {
					if (f == null) {
						break check;
					}
					if (c < 0 || c > 127) {
						JOptionPane.showMessageDialog(null, 
								messages[1], messages[0], JOptionPane.INFORMATION_MESSAGE);
					}
				}
				owner.runOperation();
				owner.setAccepted(true);
				owner.dispose();
			}
		} catch (Exception ex) {
			Log.logThrowable(ex);
		}
		owner.setCursor(Cursor.getDefaultCursor());
	}
}
