package app.report;

import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public abstract class BasePanel
		extends JPanel implements Callback2 {

	protected Session2 host;
	protected AppContext context;
	private String labelPrefix;
	private String unitSuffix;
	private String numberSuffix;
	public String[] options;
	private static String sharedTitle;
	private static final String[] strings;

	// The string table is stored XOR-encoded in two packed parts and decoded once at class load.
	static {
		String[] decoded = new String[7];
		int count = 0;
		setSharedTitle(null);
		String packed = "";
		int packedLength = packed.length();
		char partLength = '\u0002';
		int offset = -1;
		while (true) {
			offset++;
			char[] chars = packed.substring(offset, Math.min(offset + partLength, packedLength)).toCharArray();
			decoded[count++] = decode(chars, 157);
			if ((offset += partLength) >= packedLength) {
				break;
			}
			partLength = packed.charAt(offset);
		}
		packed = "";
		packedLength = packed.length();
		partLength = '\u000e';
		offset = -1;
		while (true) {
			offset++;
			char[] chars = packed.substring(offset, Math.min(offset + partLength, packedLength)).toCharArray();
			decoded[count++] = decode(chars, 194);
			if ((offset += partLength) >= packedLength) {
				break;
			}
			partLength = packed.charAt(offset);
		}
		strings = decoded;
	}

	private static String decode(char[] chars, int seed) {
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 211;
				break;
			case 1:
				mask = 49;
				break;
			case 2:
				mask = 231;
				break;
			case 3:
				mask = 210;
				break;
			case 4:
				mask = 240;
				break;
			case 5:
				mask = 51;
				break;
			default:
				mask = 233;
				break;
			}
			chars[index] = (char) (chars[index] ^ (seed ^ mask));
		}
		return new String(chars).intern();
	}

	public BasePanel() {
		StringBuilder sb = new StringBuilder();
		sb.append(" ").append(Messages.getMessage(strings[6]));
		labelPrefix = sb.toString();
		unitSuffix = " " + Messages.getMessage(strings[4]);
		numberSuffix = " " + Messages.getMessage(strings[5]);
		options = new String[8];
		options[0] = strings[1] + labelPrefix;
		options[1] = strings[0] + labelPrefix;
		options[2] = "" + unitSuffix;
		options[3] = "2" + numberSuffix;
		options[4] = "4" + numberSuffix;
		options[5] = "8" + numberSuffix;
		options[6] = strings[2] + numberSuffix;
		options[7] = strings[3] + numberSuffix;
	}

	public BasePanel(Session2 session2) {
		StringBuilder sb = new StringBuilder();
		sb.append(" ").append(Messages.getMessage(strings[6]));
		labelPrefix = sb.toString();
		unitSuffix = " " + Messages.getMessage(strings[4]);
		numberSuffix = " " + Messages.getMessage(strings[5]);
		options = new String[8];
		options[0] = strings[1] + labelPrefix;
		options[1] = strings[0] + labelPrefix;
		options[2] = "" + unitSuffix;
		options[3] = "2" + numberSuffix;
		options[4] = "4" + numberSuffix;
		options[5] = "8" + numberSuffix;
		options[6] = strings[2] + numberSuffix;
		options[7] = strings[3] + numberSuffix;
		host = session2;
	}

	public BasePanel(AppContext appContext) {
		StringBuilder sb = new StringBuilder();
		sb.append(" ").append(Messages.getMessage(strings[6]));
		labelPrefix = sb.toString();
		unitSuffix = " " + Messages.getMessage(strings[4]);
		numberSuffix = " " + Messages.getMessage(strings[5]);
		options = new String[8];
		options[0] = strings[1] + labelPrefix;
		options[1] = strings[0] + labelPrefix;
		options[2] = "" + unitSuffix;
		options[3] = "2" + numberSuffix;
		options[4] = "4" + numberSuffix;
		options[5] = "8" + numberSuffix;
		options[6] = strings[2] + numberSuffix;
		options[7] = strings[3] + numberSuffix;
		context = appContext;
	}

	public boolean canClose() {
		return true;
	}

	public void onOpen() {
	}

	public void onClose() {
	}

	protected void setTitle(String string) {
		String sharedTitle = BasePanel.getSharedTitle();
		String string2 = string;
		if (sharedTitle == null) {
			if (string2 == null)
				return;
			string2 = string;
		}
		if (sharedTitle == null) {
			if (string2.length() <= 0)
				return;
			string2 = Messages.getMessage(string);
		}
		this.setBorder(BorderFactory.createTitledBorder(string2));
	}

	public void execute() {
	}

	protected void showError(String string, String string2, String string3) {
		String string4 = string;
		Object[] objectArray = new Object[]{string3};
		string = MessageFormat.format(string4, objectArray);
		string4 = string2;
		objectArray = new Object[]{string3};
		string2 = MessageFormat.format(string4, objectArray);
		JOptionPane.showMessageDialog(this, string2, string, 0);
	}

	public static void setSharedTitle(String string) {
		BasePanel.sharedTitle = string;
	}

	public static String getSharedTitle() {
		return sharedTitle;
	}
}
