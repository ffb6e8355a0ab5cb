/*
 * Turns one cell of a tabular property view into display text, picked by column index from a
 * Formats source. Column 0 maps the source's flag value to a label from a string table, column 1
 * shows a one-based row number, and columns 2 to 31 each delegate to their own Formats accessor.
 * The string table is filled once by the static initializer before any call can read it. Whether
 * AppContext.guards() returns a value changes the whole path through describe, including which
 * columns give text and which throw.
 */
package app.report;

public final class PropertyText {
    /**
     * Returns the text for the given row and column; other is passed on only to the column-23
     * accessor. Any column outside 0 to 31, including negative ones, ends in an
     * IllegalArgumentException when guards are present.
     */
    public static final String describe(Formats formats, int row, int column, Formats other) {
        Guard[] guards = AppContext.guards();
        String text = "";
        // Column where the accessor chain below is entered; it equals the requested column unless
        // the no-guards path moves it to 2.
        int start = column;
        try {
            if (guards == null) {
                if (column == 0) {
                    return text;
                }
                // without guards every accessor from column 2 on is evaluated before failing
                start = 2;
            } else if (column == 0) {
                // Only the exact single-bit values 1, 2, 4 and 8 have their own labels, and 0
                // gives empty text.
                switch (formats.flags()) {
                    case 0:
                        return "";
                    case 1:
                        return strings[4];
                    case 2:
                        return strings[2];
                    case 4:
                        return strings[6];
                    case 8:
                        return strings[5];
                    default:
                        // Mixed or other flag values fall back to a single check of bit 0x80:
                        // flags 0x81 has it and returns strings[1], while flags 3 lacks it and
                        // returns empty text.
                        if ((formats.flags() & 0x80) == 0) {
                            return text;
                        }
                        return strings[1];
                }
            } else if (column == 1) {
                // Any negative row gives empty text; otherwise the index is shown one-based, so
                // row 4 displays "5".
                if (row <= -1) {
                    return text;
                }
                return String.valueOf(row + 1);
            }
            // The cases have no break, so control enters at the column's case and falls through to
            // the next ones. With guards present, each case returns right after its own accessor,
            // so column 5 yields only column5Text(). Without guards, every later accessor runs in
            // turn until default throws.
            switch (start) {
                case 2:
                    text = formats.column2Value().toString();
                    if (guards != null) {
                        return text;
                    }
                case 3:
                    text = formats.column3Text();
                    if (guards != null) {
                        return text;
                    }
                case 4:
                    text = formats.column4Text();
                    if (guards != null) {
                        return text;
                    }
                case 5:
                    text = formats.column5Text();
                    if (guards != null) {
                        return text;
                    }
                case 6:
                    text = formats.column6Text();
                    if (guards != null) {
                        return text;
                    }
                case 7:
                    text = formats.column7Text();
                    if (guards != null) {
                        return text;
                    }
                case 8:
                    text = formats.column8Text();
                    if (guards != null) {
                        return text;
                    }
                case 9:
                    text = formats.column9Text();
                    if (guards != null) {
                        return text;
                    }
                case 10:
                    text = formats.column10Text();
                    if (guards != null) {
                        return text;
                    }
                case 11:
                    text = formats.column11Text();
                    if (guards != null) {
                        return text;
                    }
                case 12:
                    text = formats.column12Text();
                    if (guards != null) {
                        return text;
                    }
                case 13:
                    text = formats.column13Text();
                    if (guards != null) {
                        return text;
                    }
                case 14:
                    text = formats.column14Text();
                    if (guards != null) {
                        return text;
                    }
                case 15:
                    text = formats.column15Text();
                    if (guards != null) {
                        return text;
                    }
                case 16:
                    text = formats.column16Text();
                    if (guards != null) {
                        return text;
                    }
                case 17:
                    text = formats.column17Text();
                    if (guards != null) {
                        return text;
                    }
                case 18:
                    text = formats.column18Text();
                    if (guards != null) {
                        return text;
                    }
                case 19:
                    text = formats.column19Text();
                    if (guards != null) {
                        return text;
                    }
                case 20:
                    text = formats.column20Text();
                    if (guards != null) {
                        return text;
                    }
                case 21:
                    text = formats.column21Text();
                    if (guards != null) {
                        return text;
                    }
                case 22:
                    text = formats.column22Text();
                    if (guards != null) {
                        return text;
                    }
                case 23:
                    // Column 23 is the only accessor that takes the second Formats argument.
                    text = formats.column23Text(other);
                    if (guards != null) {
                        return text;
                    }
                case 24:
                    text = formats.column24Text();
                    if (guards != null) {
                        return text;
                    }
                case 25:
                    text = formats.column25Text();
                    if (guards != null) {
                        return text;
                    }
                case 26:
                    text = formats.column26Text();
                    if (guards != null) {
                        return text;
                    }
                case 27:
                    text = formats.column27Text();
                    if (guards != null) {
                        return text;
                    }
                case 28:
                    text = formats.column28Text();
                    if (guards != null) {
                        return text;
                    }
                case 29:
                    text = formats.column29Text();
                    if (guards != null) {
                        return text;
                    }
                case 30:
                    text = formats.column30Text();
                    if (guards != null) {
                        return text;
                    }
                case 31:
                    text = formats.column31Text();
                    if (guards != null) {
                        return text;
                    }
                default:
                    // Reached for any column above 31, or below 0 when guards are present; the
                    // message joins strings[0], the column number and strings[3].
                    throw new IllegalArgumentException(new StringBuilder().append(strings[0]).append(column).append(strings[3]).toString());
            }
        } catch (IllegalArgumentException e) {
            // unwrap returns its argument unchanged, so callers receive the same exception object
            // that was thrown above.
            throw unwrap(e);
        }
    }
    static {
        // Fills the seven-slot string table from two packed sources, decoding the first source
        // before the second so the table order stays fixed.
        String[] decoded = new String[7];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int offset = -1;
        // Length of the first part; the length of each later part is read from the char that comes
        // just before it in the packed text.
        char partLength = 11;
        while (true) {
            // Steps past the length char, or from -1 to 0 on the first pass, so that only payload
            // chars are decoded.
            offset++;
            char[] chars = packed.substring(offset, Math.min(offset + partLength, packedLength)).toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                switch (pos % 7) {
                    case 0:
                        key = 96;
                        break;
                    case 1:
                        key = 163;
                        break;
                    case 2:
                        key = 92;
                        break;
                    case 3:
                        key = 124;
                        break;
                    case 4:
                        key = 93;
                        break;
                    case 5:
                        key = 7;
                        break;
                    default:
                        key = 31;
                        break;
                }
                // Each char is XORed with 88 combined with a key picked by its position within the
                // part, and the keys repeat every seven chars.
                chars[pos] = (char) (chars[pos] ^ (88 ^ key));
            }
            // Interned results go into consecutive slots, and count carries over into the second
            // loop.
            decoded[count++] = new String(chars).intern();
            offset += partLength;
            if (offset >= packedLength) {
                break;
            }
            // The char at the new offset gives the next part's length; the loop ends once the
            // offset reaches the end of the packed text.
            partLength = packed.charAt(offset);
        }
        // Same scheme as above, but the first part is 6 chars long and the mixing constant is 218;
        // its entries follow the first loop's entries in the table.
        String packedTail = "";
        int packedTailLength = packedTail.length();
        int tailOffset = -1;
        char tailPartLength = 6;
        while (true) {
            tailOffset++;
            char[] chars = packedTail.substring(tailOffset, Math.min(tailOffset + tailPartLength, packedTailLength)).toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                switch (pos % 7) {
                    case 0:
                        key = 96;
                        break;
                    case 1:
                        key = 163;
                        break;
                    case 2:
                        key = 92;
                        break;
                    case 3:
                        key = 124;
                        break;
                    case 4:
                        key = 93;
                        break;
                    case 5:
                        key = 7;
                        break;
                    default:
                        key = 31;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (218 ^ key));
            }
            decoded[count++] = new String(chars).intern();
            tailOffset += tailPartLength;
            if (tailOffset >= packedTailLength) {
                break;
            }
            tailPartLength = packedTail.charAt(tailOffset);
        }
        // Assigned only after both loops finish, so the table is complete before describe can
        // index it.
        strings = decoded;
    }

    /**
     * Identity pass-through used by the catch block in describe.
     */
    private static IllegalArgumentException unwrap(IllegalArgumentException e) {
        return e;
    }
    /**
     * Decoded labels: indices 1, 2, 4, 5 and 6 are column-0 labels, and 0 and 3 frame the
     * bad-column message.
     */
    private static final String[] strings;
}
