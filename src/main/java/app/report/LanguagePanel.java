/*
 * Builds an options panel holding a label and a four-entry language combo box, preselects the
 * entry whose locale equals the JVM default locale, and then attaches a LanguageListener built
 * from the panel and the combo. The constructor runs onClose to build the controls. getLocale maps
 * a combo index back to a Locale using the same order as the entries. All text comes from a static
 * table that is decoded once, when the class loads.
 */
package app.report;

import java.awt.FlowLayout;
import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.apache.commons.lang.StringUtils;

public class LanguagePanel extends BasePanel
{
	public LanguagePanel(AppContext appContext)
	{
		super(appContext);
		// Each onClose call adds another label and combo, so calling it again adds a second set of
		// controls.
		onClose(); // initialize settings
	}

	@Override
	public void execute()
	{
	}

	@Override
	public void onClose()
	{
		setTitle(strings2[2]);
		setLayout(new FlowLayout(FlowLayout.LEFT));
		String sharedTitle = BasePanel.getSharedTitle();

		add(new JLabel(Messages.getMessage(strings2[8])));
		JComboBox jcb = new JComboBox();
		add(jcb);

		// The entry order must match the code order in getLocale, because the preselection below
		// and getLocale both work by combo index.
		jcb.addItem(Messages.getMessage(strings2[7]));
		jcb.addItem(Messages.getMessage(strings2[1]));
		jcb.addItem(Messages.getMessage(strings2[9]));
		jcb.addItem(Messages.getMessage(strings2[5]));

		// Select current locale
		boolean check = Locale.getDefault().equals(new Locale(StringUtils.defaultString(strings2[4])));
		// With no shared title, each block selects its entry if the pending comparison matched and
		// otherwise computes the comparison for the next entry. For example, if the default locale
		// equals the locale from strings2[0] but not from strings2[4], the first block sets check
		// and the second selects index 1. If nothing matches, no index is set.
		select: {
			if (sharedTitle == null) {
				if (check) {
					jcb.setSelectedIndex(0);
					break select;
				}
				check = Locale.getDefault().equals(new Locale(StringUtils.defaultString(strings2[0])));
			}

			if (sharedTitle == null) {
				if (check) {
					jcb.setSelectedIndex(1);
					break select;
				}
				check = Locale.getDefault().equals(new Locale(StringUtils.defaultString(strings2[3])));
			}

			if (sharedTitle == null) {
				if (check) {
					jcb.setSelectedIndex(2);
					break select;
				}
				check = Locale.getDefault().equals(new Locale(StringUtils.defaultString(strings2[6])));
			}

			if (check) {
				jcb.setSelectedIndex(3);
			}
		}
		// The listener is attached only after preselection, so the setSelectedIndex calls above
		// never reach it.
		jcb.addItemListener(new LanguageListener(this, jcb));
	}

	// The locale of each combo entry, in the combo's order
	static Locale getLocale(int index)
	{
		// An index outside 0..3 throws ArrayIndexOutOfBoundsException, and defaultString turns a
		// null code into an empty language.
		String[] codes = { strings2[4], strings2[0], strings2[3], strings2[6] };
		return new Locale(StringUtils.defaultString(codes[index]));
	}

	/**
	 * Filled at class load, before any constructor calls onClose.
	 */
	private static final String[] strings2 = decodeStrings();

	// Decodes the encoded string table of this class
	private static String[] decodeStrings()
	{
		String[] table = new String[10];
		// The count returned by the first call tells the second call which slot to fill next.
		int count = decodeChunks(table, 0, "", (char) 2, 74);
		decodeChunks(table, count, "", (char) 22, 110);
		return table;
	}

	// Each chunk is preceded by its length; the first length is passed in
	private static int decodeChunks(String[] table, int count, String data, char chunkLength, int seed)
	{
		int length = data.length();
		// Starting at -1 lets the pre-increment read the first chunk from index 0. Each later
		// pre-increment skips the length character. For example, with a first length of 2, chars
		// 0-1 form the first chunk, char 2 holds the next length, and the next chunk starts at 3.
		int pos = -1;
		while (true) {
			pos++;
			char[] chars = data.substring(pos, Math.min(pos + chunkLength, length)).toCharArray();
			for (int k = 0; k < chars.length; k++) {
				int key;
				switch (k % 7) {
				case 0:
					key = 139;
					break;
				case 1:
					key = 185;
					break;
				case 2:
					key = 168;
					break;
				case 3:
					key = 108;
					break;
				case 4:
					key = 88;
					break;
				case 5:
					key = 140;
					break;
				default:
					key = 215;
					break;
				}
				// The mask is seed XOR a key picked by position modulo 7 within the chunk, so
				// applying the same mask twice restores a character.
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
