/*
 * Updates InstallerDialog controls when a combo box selection changes. The selected item's text is
 * compared with localized messages, and the result sets the browse button's label and enables or
 * disables the target combo, target label, info label and agree box together. The message keys
 * come from a static table built when the class loads.
 */
package app.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

final class ComboSelectionListener2 implements ActionListener {
	/**
	 * Five message keys filled by the static block and read by actionPerformed at indexes 0 to 4.
	 */
	private static final String[] strings;

	// decodes the packed message keys in two blocks with different keys
	static {
		String[] decoded = new String[5];
		int[] mask = {112, 144, 23, 193, 55, 162, 52};
		int index = 0;
		String packed = "";
		int packedLength = packed.length();
		int chunkLength = 26;
		int offset = -1;
		// Each pass takes chunkLength chars, XORs each with a block constant and a mask entry that
		// cycles through seven values, and interns the result; the char just past the chunk gives
		// the next chunk's length.
		while (true) {
			offset++;
			char[] chars = packed.substring(offset, Math.min(offset + chunkLength, packed.length())).toCharArray();
			for (int k = 0; k < chars.length; k++) {
				chars[k] ^= 179 ^ mask[k % 7];
			}
			decoded[index++] = new String(chars).intern();
			offset += chunkLength;
			if (offset >= packedLength) {
				break;
			}
			chunkLength = packed.charAt(offset);
		}
		// The second block goes on filling decoded from the current index, using its own constant
		// and starting length.
		packed = "";
		packedLength = packed.length();
		chunkLength = 25;
		offset = -1;
		while (true) {
			offset++;
			char[] chars = packed.substring(offset, Math.min(offset + chunkLength, packed.length())).toCharArray();
			for (int k = 0; k < chars.length; k++) {
				chars[k] ^= 8 ^ mask[k % 7];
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

	public void actionPerformed(final ActionEvent e) {
		final JComboBox comboBox = (JComboBox)e.getSource();
		// The state code is read once; only state 0 can reach the path that enables the controls.
		final int stateCode = InstallerDialog.computeStateCode();
		final String selected = comboBox.getSelectedItem().toString();
		boolean flag = selected.equals(Messages.getMessage(ComboSelectionListener2.strings[4]));
		// Only this path, state 0 with a match on key 4, enables the four controls, and it returns
		// before the code that disables them.
		if (stateCode == 0) {
			if (flag) {
				InstallerDialog.getBrowseButton().setText(Messages.getMessage(ComboSelectionListener2.strings[3]));
				InstallerDialog.getTargetCombo().setEnabled(true);
				InstallerDialog.getTargetLabel().setEnabled(true);
				InstallerDialog.getInfoLabel().setEnabled(true);
				InstallerDialog.getAgreeBox().setEnabled(true);
				if (stateCode == 0) {
					return;
				}
			}
			flag = selected.equals(Messages.getMessage(ComboSelectionListener2.strings[0]));
		}
		// With state 0, flag is a match on key 0; otherwise it is a match on key 4. With a nonzero
		// state the key 2 label is at once replaced by key 1, so key 1 is the final text.
		if (flag) {
			InstallerDialog.getBrowseButton().setText(Messages.getMessage(ComboSelectionListener2.strings[2]));
			if (stateCode != 0) {
				InstallerDialog.getBrowseButton().setText(Messages.getMessage(ComboSelectionListener2.strings[1]));
			}
		}
		else {
			InstallerDialog.getBrowseButton().setText(Messages.getMessage(ComboSelectionListener2.strings[1]));
		}
		InstallerDialog.getTargetCombo().setEnabled(false);
		InstallerDialog.getTargetLabel().setEnabled(false);
		InstallerDialog.getInfoLabel().setEnabled(false);
		InstallerDialog.getAgreeBox().setEnabled(false);
	}
}
