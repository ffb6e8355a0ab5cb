/*
 * Format that wraps a US-locale DecimalFormat built from a Calculator pattern plus a fixed suffix,
 * and serializes access to it.
 */
package app.report;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.FieldPosition;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;

public class NumberFormatter extends Format {
	private final NumberFormat formatter;
	private final String       zeroText;

	/**
	 * decimalPlaces is used as an index into Calculator.patterns, so it must lie within that
	 * array's bounds.
	 */
	public NumberFormatter(int decimalPlaces) {
		formatter = createFormat(decimalPlaces);

		zeroText = formatter.format(0L);
	}

	/**
	 * Any magnitude below 0.001 returns the cached text of 0, so 0.0004 and -0.0004 give the same
	 * output. The locked call is needed because DecimalFormat is not thread-safe.
	 */
	public String formatValue (double value) {
		if(Math.abs(value) < 1e-3) {
			return zeroText;
		}
		synchronized(this) {
			return formatter.format(value);
		}
	}
	
	@Override
	public StringBuffer format(Object obj, StringBuffer sb, FieldPosition fp) {
		synchronized(this) {
			return formatter.format(obj, sb, fp);
		}
	}

	@Override
	public Object parseObject(String s, ParsePosition pp) {
		synchronized(this) {
			return formatter.parseObject(s, pp);
		}
	}

    /**
     * Create a format from the pattern at the given index plus the fixed suffix.
     */
    private static final NumberFormat createFormat(int decimals) {
        // US symbols keep the decimal separator as '.' whatever the default locale is.
        DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.US);
        
        DecimalFormat df = new DecimalFormat(Calculator.patterns[decimals] + suffix, dfs);
        return df;
    }
    private static final String suffix;
    static {
    	// The suffix is decoded by XOR-ing each character with 156 and mask[j % 7].
    	int[] mask = {44, 90, 151, 250, 63, 89, 91};
    	char[] decipher_c = "".toCharArray();
    	for (int j = 0; j < decipher_c.length; j++) {
    		decipher_c[j] ^= 156 ^ mask[j % 7];
    	}
    	suffix = new String(decipher_c).intern();
    }
}
