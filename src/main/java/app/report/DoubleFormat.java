/*
 * Locale-US decimal Format whose pattern is built once in the static block. Each instance owns its
 * own DecimalFormat and locks on itself around every use, since DecimalFormat is not thread-safe.
 * formatValue returns a shared cached text for values near zero, and the Format overrides delegate
 * to the locked instance.
 */
package app.report;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.FieldPosition;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Locale;

public class DoubleFormat extends Format {

	private final NumberFormat numberFormat = createFormat();
	private static final String zeroText;

	static {
		char[] _d = "".toCharArray();
		int i=244;
		for (int h=0;h<_d.length;h++) {
			_d[h]^=(char)(h%7==0?150:h%7==1?82:h%7==2?200:h%7==3?23:h%7==4?135:h%7==5?131:90)^i;
		}
		// pattern is assigned before anything calls createFormat, because createFormat reads it,
		// both for zeroText just below and for each instance's field initializer.
		pattern = new String(_d).intern();

		// Formatted once with the same pattern, so near-zero values need neither the lock nor a
		// new format call.
		zeroText = createFormat().format(0d);
	}

	public String formatValue(double value) {
		// Any magnitude below 0.001, e.g. 0.0004 or -0.0009, returns zeroText; 0.001 itself goes
		// through numberFormat.
		if (Math.abs(value)<1e-3)
			return zeroText;

		synchronized (this) {
			return numberFormat.format(value);
		}
	}

	public double parseValue(String string) throws ParseException {

		synchronized (this) {
			return numberFormat.parse(string).doubleValue();
		}
	}

	@Override
	public StringBuffer format(Object object, StringBuffer stringbuffer, FieldPosition fieldposition) {

		synchronized (this) {
			return numberFormat.format(object, stringbuffer, fieldposition);
		}
	}

	@Override
	public Object parseObject(String string, ParsePosition parseposition) {

		synchronized (this) {
			return numberFormat.parseObject(string, parseposition);
		}
	}

	private static final String pattern;

	private static final NumberFormat createFormat() {
		return new DecimalFormat(pattern, new DecimalFormatSymbols(Locale.US));
	}
}
