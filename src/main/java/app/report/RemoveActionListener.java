/*
 * Asks the user to confirm removal in a localized yes/no dialog. On yes, it removes the selected
 * version from the table model, removes its number from matching sessions and refreshes the table.
 * The dialog's button and message texts come from message keys in a string table built at class
 * load.
 */
package app.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class RemoveActionListener implements ActionListener {

	final MainWindow owner;

	RemoveActionListener(MainWindow owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Token[] tokens = TokenStore.tokens();
		String yesText = Messages.getMessage(strings[2]);
		String noText = Messages.getMessage(strings[0]);
		String[] options = new String[] { yesText, noText };
		String message = Messages.getMessage(strings[1]);
		// The custom labels are passed only when the first one is non-null, and the second option
		// is the default, so pressing Enter without choosing keeps the entry.
		int result = JOptionPane.showOptionDialog(owner, message,
				owner.getTitle(), JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, options[0] == null ? null : options, options[1]);
		// owner.onRemoved is called after the dialog whether or not the user confirmed.
		if (tokens != null) {
			if (result == JOptionPane.YES_OPTION) {
				// The selected row is read only after the dialog closes, and column 0 holds the
				// Version object itself.
				Version e2 = (Version) MainWindow.getModel(owner).getValueAt(
						MainWindow.getTable(owner).getSelectedRow(), 0);
				MainWindow.getModel(owner).removeItem(e2);
				// Registry.removeById looks up sessions on pages and subpages that carry this
				// number and, outside development mode, removes the number from each and logs it.
				Registry.removeById(e2.getNumber());
				MainWindow.getModel(owner).fireTableDataChanged();
			}
			owner.onRemoved();
		}
	}


	/**
	 * The three entries are decoded once here and used as the message keys above.
	 */
	private static final String[] strings;
	static {
		String[] decoded = new String[3];
		int index = 0;
		String encoded = "";
		int max = "".length();
		char count = '\t';
		int start = -1;
		while (true) {
			start++;
			char[] chars = encoded.substring(start, Math.min(start + count, max)).toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int mask;
				switch (pos % 7) {
					case 0: mask = 0xb7; break;
					case 1: mask = 0x5d; break;
					case 2: mask = 0xd9; break;
					case 3: mask = 0x5a; break;
					case 4: mask = 0x43; break;
					case 5: mask = 0x7e; break;
					default: mask = 0xa2; break;
				}
				chars[pos] = (char) (chars[pos] ^ (0x56 ^ mask));
			}
			decoded[index++] = new String(chars).intern();
			if ((start += count) >= max) {
				break;
			}
			count = encoded.charAt(start);
		}
		strings = decoded;
	}

}
