/*
 * Stores whether the owner's locked item is selected as a preference, then has the owner select
 * its default sort.
 */
package app.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectionActionListener implements ActionListener {

	final ViewMenuBar owner;

	SelectionActionListener(ViewMenuBar viewMenuBar) {
		owner = viewMenuBar;
	}

	/**
	 * Preference key built once when the class loads and shared by every instance.
	 */
	private static final String command;

	// decode the packed key
	static {
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 7) {
			case 0:
				key = 8;
				break;
			case 1:
				key = 72;
				break;
			case 2:
				key = 245;
				break;
			case 3:
				key = 153;
				break;
			case 4:
				key = 211;
				break;
			case 5:
				key = 239;
				break;
			default:
				key = 205;
				break;
			}
			chars[i] = (char) (chars[i] ^ (38 ^ key));
		}
		command = new String(chars).intern();
	}

	public void actionPerformed(ActionEvent e) {
		// The boolean is saved as its text form, "true" or "false", through string concatenation.
		Prefs.put(command,
				ViewMenuBar.getLockedItem(owner).isSelected() + "");
		owner.selectDefaultSort();
	}
}
