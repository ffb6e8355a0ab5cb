package app.report;

import java.util.StringTokenizer;

/**
 * Rule that loads a record for each selected key, runs two follow-up
 * queries keyed on a value of that record and accumulates the token values
 * found in their output into a {@link Attributes}.
 *
 * <p>Tokens have the form {@code Field:value}; the part after the last
 * colon is parsed as a number.
 *
 * @see BaseTask2
 * @see DateRange2
 * @see Attributes
 */
public class TokenRule extends TimedEntity {
    private String[] headerNames;
    private String[] labelNames;
    private String[] defaultValues;

    public TokenRule() {
        super(strings[16]);

        headerNames = new String[] {strings[6], strings[1], strings[0] };
        labelNames = new String[] {strings[11], strings[9], strings[3] };
        defaultValues = new String[] {"", "", strings[21] };

        setLogin(strings[4], strings[17], strings[7]);

        setCategory(strings[19]);
        setColumns(headerNames, labelNames, defaultValues);
        addField(strings[22], strings[20]);
        setTable(0, 0, strings[2]);
        setColumnTypes(strings[10], new short[] {});
        setFlags((short)8, (short)0x400);
        setDescription(strings[25]);
    }

    @Override
    public boolean process(UrlResource resultResponse, DateRange2 context) throws Exception {
        Key key = context.start;
        String custId = "";

        while (key.isOnOrBefore(context.end)) {
            if (accepts(key)) {

                ItemSync.pause();

                UrlResource[] responses = new UrlResource[3];
                responses[0] = submit(bindings[0], new DateRange2(key), headerNames, labelNames,
                        defaultValues);
                if (Config2.debug)
                    CalendarRule.dump(responses[0], this, strings[5]);

                String field1 = key.format(strings[10]);
                custId = field1;

                responses[1] = getFetcher().fetch(
                strings[24]
                        + field1
                        + strings[14]
                        + field1
                        + strings[26] + getMode());
                if (Config2.debug)
                    CalendarRule.dump(responses[1], this, strings[18]);

                responses[2] = getFetcher()
                        .fetch(
                                strings[8]
                                        + custId
                                        + strings[14]
                                        + custId
                                        + strings[12]);
                if (Config2.debug)
                    CalendarRule.dump(responses[2], this, strings[13]);
                accumulateStats(key, responses);

            }

            key = key.next();
        }
        return true;
    }

    protected boolean tallyPages(UrlResource[] r, Attributes tally) throws Exception {
        if (tallyPage(r[0], tally) && accumulateTokens(r[1], r[2], tally)) {
            return true;
        }
        return false;
    }

    private boolean accumulateTokens(UrlResource regRec, UrlResource parXml, Attributes tally) {
        String parXmlContent = StringUtils2.removeAll(StringUtils2.removeAll(regRec.getText().trim(), ""), "");
        double lastPartitionValue = 0.0;

        StringTokenizer st = new StringTokenizer(StringUtils2.removeAll(parXmlContent, ""), "");
        if (st.hasMoreTokens()) {
            String totalData = st.nextToken();
            lastPartitionValue = NumberParser2.parseDouble(StringUtils2.substringAfterLast(totalData, ':'));
        }

        String parRecs = StringUtils2.removeAll(parXml.getText(), "");
        int startIndex = parRecs.indexOf(strings[23]);
        int endIndex = parRecs.indexOf("");
        parRecs = parRecs.substring(startIndex, endIndex).trim();

        st = new StringTokenizer(parRecs, "");
        while (st.hasMoreTokens()) {
            String parRec = st.nextToken();
            String value = StringUtils2.substringAfterLast(parRec, ':');
            if (parRec.startsWith(strings[23]))
                tally.slot8 += NumberParser2.parseInt(value);
            else if (parRec.startsWith(strings[15]))
                tally.weight += NumberParser2.parseDouble(value) - lastPartitionValue;
        }

        return true;
    }

    private static final String[] strings;

    // Decodes the packed string table when the class is loaded.
    static {
        String[] decoded = new String[27];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\f';
        int offset = -1;
        while (true) {
            offset++;
            char[] chars = packed.substring(offset, Math.min(offset + chunkLength, packedLength)).toCharArray();
            for (int index = 0; index < chars.length; index++) {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 153;
                        break;
                    case 1:
                        mask = 95;
                        break;
                    case 2:
                        mask = 1;
                        break;
                    case 3:
                        mask = 196;
                        break;
                    case 4:
                        mask = 76;
                        break;
                    case 5:
                        mask = 49;
                        break;
                    default:
                        mask = 63;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (244 ^ mask));
            }
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(offset);
        }

        packed = "";
        packedLength = "".length();
        chunkLength = '\n';
        offset = -1;
        while (true) {
            offset++;
            char[] chars = packed.substring(offset, Math.min(offset + chunkLength, packedLength)).toCharArray();
            for (int index = 0; index < chars.length; index++) {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 153;
                        break;
                    case 1:
                        mask = 95;
                        break;
                    case 2:
                        mask = 1;
                        break;
                    case 3:
                        mask = 196;
                        break;
                    case 4:
                        mask = 76;
                        break;
                    case 5:
                        mask = 49;
                        break;
                    default:
                        mask = 63;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (78 ^ mask));
            }
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(offset);
        }
        strings = decoded;
    }
}
