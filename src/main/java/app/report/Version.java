package app.report;

/**
 * A group of accounts, an entry of Registry: its number (the id its accounts
 * hold), its label and whether the results list shows it when grouped.
 */
public class Version {

	private int number;
	private String label = "";
	private boolean flag;

	private static boolean development;

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public boolean getFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	/** the saved form, read back by parse */
	@Override
	public String toString() {
		return number + ":" + label;
	}

	public static Version parse(String line) {
		Version entry = new Version();
		int colon = line.indexOf(':');
		entry.setNumber(Integer.parseInt(line.substring(0, colon).trim()));
		entry.setLabel(line.substring(colon + 1));
		return entry;
	}

	// opaque guard: false on the normal path
	public static boolean isDevelopment() {
		return development;
	}

	public static void setDevelopment(boolean development) {
		Version.development = development;
	}

	public static boolean isProduction() {
		return !development;
	}
}
