/*
 * Step that moves a DateRange2 one day forward via shiftByDays(1), and exposes a label decoded
 * once when the class is initialized.
 */
package app.report;

public final class ForwardStep extends Step {

	protected ForwardStep() {
		
	}
	
	public String getLabel() {					
		return label;
	}	private static final String label = decipher();
	@Override
	protected final DateRange2 apply(DateRange2 range) {
		return range.shiftByDays(1);
	}
	/**
	 * Each character is XOR-ed with 243 and mask[j % 7], and the result is interned.
	 */
	private static final String decipher() {
		int[] mask = {241, 30, 90, 33, 124, 207, 239};
		String cipher = "";
		char[] decipher_c = cipher.toCharArray();
		for (int j = 0; j < decipher_c.length; j++) {
			decipher_c[j] ^= 243 ^ mask[j % 7];
		}
		return new String(decipher_c).intern();
	}
}
