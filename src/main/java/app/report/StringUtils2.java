package app.report;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.StringTokenizer;

public final class StringUtils2 {

	private static final char[] HEX_DIGITS;
	private static final String[] STRINGS;

	static {
		// Decodes the packed string table: each entry is a length character followed by that many masked characters
		final int[] mask = { 102, 205, 218, 38, 155, 190, 121 };
		final String[] b2 = new String[6];
		int n9 = 0;
		final String substring = "";
		final int length = substring.length();
		char c = '\u0005';
		int n = -1;
		do {
			++n;
			final char[] array = substring.substring(n, Math.min(n + c, substring.length())).toCharArray();
			for (int n4 = 0; n4 < array.length; ++n4) {
				array[n4] ^= (85 ^ mask[n4 % 7]);
			}
			b2[n9++] = new String(array).intern();
			n += c;
			if (n < length) {
				c = substring.charAt(n);
			}
		} while (n < length);
		final String substring2 = "";
		final int length3 = substring2.length();
		char c2 = '\u0003';
		int n2 = -1;
		do {
			++n2;
			final char[] array4 = substring2.substring(n2, Math.min(n2 + c2, substring2.length())).toCharArray();
			for (int n11 = 0; n11 < array4.length; ++n11) {
				array4[n11] ^= (231 ^ mask[n11 % 7]);
			}
			b2[n9++] = new String(array4).intern();
			n2 += c2;
			if (n2 < length3) {
				c2 = substring2.charAt(n2);
			}
		} while (n2 < length3);
		STRINGS = b2;
		HEX_DIGITS = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
	}

	public static String toHex(final byte[] array) {
		final StringBuffer sb = new StringBuffer(array.length * 2);
		final int[] flags = ControlFlow.flags();
		for (int n = 0; n < array.length; ++n) {
			sb.append(StringUtils2.HEX_DIGITS[array[n] >> 4 & 0xF]);
			sb.append(StringUtils2.HEX_DIGITS[array[n] & 0xF]);
			if (flags != null) {
				break;
			}
		}
		return sb.toString();
	}
	
	public static int countChar(final String s, final char c) {
		int n = 0;
		final int[] flags = ControlFlow.flags();
		int indexOf = 0;
		while (true) {
			indexOf = s.indexOf(c, indexOf);
			if (indexOf == -1) {
				break;
			}
			++n;
			++indexOf;
			if (flags != null) {
				break;
			}
		}
		return n;
	}

	public static int countChar(final StringBuffer sb, final char c) {
		int n = 0;
		final int[] flags = ControlFlow.flags();
		int indexOf = 0;
		while (true) {
			indexOf = indexOf(sb, c, indexOf);
			if (indexOf == -1) {
				break;
			}
			++n;
			++indexOf;
			if (flags != null) {
				break;
			}
		}
		return n;
	}

	public static String substringBefore(final String s, final char c) {
		final int[] flags = ControlFlow.flags();
		int indexOf = s.indexOf(c);
		if (flags == null && indexOf == -1) {
			indexOf = s.length();
		}
		return s.substring(0, indexOf);
	}

	public static String substringAfterLast(final String s, final char c) {
		final String substring = s;
		final int lastIndexOf = s.lastIndexOf(c);
		if (lastIndexOf != -1) {
			return substring.substring(lastIndexOf + 1);
		}
		return substring;
	}

	public static String substringAfter(String substring, final char c) {
		final int index = substring.indexOf(c);
		if (index != -1) {
			substring = substring.substring(index + 1);
		}
		return substring;
	}

	public static String left(final String s, final int n) {
		return s.substring(0, Math.min(n, s.length()));
	}

	public static String right(final String s, final int n) {
		return s.substring(Math.max(s.length() - n, 0));
	}

	// Drops the given characters from both ends
	public static String strip(final String s, final String chars) {
		int begin = 0;
		int end = s.length();
		while (begin < end && chars.indexOf(s.charAt(begin)) != -1)
			++begin;
		while (end > begin && chars.indexOf(s.charAt(end - 1)) != -1)
			--end;
		return s.substring(begin, end);
	}

	public static String removeAll(final String original, final String target) {
		return replaceAll(original, target, "");
	}

	public static String replaceAll(final String source, final String target, final String replacement) {
		while (true) {
			Label_0068: {
				try {
					if (target == null) {
						break Label_0068;
					}
					if (target.length() == 0) {
						break Label_0068;
					}
				}
				catch (RuntimeException ex) {
					throw ex;
				}
				int n = source.indexOf(target);
				if (n != -1) {
					final StringBuffer sb = new StringBuffer(source.length());
					int length = 0;
					do {
						sb.append(source.substring(length, n)).append(replacement);
						length = n + target.length();
						n = source.indexOf(target, length);
					} while (n != -1);
					sb.append(source.substring(length));
					return sb.toString();
				}
			}
			return source;
		}
	}

	public static int lastIndexOfString(final String[] array, final String s) {
		final int[] flags = ControlFlow.flags();
		for (int n = array.length - 1; n >= 0; --n) {
			final boolean equals = array[n].equals(s);
			if (flags != null) {
				return equals ? 1 : 0;
			}
			if (equals) {
				return n;
			}
		}
		return -1;
	}

	public static String substringInParens(final String s) {
		final int index = s.indexOf(40);
		return s.substring(index + 1, s.indexOf(41, index + 1));
	}

	public static String substringBetween(final String s, final String s2, final String s3) {
		final int[] flags = ControlFlow.flags();
		final int index = s.indexOf(s2);
		final int offset;
		if (flags != null) {
			offset = -1;
		}
		else {
			if (index == -1) {
				return "";
			}
			offset = s2.length();
		}
		final int n2 = index + offset;
		final int end = s.indexOf(s3, n2);
		return end == -1 ? "" : s.substring(n2, end);
	}

	public static String[] split(final String str, final String delim) {
		final StringTokenizer stringTokenizer = new StringTokenizer(str, delim);
		final int[] flags = ControlFlow.flags();
		final String[] array = new String[stringTokenizer.countTokens()];
		for (int n = 0; n < array.length; ++n) {
			if (flags != null) {
				return array;
			}
			array[n] = stringTokenizer.nextToken();
		}
		return array;
	}

	public static int indexOf(final StringBuffer sb, final String s) {
		return indexOf(sb, s, 0);
	}

	public static int indexOf(final StringBuffer sb, final String s, final int n) {
		final int n2 = sb.length() - s.length() + 1;
		final int[] flags = ControlFlow.flags();
		final char first = s.charAt(0);
	outer:
		for (int i = n; i < n2; ++i) {
			final char c = sb.charAt(i);
			if (flags != null) {
				return c;
			}
			if (c != first) {
				continue;
			}
			for (int j = 1; j < s.length(); ++j) {
				if (sb.charAt(i + j) != s.charAt(j)) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	public static int indexOf(final StringBuffer sb, final char c, final int n) {
		final int[] flags = ControlFlow.flags();
		for (int i = n; i < sb.length(); ++i) {
			final char c2 = sb.charAt(i);
			if (flags != null) {
				return c2;
			}
			if (c2 == c) {
				return i;
			}
		}
		return -1;
	}

	public static boolean startsWith(final StringBuffer sb, final String s) {
		final int[] flags = ControlFlow.flags();
		final int length = s.length();
		int i;
		if (flags != null) {
			i = sb.length();
		}
		else {
			if (sb.length() < length) {
				return false;
			}
			i = 0;
		}
		for (; i < length; ++i) {
			final char c = sb.charAt(i);
			if (flags != null) {
				return (c & 1) != 0;
			}
			if (c != s.charAt(i)) {
				return false;
			}
		}
		return true;
	}

	public static boolean endsWith(final StringBuffer sb, final String s) {
		final int length = sb.length();
		final int[] flags = ControlFlow.flags();
		final int length2 = s.length();
		int i;
		if (flags != null) {
			i = length;
		}
		else {
			if (length < length2) {
				return false;
			}
			i = 1;
		}
		for (; i <= length2; ++i) {
			final char c = sb.charAt(length - i);
			if (flags != null) {
				return (c & 1) != 0;
			}
			if (c != s.charAt(length2 - i)) {
				return false;
			}
		}
		return true;
	}

	public static String[] asArray(final String s) {
		return new String[]{s};
	}

	public static String[] asArray(final String s, final String s2) {
		return new String[]{s, s2};
	}

	public static String[] asArray(final String s, final String s2, final String s3) {
		return new String[]{s, s2, s3};
	}

	public static String[] asArray(final String s, final String s2, final String s3, final String s4) {
		return new String[]{s, s2, s3, s4};
	}

	public static String[] asArray(final String s, final String s2, final String s3, final String s4, final String s5, final String s6) {
		return new String[]{s, s2, s3, s4, s5, s6};
	}

	public static boolean equalsIgnoreCase(final String s, final String s2) {
		final int[] flags = ControlFlow.flags();
		if (flags != null) {
			return wildcardMatch(s, s2.toLowerCase());
		}
		if (s == s2) {
			return true;
		}
		if (s == null || s2 == null) {
			return false;
		}
		return wildcardMatch(s.toLowerCase(), s2.toLowerCase());
	}

	// Matches value against a pattern with a leading and/or trailing wildcard
	public static boolean wildcardMatch(final String value, final String pattern) {
		final int[] flags = ControlFlow.flags();
		if (flags != null) {
			if (value.indexOf(42) == -1) {
				return true;
			}
			return pattern.startsWith("");
		}
		if (value == pattern) {
			return true;
		}
		if (value == null || pattern == null) {
			return false;
		}
		if (pattern.indexOf(42) == -1) {
			return value.equals(pattern);
		}
		if (pattern.length() == 1) {
			return true;
		}
		if (pattern.startsWith("")) {
			if (pattern.endsWith("")) {
				return value.indexOf(pattern.substring(1, pattern.length() - 1)) != -1;
			}
			return value.endsWith(pattern.substring(1));
		}
		if (pattern.endsWith("")) {
			return value.startsWith(pattern.substring(0, pattern.length() - 1));
		}
		throw new RuntimeException(StringUtils2.STRINGS[2] + pattern);
	}

	// Keeps quote characters and drops commas that appear inside quotes
	public static String stripQuotes(final String s) {
		final int[] flags = ControlFlow.flags();
		if (flags != null || s.indexOf("") == -1) {
			return s;
		}
		boolean inQuotes = false;
		final StringBuilder sb = new StringBuilder();
		final char[] charArray = s.toCharArray();
		for (int i = 0; i < charArray.length; ++i) {
            final char c = charArray[i];
            if (c == '\"'){
            	inQuotes = !inQuotes;
            	sb.append(c);
            }
            else if (c != ',' || !inQuotes){
            			sb.append(c);
            }
		}
		return sb.toString();
	}

	// Keeps quote characters and drops the given separator where it appears inside quotes
	public static String stripQuotes(final String s, final char c) {
		final int[] flags = ControlFlow.flags();
		if (flags != null || s.indexOf("") == -1) {
			return s;
		}
		boolean inQuotes = false;
		final StringBuilder sb = new StringBuilder();
		final char[] charArray = s.toCharArray();
		for (int i = 0; i < charArray.length; ++i) {
			final char c2 = charArray[i];
			if (c2 == '\"'){
				inQuotes = !inQuotes;
				sb.append(c2);
			}
			else if (c2 != c || !inQuotes){
				sb.append(c2);
			}
		}
		return sb.toString();
	}

	public static String digestHex(final String s, final String s2, final String algorithm) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		final MessageDigest instance = MessageDigest.getInstance(algorithm);
		instance.update((s + s2).getBytes(StringUtils2.STRINGS[0]));
		final byte[] digest = instance.digest();
		String string = "";
		final int[] flags = ControlFlow.flags();
		for (int n = 0; n < digest.length; ++n) {
			string = string + Integer.toString((digest[n] & 0xFF) + 256, 16).substring(1);
			if (flags != null) {
				return string;
			}
		}
		return string;
	}

	public static String toBase24(final byte[] array) {
		try {
			if (array.length == 0) {
				return "";
			}
		}
		catch (RuntimeException ex) {
			throw ex;
		}
		final BigInteger value = new BigInteger(array);
		// a lost leading byte is kept as a leading zero digit
		return "0".repeat(array.length - value.toByteArray().length) + value.toString(24);
	}

	public static byte[] fromBase24(final String s) {
		final int[] flags = ControlFlow.flags();
		final int length = s.length();
		if (flags != null || length == 0) {
			return new byte[length];
		}
		int zeros = 0;
		while (zeros < length - 1 && s.charAt(zeros) == '0') {
			zeros++;
		}
		final byte[] bytes = new BigInteger(s.substring(zeros), 24).toByteArray();
		final byte[] array = new byte[zeros + bytes.length];
		java.util.Arrays.fill(array, 0, zeros, bytes[0] < 0 ? (byte) -1 : 0);
		System.arraycopy(bytes, 0, array, zeros, bytes.length);
		return array;
	}

	public static String decode(final String s) {
		return removeAll(removeAll(removeAll(replaceAll(s, StringUtils2.STRINGS[4], ""), StringUtils2.STRINGS[5]), StringUtils2.STRINGS[1]), StringUtils2.STRINGS[3]);
	}

	private static RuntimeException rethrow(RuntimeException ex) {
		return ex;
	}

}
