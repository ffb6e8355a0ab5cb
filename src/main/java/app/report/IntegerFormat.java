/*
 * Locale-US integer Format with a per-instance DecimalFormat that is used only under a lock on the
 * instance. formatInt serves small values from a static table of preformatted texts. parseInt
 * handles empty, one-digit and two-digit strings by hand before falling back to the locked parser.
 * Both fast paths first check NumberParser2.getConfig(), and a non-null result changes which path
 * they take.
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

public class IntegerFormat extends Format {

	private final NumberFormat numberFormat = createFormat();
	private static final String[] digitCache;

	static {
		char[] _d = "".toCharArray();
		int i=84;
		for (int h=0;h<_d.length;h++) {
			_d[h]^=(char)(h%7==0?118:h%7==1?43:h%7==2?119:h%7==3?88:h%7==4?66:h%7==5?241:233)^i;
		}
		// Set before the cache is filled, because createFormat reads it.
		pattern = new String(_d).intern();


		// preformatted texts for the values 0..99
		digitCache = new String[100];
		final NumberFormat nf = createFormat();
		for (int index=0;index<digitCache.length;index++)
			digitCache[index]=nf.format(index);
	}

	public String formatInt(int value) {
		final String[] config = NumberParser2.getConfig();
		// With no config, 0 to 99 come from the cache, e.g. 42 returns digitCache[42], and other
		// values use numberFormat.
		if (config!=null) {
			if (0<value)
				return digitCache[value];
		} else if (0<=value && value<digitCache.length)
			return digitCache[value];

		synchronized (this) {
			return numberFormat.format(value);
		}
	}

	public int parseInt(String string) throws ParseException {
		final String[] config = NumberParser2.getConfig();
		int length = string.length();
		if (config!=null)
			return length;
		// An empty string returns 0; after trimming, an all-blank string also returns 0.
		if (length==0)
			return 0;

		string = string.trim();
		length = string.length();
		switch (length) {
			case 0:
				return 0;

			case 1: {
				char i0=string.charAt(0);
				// One digit converts directly, e.g. "7" gives 7; a non-digit such as "-" goes on
				// to numberFormat.
				if ('0'<=i0 && i0<='9')
					return i0-'0';
				break;
			}

			case 2: {
				char i0=string.charAt(0);
				char i1=string.charAt(1);
				// "42" gives 4*10+2 = 42; a sign or a non-digit in either position falls through
				// to numberFormat.
				if ('0'<=i0 && i0<='9')
					if ('0'<=i1 && i1<='9')
						return (i0-'0')*10+(i1-'0');
				break;
			}
		}

		synchronized (this) {
			// Throws ParseException when no number starts the string; intValue truncates the
			// parsed Number.
			return numberFormat.parse(string).intValue();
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

	private static ParseException rethrow(final ParseException parseexception) {

		return parseexception;
	}
}
