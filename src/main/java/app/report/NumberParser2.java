/*
 * Parses and formats integers and decimals through formatter instances built once in the static
 * initializer. It also holds a shared config array that other classes read. parseInt and
 * parseDouble try the application formatter first. When it throws ParseException, they log it and
 * fall back to the Java parsers; parseInt first removes spaces, commas and dots. The static block
 * sets config to null before anything else, so the normal parsing path is active from the start.
 */
package app.report;

import java.text.ParseException;

/**
 * Parser et formateur d'entiers et de decimaux d'application
 */
public class NumberParser2 {

    public final static IntegerFormat intFormatter;
    public final static DoubleFormat doubleParser;
    public final static ScaledDoubleFormat doubleFormatter;
    public final static NumberFormatter[] formatters;

    /**
     * Regular expression removed from integer text that contains a dot, before the formatter reads
     * it.
     */
    private final static String stripPattern;

    private static String[] config = null;
    static {
        setConfig(null);
        // decodes the pattern removed from values that contain a dot
        char[] chars = "".toCharArray();
        // Each char is XORed with key XOR a mask that repeats every seven chars.
        int key = 3;
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 219;
                    break;
                case 1:
                    mask = 116;
                    break;
                case 2:
                    mask = 98;
                    break;
                case 3:
                    mask = 68;
                    break;
                case 4:
                    mask = 187;
                    break;
                case 5:
                    mask = 190;
                    break;
                default:
                    mask = 238;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        stripPattern = new String(chars).intern();
        intFormatter = new IntegerFormat();
        doubleParser = new DoubleFormat();
        doubleFormatter = new ScaledDoubleFormat();
        // formatters is the table that formatDecimal indexes into; Calculator.createFormatters
        // sets its size.
        formatters = Calculator.createFormatters();
    }

    public static int parseInt(String value) {
        String[] flags = getConfig();
        int length = value.length();
        // With config set, the method returns the raw text length instead of a parsed number.
        if (flags != null)
            return length;
        if (length == 0)
            return 0;
        // The trim comes after the first empty check, so text made only of blanks is caught by the
        // second check.
        value = value.trim();
        if (value.length() == 0)
            return 0;
        // "-", "--" and "---" on their own read as zero
        if (value.charAt(0) == '-') {
            if (value.length() == 1)
                return 0;
            if (value.charAt(1) == '-') {
                if (value.length() == 2)
                    return 0;
                if (value.charAt(2) == '-' && value.length() == 3)
                    return 0;
            }
        }
        boolean hasDot = value.contains(".");

        try {
            if (hasDot)
                value = value.replaceAll(stripPattern, "");
            return intFormatter.parseInt(value);
        } catch (ParseException e) {
            Log.logThrowable(e);
        }
        // Fallback for text the formatter rejects. For example, "1,234" loses its comma, becomes
        // "1234" and parses to 1234. Text that still holds other characters makes Integer.parseInt
        // throw NumberFormatException.
        return Integer.parseInt(StringUtils2.removeAll(StringUtils2.removeAll(StringUtils2.removeAll(value, " "), ","), "."));
    }
    
    public static double parseDouble(final String value) {
        final String str = value.trim();
        if (str.length() == 0)
            return 0.0;
        try {
            return doubleParser.parseValue(str);
        } catch (ParseException e) {
            Log.logThrowable(e);
        }
        // Double.valueOf accepts Java syntax such as "1.5e3" and throws NumberFormatException for
        // text it cannot read. The boxed result is unboxed for the return value.
        return Double.valueOf(str);
    }

    public static boolean inRange(long value, long min, long max) {
        // Both bounds are inclusive: inRange(5, 1, 5) is true.
        return (value >= min) && (value <= max);
    }

    public static String formatInt(int value) {
        return intFormatter.formatInt(value);
    }

    public static String formatDouble(double value) {
        return doubleFormatter.formatValue(value);
    }

    public static String formatDecimal(double value, int index) {
        // index must lie within formatters; any other value throws ArrayIndexOutOfBoundsException.
        return formatters[index].formatValue(value);
    }
    
    public static void setConfig(String[] config) {
        // Shared static state read by MapUtil, ProgressUpdater, TreeWalker's callers and parseInt;
        // a non-null array changes their paths.
        NumberParser2.config = config;
    }
    
    public static String[] getConfig() {
        return config;
    }
}
