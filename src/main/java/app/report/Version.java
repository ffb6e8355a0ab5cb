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

	/** the saved form (number, shown, label), read back by parse */
	@Override
	public String toString() {
		return number + ":" + flag + ":" + label;
	}

	public static Version parse(String line) {
		String[] parts = line.split(":", 3);
		Version entry = new Version();
		entry.setNumber(Integer.parseInt(parts[0].trim()));
		entry.setFlag(Boolean.parseBoolean(parts[1]));
		entry.setLabel(parts[2]);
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
