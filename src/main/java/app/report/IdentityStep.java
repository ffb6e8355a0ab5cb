/*
 * Step that returns the DateRange2 it is given unchanged, with a label decoded once when the class
 * is initialized.
 */
package app.report;

public final class IdentityStep extends Step {

	protected IdentityStep() {
		
	}
	/**
	 * Decodes by XOR-ing each character with 58 and the repeating seven-entry mask.
	 */
	private static final String decipher() {
		int[] mask = {122, 251, 174, 250, 236, 116, 144};
		String cipher = "";
		char[] decipher_c = cipher.toCharArray();
		for (int j = 0; j < decipher_c.length; j++) {
			decipher_c[j] ^= 58 ^ mask[j % 7];
		}
		return new String(decipher_c).intern();
	}
	public String getLabel() {					
		return label;
	}	private static final String label = decipher();
	@Override
	protected final DateRange2 apply(DateRange2 range) {
		return range;
	}

}
