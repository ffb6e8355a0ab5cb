package app.report;

import java.text.ParseException;

public class RequestCase extends TimedEntity {
    private static final String[] STRINGS;

    static {
        // Decodes the two XOR-obfuscated string tables into STRINGS
        String[] strings = new String[19];
        int index = decodeSegment("", 7, 99, strings, 0);
        decodeSegment("", 38, 203, strings, index);
        STRINGS = strings;
    }

    // Each chunk is XOR-decoded; the char after a chunk gives the next chunk's length
    private static int decodeSegment(String data, int firstLength, int key, String[] out, int index) {
        int pos = -1;
        int length = firstLength;
        while (true) {
            pos++;
            char[] chars = data.substring(pos, Math.min(pos + length, data.length())).toCharArray();
            for (int k = 0; k < chars.length; k++) {
                chars[k] = (char) (chars[k] ^ (key ^ mask(k)));
            }
            out[index++] = new String(chars).intern();
            if ((pos += length) < data.length()) {
                length = data.charAt(pos);
            } else {
                return index;
            }
        }
    }

    private static int mask(int position) {
        switch (position % 7) {
            case 0:
                return 111;
            case 1:
                return 199;
            case 2:
                return 91;
            case 3:
                return 15;
            case 4:
                return 220;
            case 5:
                return 57;
            default:
                return 8;
        }
    }

    public RequestCase(String s, String s1) {
        super(s);
        setLogin(STRINGS[11], STRINGS[7], STRINGS[3]);
        setFlags((short)256, (short)1024);
        setLabel(STRINGS[17]);
    }

    public static void registerCases() {
        Registry2.register(new RequestCase(STRINGS[6], STRINGS[11]));
        Registry2.register(new RequestCase(STRINGS[5], STRINGS[11]));
        Registry2.register(new RequestCase(STRINGS[18], STRINGS[11]));
    }

    @Override
    public UrlResource login() throws Exception {
        ResourceFetcher2 resourcefetcher2 = getFetcher();
        UrlResource urlresource = resourcefetcher2.fetch(STRINGS[11], new KeyValue[] {
            new KeyValue(STRINGS[7], getUsername()), new KeyValue(STRINGS[3], getPassword())
        });
        try
        {
            if (Config2.debug)
            {
                CalendarRule.dump(urlresource, this, STRINGS[14]);
            }
        }
        catch (Exception exception)
        {
            throw wrapError(exception);
        }
        return urlresource;
    }

    @Override
    public boolean process(UrlResource urlresource, DateRange2 daterange2) throws Exception {
        Attributes attributes = new Attributes();
        Object obj = buildSubmitRequest(daterange2);
        obj = addLength(((UrlResource) (obj)), daterange2, attributes);
        record(daterange2, addRowValues(fetchSource(daterange2), daterange2, ((Attributes) (obj))));
        return true;
    }

    private UrlResource buildSubmitRequest(DateRange2 daterange2) throws Exception {
        Object obj = getFetcher();
        obj = ((ResourceFetcher2) (obj)).fetch(STRINGS[8]);
        UrlFolder urlfolder = ((UrlResource) (obj)).getAttributeByKey(STRINGS[15]);
        urlfolder.setPropertyValue(STRINGS[15], daterange2.start.format(STRINGS[13]));
        int stage = ResourceCommand.getStage();
        urlfolder.setPropertyValue(STRINGS[10], daterange2.end.format(STRINGS[13]));
        UrlResource urlresource = urlfolder.openWith(getFetcher());
        // Logging only happens when the command stage is non-zero
        if (stage != 0)
        {
            try
            {
                if (Config2.debug)
                {
                    CalendarRule.dump(urlresource, this, (new StringBuilder()).append(STRINGS[9]).append(daterange2.start.value).toString());
                }
            }
            catch (Exception exception)
            {
                throw wrapError(exception);
            }
        }
        return urlresource;
    }

    private UrlResource fetchSource(DateRange2 daterange2) throws Exception {
        Object obj = getFetcher();
        obj = ((ResourceFetcher2) (obj)).fetch(STRINGS[1]);
        try
        {
            if (Config2.debug)
            {
                CalendarRule.dump(((UrlResource) (obj)), this, (new StringBuilder()).append(STRINGS[12]).append(daterange2.start.value).toString());
            }
        }
        catch (Exception exception)
        {
            throw wrapError(exception);
        }
        return ((UrlResource) (obj));
    }

    private Attributes addLength(UrlResource urlresource, DateRange2 daterange2, Attributes attributes) throws ParseFailure {
        String[][] cells = urlresource.getTable(0, 0, STRINGS[16]);
        attributes.slot256 = attributes.slot256 + parser.parseInt(cells[cells.length - 1][0]);
        return attributes;
    }

    private Attributes addRowValues(UrlResource urlresource, DateRange2 daterange2, Attributes attributes) throws ParseFailure, ParseException {
        String[][] cells = urlresource.getTable(0, 0, STRINGS[4]);
        int i = ResourceCommand.getPhase();
        int j = 1;
        do
        {
            if (j >= cells.length)
            {
                break;
            }
            String row[] = cells[j];
            Key key = Key.parse(row[0], STRINGS[2]);
            if (i == 0)
            {
                if (!daterange2.contains(key))
                {
                    j++;
                    continue;
                }
            }
            if (i == 0)
            {
                String as[] = cells[j];
                String value = as[as.length - 1];
                if (i == 0 && value.equals(STRINGS[0]))
                {
                    value = "";
                }
                attributes.weight = attributes.weight + parser.parse(value);
            }
            j++;
        } while (i == 0);
        return attributes;
    }

    private static Exception wrapError(Exception exception) {
        return exception;
    }

}
