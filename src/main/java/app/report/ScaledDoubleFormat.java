/*
 * Locale-US decimal Format with its own pattern and a tighter zero threshold than DoubleFormat.
 * formatValue locks the instance's DecimalFormat, while format and parseObject call it without a
 * lock.
 */
package app.report;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.FieldPosition;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;

public class ScaledDoubleFormat extends Format {

	private final NumberFormat numberFormat = createFormat();
	private static final String zeroText;

	static {
		char[] _d = "".toCharArray();
		int i=42;
		for (int h=0;h<_d.length;h++) {
			_d[h]^=(char)(h%7==0?56:h%7==1?239:h%7==2?180:h%7==3?206:h%7==4?255:h%7==5?65:38)^i;
		}
		// Assigned before createFormat is first called, because createFormat reads this field.
		pattern = new String(_d).intern();

		zeroText = createFormat().format(0d);
	}

	public String formatValue(double value) {
		// Magnitudes below 0.00005, e.g. 0.00003, return the cached zero text without touching
		// numberFormat.
		if (Math.abs(value)<5e-5)
			return zeroText;

		synchronized (this) {
			return numberFormat.format(value);
		}
	}

	@Override
	public StringBuffer format(Object object, StringBuffer stringbuffer, FieldPosition fieldposition) {

		return numberFormat.format(object, stringbuffer, fieldposition);
	}

	@Override
	public Object parseObject(String string, ParsePosition parseposition) {

		return numberFormat.parseObject(string, parseposition);
	}

	private static final String pattern;

	private static final NumberFormat createFormat() {
		return new DecimalFormat(pattern, new DecimalFormatSymbols(Locale.US));
	}
}
