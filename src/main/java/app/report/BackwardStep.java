/*
 * Step that moves a DateRange2 one month forward via shiftByMonths(1), and exposes a label built
 * once when the class is initialized.
 */
package app.report;

public final class BackwardStep extends Step {

	protected BackwardStep() {
		
	}
	/**
	 * Builds the label by XOR-ing each character with 103 and the mask entry at j % 7, so the mask
	 * repeats every seven characters.
	 */
	private static final String decipher() {
		int[] mask = {55, 117, 135, 87, 155, 202, 192};
		String cipher = "";
		char[] decipher_c = cipher.toCharArray();
		for (int j = 0; j < decipher_c.length; j++) {
			decipher_c[j] ^= 103 ^ mask[j % 7];
		}
		return new String(decipher_c).intern();
	}
	public String getLabel() {					
		return label;
	}	private static final String label = decipher();
	@Override
	protected final DateRange2 apply(DateRange2 range) {
		return range.shiftByMonths(1);
	}

}
