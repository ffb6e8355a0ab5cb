package app.report;

public final class FetchTask2 extends TimedEntity {
    private static final String[] labels;

    public FetchTask2() {
        super(labels[5]);
        setLogin(labels[3], labels[26], labels[24]);
        setExtraField(labels[25]);
        setDescription(labels[2]);
        setComment(labels[4]);
        setFlags((short) 8, (short) 1024);
        setDate(2004, 2, 1);
        setCategory(labels[15]);
    }

    @Override
    public UrlResource login() throws Exception {
        ResourceFetcher2 fetcher = getFetcher();
        String url = this.baseUrl;
        String[] labels = FetchTask2.labels;
        UrlResource response = fetcher.fetch(url, new KeyValue[]{new KeyValue(labels[26], getUsername()), new KeyValue(labels[24], getPassword()), new KeyValue(labels[25], getExtraValue()), new KeyValue(labels[10], labels[17])});
        try {
            if (Config2.debug) {
                CalendarRule.dump(response, this, labels[17]);
            }
            return response;
        } catch (Exception ex) {
            throw wrapError(ex);
        }
    }

    @Override
    public boolean process(UrlResource response, DateRange2 range) throws Exception {
        int[] stateTable = Request.getStateTable();
        Key key = range.end;

        while (key.isOnOrAfter(range.start)) {
            boolean priced = accepts(key);
            if (stateTable == null) {
                return priced;
            }
            if (priced) {
                // pause between consecutive requests
                Thread.sleep(1000L);
                UrlResource[] responses = new UrlResource[2];

                ResourceFetcher2 first = getFetcher();
                String[] labels = FetchTask2.labels;
                responses[0] = first.fetch(labels[13], new KeyValue[]{new KeyValue(labels[22], ""), new KeyValue(labels[0], key.format(labels[8])), new KeyValue(labels[20], key.format(labels[8])), new KeyValue("", labels[16])});
                if (Config2.debug) {
                    CalendarRule.dump(responses[0], this, "");
                }
                ResourceFetcher2 second = getFetcher();
                responses[1] = second.fetch(labels[13], new KeyValue[]{new KeyValue(labels[22], ""), new KeyValue(labels[0], key.format(labels[8])), new KeyValue(labels[20], key.format(labels[8])), new KeyValue("", "")});
                if (Config2.debug) {
                    CalendarRule.dump(responses[1], this, "");
                }
                accumulateStats(key, responses);
            }
            key = key.previous();
        }
        return true;
    }

    @Override
    public boolean accumulateStats(Key key, UrlResource[] responses) throws Exception {
        responses[0] = normalizeUrl(responses[0]);
        int[] stateTable = Request.getStateTable();
        String[][] table = responses[0].getTable(1, 1, labels[21]);
        Attributes attributes = new Attributes();
        if (stateTable != null) {
            if (table != null) {
                // the first two rows are skipped
                for (int i = 2; i < table.length; i++) {
                    attributes.slot8 = attributes.slot8 + this.parser.parseInt(table[i][1]);
                }
            }
            responses[1] = rewriteUrl(responses[1]);
        }
        String[] last = responses[1].findRowByKey(0, labels[12]);
        attributes.weight = attributes.weight + this.parser.parse(last[last.length - 1]);
        record(key, attributes);
        return true;
    }

    private UrlResource rewriteUrl(UrlResource r) throws Exception {
        String url = r.getText();
        String[] labels = FetchTask2.labels;
        return getFetcher().parse(new Query(StringUtils2.replaceAll(StringUtils2.replaceAll(url, labels[11], labels[19]), labels[1], labels[9])), r.getUrl());
    }

    private UrlResource normalizeUrl(UrlResource r) throws Exception {
        String url = r.getText();
        String[] labels = FetchTask2.labels;
        return getFetcher().parse(new Query(StringUtils2.replaceAll(StringUtils2.replaceAll(StringUtils2.replaceAll(url, labels[6], labels[18]), labels[7], labels[14]), labels[23], labels[14])), r.getUrl());
    }

    @Override
    public CookieTemplate[] getCookieTemplates() throws Exception {
        String url = this.baseUrl;
        String[] labels = FetchTask2.labels;
        return new CookieTemplate[]{new CookieTemplate(url, new KeyValue[]{new KeyValue(labels[26], getUsername()), new KeyValue(labels[24], getPassword()), new KeyValue(labels[25], getExtraValue()), new KeyValue(labels[10], labels[17])})};
    }

    private static Exception wrapError(Exception e) {
        return e;
    }

    static {
        // labels are stored XOR-encoded in two blocks of length-prefixed chunks
        String[] strings = new String[27];
        java.util.Arrays.fill(strings, ""); // entries the hidden text leaves out stay empty
        int count = 0;
        String encoded = "";

        int encodedLength = encoded.length();
        int offset = -1;
        char chunkSize = '\u0003';
        int keyBase = 130;

        while (true) {
            offset++;
            char[] chars = encoded.substring(offset, Math.min(offset + chunkSize, encoded.length())).toCharArray();

            for (int i = 0; i < chars.length; i++) {
                char key;
                switch (i % 7) {
                    case 0:
                        key = 147;
                        break;
                    case 1:
                        key = 94;
                        break;
                    case 2:
                        key = 72;
                        break;
                    case 3:
                        key = 131;
                        break;
                    case 4:
                        key = 113;
                        break;
                    case 5:
                        key = 197;
                        break;
                    default:
                        key = 173;
                }

                chars[i] = (char) (chars[i] ^ (keyBase ^ key));
            }

            strings[count++] = new String(chars).intern();
            offset += chunkSize;
            if (offset >= encodedLength) {
                break;
            }
            chunkSize = encoded.charAt(offset);
        }

        String encodedTail = "";
        int tailLength = encodedTail.length();
        offset = -1;
        chunkSize = '\u0003';
        keyBase = 59;

        while (true) {
            offset++;
            char[] chars = encodedTail.substring(offset, Math.min(offset + chunkSize, encodedTail.length())).toCharArray();

            for (int i = 0; i < chars.length; i++) {
                char key;
                switch (i % 7) {
                    case 0:
                        key = 147;
                        break;
                    case 1:
                        key = 94;
                        break;
                    case 2:
                        key = 72;
                        break;
                    case 3:
                        key = 131;
                        break;
                    case 4:
                        key = 113;
                        break;
                    case 5:
                        key = 197;
                        break;
                    default:
                        key = 173;
                }

                chars[i] = (char) (chars[i] ^ (keyBase ^ key));
            }

            strings[count++] = new String(chars).intern();
            offset += chunkSize;
            if (offset >= tailLength) {
                break;
            }
            chunkSize = encodedTail.charAt(offset);
        }

        labels = strings;
    }
}
