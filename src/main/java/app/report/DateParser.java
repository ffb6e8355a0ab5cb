/*
 * Turns trimmed text into a Date by trying SimpleDateFormat patterns in the US locale, one after
 * another, until one parses. Entry 2 of the lookup table serves two purposes: it is the marker
 * searched for in the text and the time zone id applied when the marker is present. When the
 * marker is present the long pattern list is used; otherwise the short list is used. The static
 * initializer unmasks the lookup table, and both pattern lists are built from its entries.
 * Whenever AppContext.getRules() returns null, the constructor and parse() take reduced paths: at
 * most the first short pattern is tried, and no century shift is applied.
 */
package app.report;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DateParser {
    String text;
    private boolean hasZone;
    /**
     * Patterns tried when the text lacks the marker; it has eleven entries.
     */
    static final String[] shortPatterns;
    /**
     * Patterns tried when the text contains the marker; it has seven entries.
     */
    static final String[] longPatterns;
    private static final String[] lookupTable;

    static {
        // the table is stored as masked, length-prefixed chunks
        String[] table = new String[19];
        // Shared by both loops, so the strings from the second loop go into the slots after those
        // from the first.
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // Sets the length of the first chunk only; each later chunk is preceded by a char that
        // gives its length, which is read below.
        char chunkLength = '!';
        int position = -1;
        while (true) {
            ++position;
            // Math.min clamps the last chunk to the end of the packed string.
            char[] chars = packed.substring(position, Math.min(position + chunkLength, packed.length())).toCharArray();
            for (int index = 0; index < chars.length; ++index) {
                int key;
                // The key repeats every seven characters, and each character is XORed with the key
                // combined with a constant for this loop: 92 here and 157 in the second loop.
                switch (index % 7) {
                    case 0: {
                        key = 109;
                        break;
                    }
                    case 1: {
                        key = 87;
                        break;
                    }
                    case 2: {
                        key = 199;
                        break;
                    }
                    case 3: {
                        key = 92;
                        break;
                    }
                    case 4: {
                        key = 247;
                        break;
                    }
                    case 5: {
                        key = 107;
                        break;
                    }
                    default: {
                        key = 45;
                    }
                }
                chars[index] = (char)(chars[index] ^ (92 ^ key));
            }
            table[count++] = new String(chars).intern();
            // Moves past the chunk just read; if still inside the string, the char at this spot is
            // the next length, and the ++position at the top of the loop skips it.
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            break;
        }
        String packed2 = "";
        int packedLength2 = packed2.length();
        char chunkLength2 = '\u001a';
        int position2 = -1;
        while (true) {
            ++position2;
            char[] chars = packed2.substring(position2, Math.min(position2 + chunkLength2, packed2.length())).toCharArray();
            for (int index = 0; index < chars.length; ++index) {
                int key;
                switch (index % 7) {
                    case 0: {
                        key = 109;
                        break;
                    }
                    case 1: {
                        key = 87;
                        break;
                    }
                    case 2: {
                        key = 199;
                        break;
                    }
                    case 3: {
                        key = 92;
                        break;
                    }
                    case 4: {
                        key = 247;
                        break;
                    }
                    case 5: {
                        key = 107;
                        break;
                    }
                    default: {
                        key = 45;
                    }
                }
                chars[index] = (char)(chars[index] ^ (157 ^ key));
            }
            table[count++] = new String(chars).intern();
            if ((position2 += chunkLength2) < packedLength2) {
                chunkLength2 = packed2.charAt(position2);
                continue;
            }
            break;
        }
        lookupTable = table;
        String[] stringArray3 = new String[]{lookupTable[3], lookupTable[7], lookupTable[8], lookupTable[5], lookupTable[14], lookupTable[12], lookupTable[15], lookupTable[17], lookupTable[10], lookupTable[6], lookupTable[4]};
        shortPatterns = stringArray3;
        String[] stringArray4 = new String[]{lookupTable[18], lookupTable[0], lookupTable[9], lookupTable[13], lookupTable[16], lookupTable[11], lookupTable[1]};
        longPatterns = stringArray4;
    }

    public DateParser(String string) {
        CalendarRule[] guard = AppContext.getRules();
        // Trimming means surrounding whitespace never stops a pattern from matching; null input
        // throws NullPointerException here.
        this.text = string.trim();
        int found = this.text.indexOf(lookupTable[2]);
        if (guard != null) {
            // With rules present, the index collapses to 1 if found and 0 if not, so hasZone means
            // exactly that the marker occurs.
            found = found != -1 ? 1 : 0;
        }
        this.hasZone = (found & 1) != 0;
    }

    public Date parse() {
        CalendarRule[] guard = AppContext.getRules();
        int count = this.hasZone ? 1 : 0;
        if (guard != null) {
            // With rules, the loop runs once per pattern in the chosen list.
            count = count != 0 ? longPatterns.length : shortPatterns.length;
        }
        int index = 0;
        while (index < count) {
            Date date;
            if (guard != null) {
                if (this.hasZone) {
                    date = this.parseWith(longPatterns[index]);
                } else {
                    date = this.parseWith(shortPatterns[index]);
                }
            } else {
                date = this.parseWith(shortPatterns[index]);
            }
            if (date != null) {
                Calendar calendar = Calendar.getInstance();
                // Field 1 is Calendar.YEAR; the current year is read before setTime replaces the
                // calendar's time.
                int currentYear = calendar.get(1);
                calendar.setTime(date);
                if (guard != null) {
                    // A date exactly 30 years back is returned as is; one 31 years back gets 100
                    // years added.
                    if (currentYear - calendar.get(1) <= 30) {
                        return date;
                    }
                    // two-digit years lying more than 30 years back are moved a century ahead
                    calendar.add(1, 100);
                }
                return calendar.getTime();
            }
            ++index;
            // Without rules, the loop stops after the first attempt, whether or not it succeeded.
            if (guard == null) break;
        }
        return null;
    }

    private Date parseWith(String pattern) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.US);
            try {
                if (this.hasZone) {
                    // Applying the zone only when the marker is present leaves all other text in
                    // the JVM default zone.
                    simpleDateFormat.setTimeZone(TimeZone.getTimeZone(lookupTable[2]));
                }
            }
            catch (Exception exception) {
                throw DateParser.passThrough(exception);
            }
            try {
                return simpleDateFormat.parse(this.text);
            }
            catch (Exception exception) {
                // Any parse failure becomes null, which makes parse() move on to the next pattern
                // instead of stopping.
                return null;
            }
        }
        catch (Throwable throwable) {
            // throwException rethrows the original throwable unchanged, so a failure from setting
            // the zone reaches the caller unwrapped.
            throw DateParser.throwException(throwable);
        }
    }

    private static Exception passThrough(Exception exception) {
        return exception;
    }

    /**
     * The cast to T is erased, so the throwable is thrown as is; the RuntimeException return type
     * lets callers write throw in front of the call.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException throwException(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
