/*
 * Builds an options panel with a look-and-feel combo and a theme combo in a GridBag grid. It fills
 * them from saved preferences and writes the user's choice back in canClose. selectLookAndFeel
 * maps a display name to a class name stored in the static currentLookAndFeel, which all instances
 * share, and then sets a system property. The theme controls are enabled only when that class
 * equals strings3[5]. applyAndRepack installs the class through UIManager and refreshes the
 * dialog. Static accessors expose the controls to the listeners.
 */
package app.report;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class LookAndFeelPanel extends BasePanel
{
	private JComboBox lookAndFeelBox;
	private JComboBox themeBox;
	/**
	 * Given a value by the static block below, so it is set before any panel is built.
	 */
	private static String currentLookAndFeel;
	OptionsDialog dialog;
	private JLabel themeLabel;

	public LookAndFeelPanel(OptionsDialog dialog)
	{
		this.dialog = dialog;
		onClose(); // initialize settings
	}

	@Override
	public void onClose() {
		setLayout(new FlowLayout(FlowLayout.LEFT));
		JPanel options = new JPanel();
		options.setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		setTitle(strings3[14]);
		String sharedTitle = BasePanel.getSharedTitle();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		gridBagConstraints.anchor = GridBagConstraints.EAST;

		{
			options.add(new JLabel(Messages.getMessage(strings3[23])),
					gridBagConstraints);
		}

		gridBagConstraints.gridx = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		lookAndFeelBox = new JComboBox();


		// add all possible look and feels
		boolean check = isSupported(strings3[13]);
		if (sharedTitle == null) {
			if (check) {
				lookAndFeelBox.addItem(strings3[18]);
			}
			check = isSupported(strings3[8]);
		}
		if (sharedTitle == null) {
			if (check) {
				lookAndFeelBox.addItem(strings3[11]);
			}
			check = isSupported(strings3[5]);
		}
		if (sharedTitle == null) {
			if (check) {
				lookAndFeelBox.addItem(strings3[10]);
			}
			check = isSupported(strings3[9]);
		}
		if (sharedTitle == null) {
			if (check) {
				lookAndFeelBox.addItem(strings3[20]);
			}
			check = isSupported(strings3[22]);
		}
		if (check) {
			lookAndFeelBox.addItem(strings3[3]);
		}

		options.add(lookAndFeelBox, gridBagConstraints);

		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.EAST;

		{
			themeLabel = new JLabel(Messages.getMessage(strings3[21]));
			options.add(themeLabel, gridBagConstraints);
		}

		gridBagConstraints.gridx = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		themeBox = new JComboBox();
		themeBox.addItem(strings3[12]);
		themeBox.addItem(strings3[15]);
		options.add(themeBox, gridBagConstraints);

		// side by side:
		add(options);

		// finalize settings
		onOpen();

		// event listeners to the combo boxes
		addListeners();
		themeBox.setEnabled(currentLookAndFeel
				.equals(strings3[5]));
		themeLabel
				.setEnabled(currentLookAndFeel.equals(strings3[5]));
	}

	private void addListeners() {
		lookAndFeelBox.addItemListener(new LookAndFeelListener(this));
		themeBox.addItemListener(new ThemeListener(this));
	}


	/**
	 * With no shared title, the names are compared case-insensitively in order, and the first
	 * match sets the class name. A name that matches nothing leaves the previous class in place.
	 * applySystemProperties runs in either case.
	 */
	protected void selectLookAndFeel(String selectedItem) {
		String sharedTitle = BasePanel.getSharedTitle();
		boolean check = selectedItem
				.equalsIgnoreCase(strings3[16]);
		select: {
			if (sharedTitle == null){
				if (check) {
					currentLookAndFeel = strings3[22];
					break select;
				}
				check = selectedItem
						.equalsIgnoreCase(strings3[24]);
			}
			if (sharedTitle == null){
				if (check) {
					currentLookAndFeel = strings3[9];
					break select;
				}
				check = selectedItem
						.equalsIgnoreCase(strings3[6]);
			}
			if (sharedTitle == null){
				if (check) {
					currentLookAndFeel = strings3[8];
					break select;
				}
				check = selectedItem
						.equalsIgnoreCase(strings3[7]);
			}
			if (sharedTitle == null){
				if (check) {
					currentLookAndFeel = strings3[13];
					break select;
				}
				check = selectedItem
						.equalsIgnoreCase(strings3[17]);
			}
			if (check) {
				currentLookAndFeel = strings3[5];
			}
		}

		// set the system property to that of the selected look and feel
		applySystemProperties();
	}

	/**
	 * The property named by strings3[19] is changed only if it is currently unset. If the current
	 * class equals strings3[16] ignoring case, the property is set to strings3[0]. Otherwise it is
	 * set to strings3[1].
	 */
	private void applySystemProperties() {
		String sharedTitle = BasePanel.getSharedTitle();
		String mrjNonsense = strings3[19] != null ? System.getProperty(strings3[19]) : "";
		if (sharedTitle == null) {
			// an already set property is left alone
			if (mrjNonsense != null)
				return;
			mrjNonsense = currentLookAndFeel;
		}
		String value = strings3[16];
		if (sharedTitle == null) {
			if (mrjNonsense.equalsIgnoreCase(value)) {
				System.setProperty(strings3[19], strings3[0]);
				return;
			}
			mrjNonsense = strings3[19];
			value = strings3[1];
		}
		System.setProperty(mrjNonsense, value);
	}

	@Override
	public void onOpen() {
		String sharedTitle = BasePanel.getSharedTitle();
		String lookAndFeel = Prefs.getLookAndFeel();
		// An empty saved preference falls back to the name Themes gives for the current class.
		if (sharedTitle == null) {
			if (lookAndFeel.equals("")) {
				lookAndFeel = Themes.getLookAndFeelName(currentLookAndFeel);
			}
		}
		
		// Preferences are saved in lower case, so capitalize restores the display form; for
		// example, "windows classic" becomes "Windows". The raw value suits selectLookAndFeel
		// because it ignores case.
		lookAndFeelBox.setSelectedItem(capitalize(lookAndFeel));
		selectLookAndFeel(lookAndFeel);
		boolean equals = currentLookAndFeel
				.equals(strings3[5]);
		themeBox.setEnabled(equals);
		themeLabel.setEnabled(equals);
		if (equals) {
			String string = Prefs.get(strings3[2],
					strings3[25]);
			boolean check = string
					.equalsIgnoreCase(strings3[25]);
			MetalLookAndFeel
					.setCurrentTheme((check) ? Themes.defaultTheme
							: Themes.alternateTheme);

			// Index 1 is selected when the saved theme equals strings3[25], and index 0 otherwise.
			boolean b = string
					.equalsIgnoreCase(strings3[25]);
			if (sharedTitle == null){
				b = b ? true : false;
			}
			themeBox.setSelectedIndex(b? 1 : 0);
		}
	}

	private String capitalize(String string) {
		String sharedTitle = BasePanel.getSharedTitle();
		// Needs a non-empty string, since substring(0, 1) throws on an empty one.
		int parLength = string.length();
		if (sharedTitle == null){
			if (string.indexOf(" ") != -1) {
				parLength = string.indexOf(" ");
			}
		}
		
		return string.substring(0, 1).toUpperCase()
				+ string.substring(1, parLength).toLowerCase();
	}

	protected boolean isSupported(String lookAndFeelName) {
		try {
			// Each call creates a new instance. A missing class, a class that is not a
			// LookAndFeel, or a failing constructor all return false.
			LookAndFeel lookAndFeel = (LookAndFeel) Class.forName(
					lookAndFeelName).newInstance();
			return lookAndFeel.isSupportedLookAndFeel();
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public void execute()
	{}

	/**
	 * A failed install is logged with the class name, and the dialog is packed and the main frame
	 * refreshed anyway.
	 */
	public void applyAndRepack() {
		// force refresh
		try {
			UIManager.setLookAndFeel(currentLookAndFeel);
			SwingUtilities.updateComponentTreeUI(this);
			SwingUtilities.updateComponentTreeUI(dialog);
			SwingUtilities.updateComponentTreeUI(dialog.getParent());
		} catch (Exception e) {
			Log.logLine(strings3[4]
					+ currentLookAndFeel);
			Log.logThrowable(e);
		}
		dialog.pack();
		dialog.getMainFrame().refresh(false);
	}

	@Override
	public boolean canClose()
	{
		super.canClose();
		// save the user choice
		Prefs.setLookAndFeel(lookAndFeelBox.getSelectedItem()
				.toString().toLowerCase());
		Prefs.put(strings3[2], themeBox
				.getSelectedItem().toString().toLowerCase());
		return true;
	}

	static JComboBox getLookAndFeelBox(LookAndFeelPanel panel) {
		return panel.lookAndFeelBox;
	}

	static String getCurrentLookAndFeel() {
		return currentLookAndFeel;
	}

	static JComboBox getThemeBox(LookAndFeelPanel panel) {
		return panel.themeBox;
	}

	static JLabel getThemeLabel(LookAndFeelPanel panel) {
		return panel.themeLabel;
	}

	/**
	 * This must come before the static block, because static initializers run in text order.
	 */
	private static final String[] strings3 = decodeStrings();

	static {
		LookAndFeelPanel.currentLookAndFeel = strings3[5] != null ? strings3[5] : UIManager.getLookAndFeel().getClass().getName();
	}

	// Decodes the encoded string table of this class
	private static String[] decodeStrings() {
		String[] table = new String[26];
		// The table has 26 slots, and the second call continues at the slot count returned by the
		// first.
		int count = decodeChunks(table, 0, "", (char) 4, 186);
		decodeChunks(table, count, "", (char) 5, 146);
		return table;
	}

	// Each chunk is preceded by its length; the first length is passed in
	private static int decodeChunks(String[] table, int count, String data, char chunkLength, int seed) {
		int length = data.length();
		int pos = -1;
		while (true) {
			pos++;
			char[] chars = data.substring(pos, Math.min(pos + chunkLength, length)).toCharArray();
			for (int k = 0; k < chars.length; k++) {
				int key;
				switch (k % 7) {
				case 0:
					key = 124;
					break;
				case 1:
					key = 44;
					break;
				case 2:
					key = 42;
					break;
				case 3:
					key = 189;
					break;
				case 4:
					key = 157;
					break;
				case 5:
					key = 87;
					break;
				default:
					key = 225;
					break;
				}
				// Each character is masked with seed XOR a key chosen by its position modulo 7,
				// the same scheme as LanguagePanel but with other keys.
				chars[k] = (char) (chars[k] ^ (seed ^ key));
			}
			table[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos >= length) {
				return count;
			}
			chunkLength = data.charAt(pos);
		}
	}
}
