package app.report;

import java.text.ParseException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextNormalizer {

    public static String normalize(String input) throws ParseException {
        String[] config = NumberParser2.getConfig();
        if (config != null) {
            return input;
        }
        if (isDigitTerminated(input)) {
            input = stripSeparators(input);
        }
        return wrapEdges(replaceSpaces(input));
    }

    private static String replaceSpaces(String text) {
        String result = StringUtils2.removeAll(text, " ");
        return StringUtils2.removeAll(result, lookupStrings[32]);
    }

    private static boolean isDigitTerminated(String text) throws ParseException {
        String[] config = NumberParser2.getConfig();
        int last = text.contains("") ? 1 : 0;
        if (config == null) {
            if (last == 0) {
                return false;
            }
            text = wrapEdges(text);
            text = cleanFormatting(text);
            text = text.trim();

            last = text.isEmpty() ? 0 : text.charAt(text.length() - 1);
        }

        int lastTerminationIndex = Character.isDigit((char) last) ? 1 : 0;
        if (config == null) {
            if (lastTerminationIndex == 0) {
                throw new ParseException(lookupStrings[18], text.length() - 1);
            }
            lastTerminationIndex = text.lastIndexOf("");
        }

        Pattern pattern = Pattern.compile(lookupStrings[16]);
        Matcher matcher = pattern.matcher(text);
        int lastDigit = -1;

        while (matcher.find()) {
            lastDigit = matcher.end() - 1;
            if (config != null) {
                return false;
            }
        }

        if (config != null) {
            return (lastTerminationIndex & 1) != 0;
        }
        // True when the terminator comes after the last pattern match
        return lastTerminationIndex > lastDigit;
    }

    private static String stripSeparators(String text) {
        text = StringUtils2.removeAll(text, "");
        return StringUtils2.replaceAll(text, "", "");
    }

    public static String wrapEdges(String input) {
        String[] config = NumberParser2.getConfig();
        String trimmed = input.trim();
        if (config != null) {
            return trimmed;
        }
        if (!trimmed.equals("")) {
            byte[] bytes = input.getBytes();
            // Only one edge is replaced: the leading one takes precedence
            if (isMarkerByte(bytes[0])) {
                input = lookupStrings[47] + input.substring(1);
            } else if (isMarkerByte(bytes[bytes.length - 1])) {
                input = input.substring(0, input.length() - 1) + lookupStrings[47];
            }
            return StringUtils2.replaceAll(input,
                    lookupStrings[44], lookupStrings[47]);
        }

        return input;
    }

    private static boolean isMarkerByte(byte b) {
        if (NumberParser2.getConfig() != null) {
            return (b & 1) != 0;
        }
        return b == 63 || b == -84;
    }

    private static String cleanFormatting(String text) {
        String[] config = NumberParser2.getConfig();
        if (config != null) {
            text = StringUtils2.removeAll(text, lookupStrings[28]);
            text = StringUtils2.removeAll(text, lookupStrings[46]);
            if (text.indexOf(lookupStrings[21]) == -1) {
                text = StringUtils2.removeAll(text, lookupStrings[43]);
            } else {
                text = StringUtils2.removeAll(text, lookupStrings[31]);
                text = StringUtils2.removeAll(text, lookupStrings[43]);
                text = StringUtils2.removeAll(text, lookupStrings[41]);
                text = StringUtils2.removeAll(text, "");
            }
            text = StringUtils2.removeAll(text, lookupStrings[47]);
            text = StringUtils2.removeAll(text, lookupStrings[11]);
            text = StringUtils2.removeAll(text, lookupStrings[42]);
            text = StringUtils2.removeAll(text, lookupStrings[14]);
            text = StringUtils2.removeAll(text, lookupStrings[37]);
            text = StringUtils2.removeAll(text, lookupStrings[7]);
            text = StringUtils2.removeAll(text, lookupStrings[29]);
            if (text.indexOf(lookupStrings[17]) == -1) {
                text = StringUtils2.removeAll(text, "");
            } else {
                text = StringUtils2.removeAll(text, lookupStrings[12]);
                text = StringUtils2.removeAll(text, "");
                text = StringUtils2.removeAll(text, lookupStrings[38]);
            }
            text = StringUtils2.removeAll(text, lookupStrings[27]);
            if (text.indexOf(lookupStrings[13]) != -1) {
                text = StringUtils2.removeAll(text, lookupStrings[15]);
                text = StringUtils2.removeAll(text, lookupStrings[33]);
            }
            return text;
        }

        // Only the first group that matches is removed
        if (text.indexOf(lookupStrings[28]) != -1
                || text.indexOf(lookupStrings[1]) != -1
                || text.indexOf(lookupStrings[23]) != -1) {
            text = StringUtils2.removeAll(text, lookupStrings[28]);
            text = StringUtils2.removeAll(text, lookupStrings[1]);
            text = StringUtils2.removeAll(text, lookupStrings[23]);
            return StringUtils2.removeAll(text, "");
        }

        if (text.indexOf(lookupStrings[46]) != -1
                || text.indexOf(lookupStrings[34]) != -1
                || text.indexOf(lookupStrings[26]) != -1
                || text.indexOf(lookupStrings[2]) != -1) {
            text = StringUtils2.removeAll(text, lookupStrings[46]);
            text = StringUtils2.removeAll(text, lookupStrings[34]);
            text = StringUtils2.removeAll(text, lookupStrings[26]);
            text = StringUtils2.removeAll(text, lookupStrings[2]);
            return StringUtils2.removeAll(text, "");
        }

        if ((text.indexOf(lookupStrings[10]) != -1 && text.indexOf(lookupStrings[31]) == -1)
                || text.indexOf(lookupStrings[22]) != -1) {
            text = StringUtils2.removeAll(text, lookupStrings[10]);
            return StringUtils2.removeAll(text, lookupStrings[22]);
        }

        if (text.indexOf(lookupStrings[21]) != -1) {
            return StringUtils2.removeAll(text, lookupStrings[21]);
        }

        if (text.indexOf(lookupStrings[31]) != -1
                || text.indexOf(lookupStrings[43]) != -1
                || text.indexOf(lookupStrings[41]) != -1
                || text.indexOf("") != -1) {
            text = StringUtils2.removeAll(text, lookupStrings[31]);
            text = StringUtils2.removeAll(text, lookupStrings[43]);
            text = StringUtils2.removeAll(text, lookupStrings[41]);
            return StringUtils2.removeAll(text, "");
        }

        if (text.indexOf(lookupStrings[47]) != -1
                || text.indexOf("") != -1
                || text.indexOf(lookupStrings[0]) != -1
                || text.indexOf(lookupStrings[9]) != -1
                || text.indexOf(lookupStrings[36]) != -1
                || text.indexOf(lookupStrings[30]) != -1
                || text.indexOf(lookupStrings[35]) != -1
                || text.indexOf(lookupStrings[25]) != -1) {
            text = StringUtils2.removeAll(text, lookupStrings[47]);
            text = StringUtils2.removeAll(text, "");
            text = StringUtils2.removeAll(text, lookupStrings[0]);
            text = StringUtils2.removeAll(text, lookupStrings[9]);
            text = StringUtils2.removeAll(text, lookupStrings[36]);
            text = StringUtils2.removeAll(text, lookupStrings[30]);
            text = StringUtils2.removeAll(text, lookupStrings[35]);
            return StringUtils2.removeAll(text, lookupStrings[25]);
        }

        if (text.indexOf(lookupStrings[11]) != -1
                || text.indexOf("") != -1
                || text.indexOf(lookupStrings[24]) != -1
                || text.indexOf(lookupStrings[5]) != -1
                || text.indexOf(lookupStrings[40]) != -1
                || text.indexOf(lookupStrings[8]) != -1
                || text.indexOf(lookupStrings[20]) != -1
                || text.indexOf(lookupStrings[45]) != -1) {
            text = StringUtils2.removeAll(text, lookupStrings[11]);
            text = StringUtils2.removeAll(text, lookupStrings[24]);
            text = StringUtils2.removeAll(text, lookupStrings[45]);
            text = StringUtils2.removeAll(text, "");
            text = StringUtils2.removeAll(text, lookupStrings[5]);
            text = StringUtils2.removeAll(text, lookupStrings[40]);
            text = StringUtils2.removeAll(text, lookupStrings[8]);
            return StringUtils2.removeAll(text, lookupStrings[20]);
        }

        if (text.indexOf(lookupStrings[42]) != -1
                || text.indexOf(lookupStrings[48]) != -1
                || text.indexOf(lookupStrings[39]) != -1) {
            text = StringUtils2.removeAll(text, lookupStrings[42]);
            text = StringUtils2.removeAll(text, lookupStrings[48]);
            return StringUtils2.removeAll(text, lookupStrings[39]);
        }

        if (text.indexOf(lookupStrings[14]) != -1 || text.indexOf(lookupStrings[4]) != -1) {
            text = StringUtils2.removeAll(text, lookupStrings[14]);
            return StringUtils2.removeAll(text, lookupStrings[4]);
        }

        if (text.indexOf(lookupStrings[37]) != -1 || text.indexOf(lookupStrings[19]) != -1) {
            text = StringUtils2.removeAll(text, lookupStrings[37]);
            return StringUtils2.removeAll(text, lookupStrings[19]);
        }

        if (text.indexOf(lookupStrings[7]) != -1 || text.indexOf(lookupStrings[6]) != -1) {
            text = StringUtils2.removeAll(text, lookupStrings[7]);
            return StringUtils2.removeAll(text, lookupStrings[6]);
        }

        if (text.indexOf(lookupStrings[29]) != -1 || text.indexOf(lookupStrings[3]) != -1) {
            text = StringUtils2.removeAll(text, lookupStrings[29]);
            return StringUtils2.removeAll(text, lookupStrings[3]);
        }

        if (text.indexOf(lookupStrings[17]) != -1) {
            return StringUtils2.removeAll(text, lookupStrings[17]);
        }

        if (text.indexOf(lookupStrings[12]) != -1
                || text.indexOf("") != -1
                || text.indexOf(lookupStrings[38]) != -1) {
            text = StringUtils2.removeAll(text, lookupStrings[12]);
            text = StringUtils2.removeAll(text, "");
            return StringUtils2.removeAll(text, lookupStrings[38]);
        }

        if (text.indexOf(lookupStrings[27]) != -1 || text.indexOf("") != -1) {
            text = StringUtils2.removeAll(text, lookupStrings[27]);
            return StringUtils2.removeAll(text, "");
        }

        if (text.indexOf(lookupStrings[13]) != -1) {
            return StringUtils2.removeAll(text, lookupStrings[13]);
        }

        text = text.toUpperCase();
        if (text.indexOf(lookupStrings[15]) != -1 || text.indexOf(lookupStrings[33]) != -1) {
            text = StringUtils2.removeAll(text, lookupStrings[15]);
            text = StringUtils2.removeAll(text, lookupStrings[33]);
        }

        return text;
    }

    private static final String[] lookupStrings;
    static {
        String[] result = new String[49];
        java.util.Arrays.fill(result, ""); // entries the hidden text leaves out stay empty
        int count = 0;
        String temp = "";
        int idx = "".length();
        char bound = '\u0006';
        int k = -1;

        while (true) {
            k++;
            bound = (char) Math.min(bound, idx - k);
            char[] seed = temp.substring(k, k + bound).toCharArray();
            for (int ia = 0, salt = 100; ia < seed.length; ia++) {
                seed[ia] = (char) (seed[ia] ^ (salt ^ getKey(ia)));
            }
            result[count++] = new String(seed).intern();
            k += bound;
            if (k >= idx) break;
            bound = temp.charAt(k);
        }

        temp = "";
        idx = "".length();
        bound = '\u0003';
        k = -1;

        while (true) {
            k++;
            bound = (char) Math.min(bound, idx - k);
            char[] arr = temp.substring(k, k + bound).toCharArray();
            for (int ia = 0, seed = 213; ia < arr.length; ia++) {
                arr[ia] = (char) (arr[ia] ^ (seed ^ getKey(ia)));
            }
            result[count++] = new String(arr).intern();
            k += bound;
            if (k >= idx) break;
            bound = temp.charAt(k);
        }
        lookupStrings = result;
    }

    // Per-position XOR key used when unpacking the lookup strings
    static int getKey(int j) {
        switch (j%7) {
            case 0: return 112;
            case 1: return 35;
            case 2: return 101;
            case 3: return 233;
            case 4: return 77;
            case 5: return 143;
            default: return 68;
        }
    }
}
