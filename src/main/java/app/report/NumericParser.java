package app.report;

import java.text.ParseException;

/**
 * Parses numeric text that may carry unit or scale markers and records each
 * parsed value together with its unit code.
 */
public class NumericParser extends NumberParser2 {
    private Session2 context;
    private WeightMap tMap;
    private static final String[] STRINGS;

    static {
        String[] table = new String[68];
        java.util.Arrays.fill(table, "");
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0003';
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, Math.min(pos + chunkLength, packedLength)).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int key;
                switch (j % 7) {
                    case 0:
                        key = 21;
                        break;
                    case 1:
                        key = 115;
                        break;
                    case 2:
                        key = 229;
                        break;
                    case 3:
                        key = 128;
                        break;
                    case 4:
                        key = 64;
                        break;
                    case 5:
                        key = 234;
                        break;
                    default:
                        key = 16;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (57 ^ key));
            }
            table[count++] = new String(chars).intern();
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            break;
        }
        packed = "";
        packedLength = "".length();
        chunkLength = '\u0003';
        pos = -1;
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, Math.min(pos + chunkLength, packedLength)).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int key;
                switch (j % 7) {
                    case 0:
                        key = 21;
                        break;
                    case 1:
                        key = 115;
                        break;
                    case 2:
                        key = 229;
                        break;
                    case 3:
                        key = 128;
                        break;
                    case 4:
                        key = 64;
                        break;
                    case 5:
                        key = 234;
                        break;
                    default:
                        key = 16;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (223 ^ key));
            }
            table[count++] = new String(chars).intern();
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            break;
        }
        STRINGS = table;
    }

    public NumericParser(Session2 context) {
        this.context = context;
        tMap = new WeightMap();
    }

    /**
     * Returns the unit code of the first marker found in the text, or -1.
     */
    public int locateUnit(String text) {
        int unit = -1;
        if (text.indexOf(STRINGS[52]) != -1 || text.indexOf(STRINGS[54]) != -1
                || text.indexOf(STRINGS[29]) != -1 || text.indexOf(STRINGS[44]) != -1) {
            unit = 4;
        } else if (text.indexOf(STRINGS[31]) != -1 || text.indexOf(STRINGS[49]) != -1
                || text.indexOf(STRINGS[59]) != -1 || text.indexOf(STRINGS[56]) != -1) {
            unit = 3;
        } else if ((text.indexOf(STRINGS[17]) != -1 && text.indexOf(STRINGS[48]) == -1)
                || text.indexOf(STRINGS[7]) != -1) {
            unit = 15;
        } else if (text.indexOf(STRINGS[11]) != -1) {
            unit = 16;
        } else if (text.indexOf(STRINGS[19]) != -1) {
            unit = 17;
        } else if (text.indexOf(STRINGS[48]) != -1 || text.indexOf(STRINGS[6]) != -1
                || text.indexOf(STRINGS[45]) != -1 || text.indexOf("") != -1) {
            unit = 0;
        } else if (text.indexOf(STRINGS[38]) != -1 || text.indexOf("") != -1
                || text.indexOf(STRINGS[3]) != -1 || text.indexOf(STRINGS[39]) != -1
                || text.indexOf(STRINGS[0]) != -1 || text.indexOf(STRINGS[8]) != -1
                || text.indexOf(STRINGS[12]) != -1 || text.indexOf(STRINGS[42]) != -1
                || text.indexOf(STRINGS[55]) != -1) {
            unit = 1;
        } else if (text.indexOf(STRINGS[4]) != -1 || text.indexOf("") != -1
                || text.indexOf(STRINGS[65]) != -1 || text.indexOf(STRINGS[57]) != -1
                || text.indexOf(STRINGS[61]) != -1 || text.indexOf(STRINGS[2]) != -1
                || text.indexOf(STRINGS[24]) != -1 || text.indexOf(STRINGS[1]) != -1) {
            unit = 2;
        } else if (text.indexOf(STRINGS[15]) != -1 || text.indexOf(STRINGS[66]) != -1
                || text.indexOf(STRINGS[67]) != -1) {
            unit = 5;
        } else if (text.indexOf(STRINGS[10]) != -1 || text.indexOf(STRINGS[25]) != -1) {
            unit = 7;
        } else if (text.indexOf(STRINGS[36]) != -1 || text.indexOf(STRINGS[21]) != -1) {
            unit = 6;
        } else if (text.indexOf(STRINGS[64]) != -1 || text.indexOf(STRINGS[47]) != -1) {
            unit = 8;
        } else if (text.indexOf(STRINGS[34]) != -1 || text.indexOf(STRINGS[58]) != -1) {
            unit = 9;
        } else if (text.indexOf(STRINGS[16]) != -1) {
            unit = 12;
        } else if (text.indexOf(STRINGS[37]) != -1 || text.indexOf("") != -1
                || text.indexOf(STRINGS[27]) != -1) {
            unit = 11;
        } else if (text.indexOf(STRINGS[60]) != -1) {
            unit = 14;
        } else if (text.indexOf(STRINGS[50]) != -1 || text.indexOf(STRINGS[41]) != -1) {
            unit = 22;
        } else if (text.indexOf(STRINGS[35]) != -1 || text.indexOf(STRINGS[40]) != -1) {
            unit = 18;
        } else if (text.indexOf(STRINGS[62]) != -1 || text.indexOf(STRINGS[32]) != -1
                || text.indexOf(STRINGS[46]) != -1) {
            unit = 19;
        } else if (text.indexOf(STRINGS[53]) != -1) {
            unit = 20;
        } else if (text.indexOf(STRINGS[23]) != -1) {
            unit = 21;
        } else if (text.indexOf(STRINGS[51]) != -1 || text.indexOf("") != -1) {
            unit = 10;
        } else {
            text = text.toUpperCase();
            if (text.indexOf(STRINGS[18]) != -1 || text.indexOf(STRINGS[14]) != -1) {
                unit = 13;
            }
        }
        return unit;
    }

    public double parse(String text) {
        String value = text.trim();
        if (value.length() == 0) {
            return 0.0;
        }
        char first = value.charAt(0);
        if (first == '-') {
            // a lone or doubled minus sign carries no value
            if (value.length() == 1 || (value.length() == 2 && value.charAt(1) == '-')) {
                return 0.0;
            }
        } else if (first == '+') {
            value = value.substring(1);
        }

        int unit = -1;
        // strip the first recognized unit marker and remember its code
        if (value.indexOf(STRINGS[52]) != -1 || value.indexOf(STRINGS[54]) != -1
                || value.indexOf(STRINGS[29]) != -1 || value.indexOf(STRINGS[44]) != -1) {
            value = StringUtils2.removeAll(StringUtils2.removeAll(StringUtils2.removeAll(StringUtils2.removeAll(
                    StringUtils2.removeAll(value, STRINGS[52]), STRINGS[54]), STRINGS[29]), STRINGS[44]), "");
            unit = 4;
        } else if (value.indexOf(STRINGS[31]) != -1 || value.indexOf(STRINGS[49]) != -1
                || value.indexOf(STRINGS[59]) != -1 || value.indexOf(STRINGS[56]) != -1) {
            value = StringUtils2.removeAll(StringUtils2.removeAll(StringUtils2.removeAll(StringUtils2.removeAll(
                    StringUtils2.removeAll(value, STRINGS[31]), STRINGS[49]), STRINGS[59]), STRINGS[56]), "");
            unit = 3;
        } else if ((value.indexOf(STRINGS[17]) != -1 && value.indexOf(STRINGS[48]) == -1)
                || value.indexOf(STRINGS[7]) != -1) {
            value = StringUtils2.removeAll(StringUtils2.removeAll(value, STRINGS[17]), STRINGS[7]);
            unit = 15;
        } else if (value.indexOf(STRINGS[48]) != -1 || value.indexOf(STRINGS[6]) != -1
                || value.indexOf(STRINGS[45]) != -1 || value.indexOf("") != -1) {
            value = StringUtils2.removeAll(StringUtils2.removeAll(StringUtils2.removeAll(
                    StringUtils2.removeAll(value, STRINGS[48]), STRINGS[6]), STRINGS[45]), "");
            unit = 0;
        } else if (value.indexOf(STRINGS[38]) != -1 || value.indexOf("") != -1
                || value.indexOf(STRINGS[3]) != -1 || value.indexOf(STRINGS[39]) != -1
                || value.indexOf(STRINGS[0]) != -1 || value.indexOf(STRINGS[8]) != -1
                || value.indexOf(STRINGS[12]) != -1 || value.indexOf(STRINGS[42]) != -1
                || value.indexOf(STRINGS[55]) != -1) {
            value = StringUtils2.removeAll(StringUtils2.removeAll(StringUtils2.removeAll(StringUtils2.removeAll(
                    StringUtils2.removeAll(StringUtils2.removeAll(StringUtils2.removeAll(StringUtils2.removeAll(
                            StringUtils2.removeAll(value, STRINGS[38]), ""), STRINGS[3]), STRINGS[39]),
                            STRINGS[0]), STRINGS[8]), STRINGS[12]), STRINGS[42]), STRINGS[55]);
            unit = 1;
            value = stripSeparators(value);
        } else if (value.indexOf(STRINGS[4]) != -1 || value.indexOf("") != -1
                || value.indexOf(STRINGS[65]) != -1 || value.indexOf(STRINGS[57]) != -1
                || value.indexOf(STRINGS[61]) != -1 || value.indexOf(STRINGS[2]) != -1
                || value.indexOf(STRINGS[24]) != -1 || value.indexOf(STRINGS[1]) != -1) {
            value = StringUtils2.removeAll(StringUtils2.removeAll(StringUtils2.removeAll(StringUtils2.removeAll(
                    StringUtils2.removeAll(StringUtils2.removeAll(StringUtils2.removeAll(StringUtils2.removeAll(
                            value, STRINGS[4]), STRINGS[65]), STRINGS[1]), ""), STRINGS[57]),
                    STRINGS[61]), STRINGS[2]), STRINGS[24]);
            unit = 2;
        } else if (value.indexOf(STRINGS[15]) != -1 || value.indexOf(STRINGS[66]) != -1
                || value.indexOf(STRINGS[67]) != -1) {
            value = StringUtils2.removeAll(StringUtils2.removeAll(
                    StringUtils2.removeAll(value, STRINGS[15]), STRINGS[66]), STRINGS[67]);
            unit = 5;
        } else if (value.indexOf(STRINGS[10]) != -1 || value.indexOf(STRINGS[25]) != -1
                || value.indexOf(STRINGS[43]) != -1 || value.indexOf(STRINGS[13]) != -1) {
            value = StringUtils2.removeAll(StringUtils2.removeAll(StringUtils2.removeAll(
                    StringUtils2.removeAll(value, STRINGS[10]), STRINGS[25]), STRINGS[43]), STRINGS[13]);
            unit = 7;
        } else if (value.indexOf(STRINGS[36]) != -1 || value.indexOf(STRINGS[21]) != -1) {
            value = StringUtils2.removeAll(StringUtils2.removeAll(value, STRINGS[36]), STRINGS[21]);
            unit = 6;
        } else if (value.indexOf(STRINGS[64]) != -1 || value.indexOf(STRINGS[47]) != -1) {
            value = StringUtils2.removeAll(StringUtils2.removeAll(value, STRINGS[64]), STRINGS[47]);
            unit = 8;
        } else if (value.indexOf(STRINGS[34]) != -1 || value.indexOf(STRINGS[58]) != -1) {
            value = StringUtils2.removeAll(StringUtils2.removeAll(value, STRINGS[34]), STRINGS[58]);
            unit = 9;
        } else if (value.indexOf(STRINGS[16]) != -1) {
            value = StringUtils2.removeAll(value, STRINGS[16]);
            unit = 12;
        } else if (value.indexOf(STRINGS[37]) != -1 || value.indexOf("") != -1
                || value.indexOf(STRINGS[27]) != -1) {
            value = StringUtils2.removeAll(StringUtils2.removeAll(
                    StringUtils2.removeAll(value, STRINGS[37]), ""), STRINGS[27]);
            unit = 11;
        } else if (value.indexOf(STRINGS[60]) != -1) {
            value = StringUtils2.removeAll(value, STRINGS[60]);
            unit = 14;
        } else if (value.indexOf(STRINGS[11]) != -1) {
            value = StringUtils2.removeAll(value, STRINGS[11]);
            unit = 16;
        } else if (value.indexOf(STRINGS[19]) != -1) {
            value = StringUtils2.removeAll(value, STRINGS[19]);
            unit = 17;
        } else if (value.indexOf(STRINGS[35]) != -1 || value.indexOf(STRINGS[40]) != -1) {
            value = StringUtils2.removeAll(StringUtils2.removeAll(value, STRINGS[35]), STRINGS[40]);
            unit = 18;
        } else if (value.toUpperCase().indexOf(STRINGS[32]) != -1
                || value.toUpperCase().indexOf(STRINGS[62]) != -1) {
            value = StringUtils2.removeAll(StringUtils2.removeAll(
                    StringUtils2.removeAll(value, STRINGS[62]), STRINGS[32]), STRINGS[46]);
            unit = 19;
        } else if (value.toUpperCase().indexOf(STRINGS[53]) != -1) {
            value = StringUtils2.removeAll(value, STRINGS[53]);
            unit = 20;
        } else if (value.toUpperCase().indexOf(STRINGS[23]) != -1) {
            value = StringUtils2.removeAll(value, STRINGS[23]);
            unit = 21;
        } else if (value.toUpperCase().indexOf(STRINGS[50]) != -1) {
            value = StringUtils2.removeAll(value, STRINGS[50]);
            unit = 22;
        } else if (value.toUpperCase().indexOf(STRINGS[33]) != -1
                || value.toUpperCase().indexOf(STRINGS[22]) != -1) {
            value = StringUtils2.removeAll(StringUtils2.removeAll(value, STRINGS[22]), STRINGS[33]);
            unit = 23;
        } else if (value.toUpperCase().indexOf(STRINGS[28]) != -1
                || value.toUpperCase().indexOf(STRINGS[30]) != -1) {
            value = StringUtils2.removeAll(StringUtils2.removeAll(value, STRINGS[28]), STRINGS[30]);
            unit = 26;
        } else if (value.toUpperCase().indexOf(STRINGS[63]) != -1) {
            value = StringUtils2.removeAll(value, STRINGS[63]);
            unit = 24;
        } else if (value.toUpperCase().indexOf(STRINGS[20]) != -1) {
            value = StringUtils2.removeAll(value, STRINGS[20]);
            unit = 25;
        } else if (value.toUpperCase().indexOf(STRINGS[5]) != -1) {
            value = StringUtils2.removeAll(StringUtils2.removeAll(value, STRINGS[5]), STRINGS[9]);
            unit = 27;
        } else if (value.indexOf(STRINGS[51]) != -1
                || (value.indexOf("") != -1 && value.indexOf(STRINGS[14]) == -1)) {
            value = StringUtils2.removeAll(StringUtils2.removeAll(value, STRINGS[51]), "");
            unit = 10;
        } else {
            value = value.toUpperCase();
            if (value.indexOf(STRINGS[18]) != -1 || value.indexOf(STRINGS[14]) != -1) {
                value = StringUtils2.removeAll(StringUtils2.removeAll(value, STRINGS[18]), STRINGS[14]);
                unit = 13;
                value = stripSeparators(value);
            }
        }

        double result = 0.0;
        String number = StringUtils2.removeAll(value.trim(), " ");
        if (number.length() == 0) {
            result = 0.0;
        } else {
            double sign = 1.0;
            // an amount in parentheses is negative
            if (number.charAt(0) == '(' && number.charAt(number.length() - 1) == ')') {
                number = number.substring(1, number.length() - 1);
                sign = -1.0;
            }
            try {
                result = NumberParser2.doubleParser.parseValue(number) * sign;
            } catch (ParseException e) {
                Log.logThrowable(e);
                if (number.length() > 1) {
                    // the last non-digit is taken as the decimal mark, all other non-digits are dropped
                    String integerPart = number;
                    String fractionPart = STRINGS[26];
                    for (int k = number.length() - 1; k > 0; k--) {
                        char ch = number.charAt(k);
                        if (ch != '-' && !Character.isDigit(ch)) {
                            integerPart = StringUtils2.left(number, k);
                            fractionPart = number.substring(k + 1);
                            break;
                        }
                    }
                    for (int k = integerPart.length() - 1; k >= 0; k--) {
                        char ch = integerPart.charAt(k);
                        if (ch != '-' && !Character.isDigit(ch)) {
                            integerPart = integerPart.substring(0, k) + integerPart.substring(k + 1);
                        }
                    }
                    number = integerPart + '.' + fractionPart;
                }
                result = NumberParser2.parseDouble(number) * sign;
            }
        }
        if (unit == -1) {
            unit = context.getIndex();
        }
        tMap.accumulate(result, unit);
        return result;
    }

    private String stripSeparators(String text) {
        int comma = text.indexOf(44);
        int dot = text.indexOf(46);
        if (comma <= dot) {
            return text;
        }
        text = StringUtils2.removeAll(text, "");
        text = StringUtils2.replaceAll(text, "", "");
        return text;
    }

    public static double parse(Session2 context, String text) {
        return context.getNumericParser().parse(text);
    }

    /** rounds an amount to cents */
    public double round(double value) {
        return Math.round(value * 100.0) / 100.0;
    }

    public WeightMap getWeightMap() {
        return tMap;
    }
}
