package app.report;

import java.text.ParseException;

public final class PageCrawler8 extends TimedEntity {

    public PageCrawler8() {
        super(strings[9]);
        setLogin(strings[5], strings[8], strings[10]);
        setPattern(strings[17]);
        setFlags((short) 4, (short) 8, (short) 1024);
        setName(strings[0]);
    }

    @Override
    public UrlResource login() throws Exception {
        super.login();

        int sequence = ResourceCommand.generateUniqueId();
        ResourceFetcher2 fetcher = getFetcher();
        fetcher.putHeader(strings[1], strings[19]);

        String sessId = getFetcher().getCookie(strings[4]);
        KeyValue cookie = new KeyValue(
            strings[20],
            strings[13] + sessId + strings[15]
        );

        UrlResource mainReport = getFetcher().fetch(strings[12], new KeyValue[]{cookie});
        if (sequence != 0) {
            if (Config2.debug) {
                CalendarRule.dump(mainReport, this, strings[11]);
            }
            ItemSync.pause();
        }

        String body = mainReport.getText();
        String[] parts = StringUtils2.substringBetween(body,
            strings[16],
            strings[6]).split(
            strings[18]);

        UrlResource detailedReport = getFetcher().fetch(
            strings[14] + parts[1]
        );
        if (sequence != 0 && Config2.debug) {
            CalendarRule.dump(detailedReport, this, strings[7]);
        }

        return detailedReport;
    }

    @Override
    public boolean process(UrlResource resource, DateRange2 range)
            throws Exception {
        return scanPages(resource, range);
    }

    private boolean scanPages(final UrlResource response,
            final DateRange2 range) throws ParseException {

        int sequence = ResourceCommand.generateUniqueId();
        String body = response.getText();
        String[] lines = body.split(strings[3]);

        if (lines == null) {
            return false;
        }

        Attributes totals = new Attributes();

        for (int i = 1; i < lines.length - 1; i++) {
            String[] tokens = StringUtils2.removeAll(StringUtils2.stripQuotes(lines[i]), "").split("");
            String timestampRaw = tokens[0] + " " + tokens[1];

            Key ts_week = Key.parse(
                timestampRaw,
                strings[2]
            );

            // With a zero sequence only the first line is parsed
            if (sequence == 0) {
                break;
            }

            if (range.contains(ts_week)) {
                totals.slot4 += this.parser.parseInt(tokens[3]);
                totals.slot256 += this.parser.parseInt(tokens[5]);
                totals.slot8 += this.parser.parseInt(tokens[6]);
                totals.weight += this.parser.parse(tokens[tokens.length-1]);
            }
        }

        record(range, totals);
        return true;
    }

    private static final String[] strings;

    // Decodes the packed string table: each chunk is preceded by its length and XOR-masked
    static {
        final String[] s = new String[21];
        int idx = 0;

        String packed = "";
        int length = packed.length();
        char chunkLength = '\'';
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, Math.min(pos + chunkLength, packed.length())).toCharArray();
            for (int c = 0; c < chars.length; c++) {
                chars[c] = (char) (chars[c] ^ (243 ^ mask(c)));
            }
            s[idx++] = new String(chars).intern();
            if ((pos += chunkLength) < length) {
                chunkLength = packed.charAt(pos);
            } else {
                break;
            }
        }

        packed = "";
        length = packed.length();
        chunkLength = '\u000e';
        pos = -1;
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, Math.min(pos + chunkLength, packed.length())).toCharArray();
            for (int c = 0; c < chars.length; c++) {
                chars[c] = (char) (chars[c] ^ (77 ^ mask(c)));
            }
            s[idx++] = new String(chars).intern();
            if ((pos += chunkLength) < length) {
                chunkLength = packed.charAt(pos);
            } else {
                break;
            }
        }

        strings = s;
    }

    private static int mask(int index) {
        switch (index % 7) {
            case 0:
                return 44;
            case 1:
                return 100;
            case 2:
                return 191;
            case 3:
                return 46;
            case 4:
                return 152;
            case 5:
                return 43;
            default:
                return 24;
        }
    }
}
