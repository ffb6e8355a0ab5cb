/*
 * Loads one array of key-weight records from a text resource for each entry of Calculator.names
 * except the first. Each resource path is built from the lowercased name between a prefix and a
 * suffix held in names. Each resource is read line by line into KeyWeight objects, and any failure
 * is logged so the slot for that name stays null.
 */
package app.report;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class RecordLoader {
    /**
     * Holds three strings built once in the static block: entry 0 is passed to Key.parse as the
     * key format, entries 1 and 2 are the path prefix and suffix.
     */
    private static final String[] names;

    /**
     * The result has one slot per name, so callers can index it the same way as Calculator.names;
     * slot 0 is always null.
     */
    public static KeyWeight[][] loadAllRecords() {
        KeyWeight[][] records = new KeyWeight[Calculator.names.length][];
        records[0] = null;
        int index = 1;
        while (index < records.length) {
            records[index] = loadRecordFile(Calculator.names[index]);
            ++index;
        }
        return records;
    }

    /**
     * Returns null when the resource cannot be opened, when reading or parsing throws, or when the
     * resource holds no usable lines.
     */
    private static KeyWeight[] loadRecordFile(String name) {
        KeyWeight[] weights = null;
        StringBuilder path = new StringBuilder();
        path.append(names[1]).append(name.toLowerCase()).append(names[2]);
        InputStream inputStream = ResourceStreams.openResource(path.toString());
        if (inputStream != null) {
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                weights = readRecords(reader);
            } catch (Exception e) {
                Log.logThrowable(e);
            }
        }
        return weights;
    }

    /**
     * Lines are trimmed before the length and comment checks, so indented comment lines are
     * skipped too.
     */
    private static KeyWeight[] readRecords(BufferedReader reader) throws Exception {
        KeyWeight[] weights = null;
        List weightList = new ArrayList();
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            // lines shorter than five characters and comment lines are skipped
            if (line.length() >= 5 && line.charAt(0) != '#') {
                weightList.add(parseRecord(line));
            }
        }
        // An empty list gives null rather than an empty array, so callers see the same result for
        // an empty resource and a missing one.
        if (weightList.size() > 0) {
            weights = (KeyWeight[])((KeyWeight[])weightList.toArray(new KeyWeight[0]));
        }
        return weights;
    }

    /**
     * The first ten characters are the key; the character at index 10 is passed over as a
     * separator, and everything after it is parsed as the weight.
     */
    private static KeyWeight parseRecord(String data) throws Exception {
        return new KeyWeight(Key.parse(data.substring(0, 10), names[0]), NumberParser2.parseDouble(data.substring(11)));
    }

    private static Exception wrapError(Exception e) {
        return e;
    }

    static {
        String[] result = new String[3];
        java.util.Arrays.fill(result, "");
        int resultIndex = 0;
        String valuesString = "";
        int valuesLength = "".length();
        char c = '\n';
        int charIndex = -1;

        while(true) {
            ++charIndex;
            char[] substring = valuesString.substring(charIndex, Math.min(charIndex + c, valuesLength)).toCharArray();
            int iterationIndex = 0;
            int keyIndex = 4;

            while(substring.length > iterationIndex) {
                char charAdd = substring[iterationIndex];
                switch(iterationIndex % 7) {
                    case 0:
                        charAdd ^= 111;
                        break;
                    case 1:
                        charAdd ^= 224;
                        break;
                    case 2:
                        charAdd ^= 129;
                        break;
                    case 3:
                        charAdd ^= 97;
                        break;
                    case 4:
                        charAdd ^= 58;
                        break;
                    case 5:
                        charAdd ^= 93;
                        break;
                    default:
                        charAdd ^= 150;
                }

                charAdd ^= keyIndex;
                substring[iterationIndex] = charAdd;
                ++iterationIndex;
            }

            String s = (new String(substring)).intern();
            result[resultIndex++] = s;
            charIndex += c;
            if (charIndex >= valuesLength) {
                break;
            }

            c = valuesString.charAt(charIndex);
        }

        // Runs once during class initialization, so names is set before any loader method can read
        // it.
        names = result;
    }
}
