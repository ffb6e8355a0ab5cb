package app.report;

public class SourceMetricsTask extends TimedEntity {
    private String token;

    public SourceMetricsTask() {
        super(stringTable[6]);
        setLogin(stringTable[14], stringTable[20],
                stringTable[3]);
        getListeners().add(new SourceMetricsListener(this));
        setFlags((short) 2, (short) 8,
                (short) 1024);
        setCategory(stringTable[17]);
    }

    @Override
    public UrlResource login() throws Exception {
        UrlResource resource = super.login();
        String query = resource.findInputByName(stringTable[18]).getQuery();
        String token = query.substring(query.lastIndexOf('=') + 1);
        this.token = token;
        return resource;
    }

    @Override
    public boolean process(UrlResource resource, DateRange2 dateRange) throws Exception {
        Key key = dateRange.end;
        String[] guard = FlowGuard.state();
        boolean valid = true;
        while (key.isOnOrAfter(dateRange.start)) {
            boolean included;
            try {
                included = accepts(key);
            } catch (Exception e) {
                throw wrap(e);
            }
            // A missing guard state ends the scan early.
            if (guard == null)
                return included;
            if (included) {
                Attributes attributes = new Attributes();
                valid &= scanLinks(key, attributes) & scanSection(key, attributes);
                record(key, attributes);
            }
            key = key.previous();
        }
        return valid;
    }

    private boolean scanSection(Key key, Attributes attributes) throws Exception {
        boolean valid = true;
        String[] guard = FlowGuard.state();
        int i = 1;
        ItemSync.pause();
        ResourceFetcher2 fetcher = getFetcher();
        UrlResource url = fetcher.fetch(new StringBuilder().append(stringTable[23]).append(token).append(stringTable[8]).toString());
        UrlResource page0 = fetchSlice(1, key, url);
        int first;
        if (guard == null) {
            first = Config2.debug ? 1 : 0;
        } else {
            if (Config2.debug) {
                try {
                    CalendarRule.dump(page0, this, stringTable[0]);
                } catch (Exception e) {
                    throw wrap(e);
                }
            }
            valid &= tallyTags(key, page0, attributes);
            i = findLastIndex(page0);
            first = 2;
        }
        // Remaining pages up to the last page index.
        int slice = first;
        while (slice <= i) {
            UrlResource page1 = fetchSlice(slice, key, url);
            boolean result = valid & tallyTags(key, page1, attributes);
            if (guard == null)
                return result;
            valid = result;
            slice++;
        }
        return valid;
    }

    private boolean scanLinks(Key key, Attributes attributes) throws Exception {
        boolean valid = true;
        int i = 1;
        String[] guard = FlowGuard.state();
        ItemSync.pause();
        ResourceFetcher2 fetcher = getFetcher();
        UrlResource url = fetcher.fetch(new StringBuilder().append(stringTable[23]).append(token).append(stringTable[5]).toString());
        UrlResource page0 = fetchSlice(1, key, url);
        int first;
        if (guard == null) {
            first = Config2.debug ? 1 : 0;
        } else {
            if (Config2.debug) {
                try {
                    CalendarRule.dump(page0, this, stringTable[4]);
                } catch (Exception e) {
                    throw wrap(e);
                }
            }
            valid &= countRows(key, page0, attributes);
            i = findLastIndex(page0);
            first = 2;
        }
        // Remaining pages up to the last page index.
        int slice = first;
        while (slice <= i) {
            UrlResource page1 = fetchSlice(slice, key, url);
            boolean result = valid & countRows(key, page1, attributes);
            if (guard == null)
                return result;
            valid = result;
            slice++;
        }
        return valid;
    }

    private boolean tallyTags(Key key, UrlResource page, Attributes attributes) {
        String[][] rows = page.getTable(0, 0, stringTable[2]);
        String[] guard = FlowGuard.state();
        String s;
        int i = 1;
        while (true) {
            if (i < rows.length) {
                String[] row = rows[i];
                s = row[row.length - 2];
                if (guard == null)
                    break;
                boolean flag = s.equals(stringTable[22]) || row[row.length - 2].equals(stringTable[7]);
                if (flag) {
                    attributes.slot8++;
                }
                i++;
                continue;
            }
            s = page.getText();
            break;
        }
        String substr = StringUtils2.substringBetween(s, new StringBuilder().append(stringTable[10])
                .append(token).append(stringTable[15]).append(key.format(stringTable[13]))
                .append(stringTable[19]).append(key.format(stringTable[13]))
                .append(stringTable[9]).toString(), stringTable[25]);
        attributes.weight += parser.parse(substr);
        return true;
    }

    private boolean countRows(Key key, UrlResource page, Attributes attributes) {
        String[][] rows = page.getTable(0, 0, stringTable[12]);
        attributes.slot2 += rows.length - 1;
        return true;
    }

    private UrlResource fetchSlice(int sliceIndex, Key key, UrlResource url) throws Exception {
        UrlFolder folder = url.getAttributeByKey(stringTable[16]);
        folder.setPropertyValue(stringTable[16], key.format(stringTable[13]));
        folder.setPropertyValue(stringTable[21], key.format(stringTable[13]));
        folder.setPropertyValue(stringTable[24], sliceIndex + "");
        ItemSync.pause();
        UrlResource response = folder.openWith(getFetcher());
        try {
            if (Config2.debug)
                CalendarRule.dump(response, this, stringTable[24] + sliceIndex);
        } catch (Exception e) {
            throw wrap(e);
        }
        return response;
    }

    private int findLastIndex(UrlResource page) {
        int index = 1;
        Element[] elems = (Element[]) page.getChildrenOfType(Element.getSelfClass());
        String[] guard = FlowGuard.state();
        int i = 0;
        while (i < elems.length) {
            Element e = elems[i];
            if (guard == null)
                break;
            boolean hasId = e.hasAttribute(stringTable[1]);
            if (hasId) {
                Element e2 = e;
                if (e2.getAttribute(stringTable[1]).equals(stringTable[11])) {
                    UrlEntry[] entries = e2.getInputs();
                    UrlEntry pagerEntry = entries[entries.length - 2];
                    String raw = pagerEntry.getClassString();
                    int parsedIndex = NumericParser.parseInt(raw);
                    index = parsedIndex;
                    break;
                }
            }
            i++;
        }
        return index;
    }

    private static Exception wrap(Exception e) {
        return e;
    }

    private static final String[] stringTable;

    // Decodes the string table from its two encoded sources.
    static {
        String[] strings = new String[26];
        int outIdx = 0;
        int len = "".length();
        int nibble0 = 12;
        int nibble12 = -1;
        while (true) {
            int nibble1 = 119;
            nibble12 = nibble12 + 1;

            nibble0 = Math.min(nibble0, len - nibble12);
            char[] chunkChars = ""
                    .substring(nibble12, nibble12 + nibble0)
                    .toCharArray();

            int total = chunkChars.length;
            int capacity = total;
            char[] valueArray = chunkChars;
            int startIndex = 0;

            while (true) {
                int remaining = total;
                char[] decodeArray = valueArray;
                total = capacity;
                capacity = remaining;
                if (remaining <= startIndex) {
                    valueArray = decodeArray;
                    capacity = total;
                    break;
                }

                char[] encodeArray = valueArray;
                int encodeIndex = startIndex;

                int salt;
                switch (startIndex % 7) {
                    case 0:
                        salt = 73;
                        break;
                    case 1:
                        salt = 178;
                        break;
                    case 2:
                        salt = 31;
                        break;
                    case 3:
                        salt = 28;
                        break;
                    case 4:
                        salt = 193;
                        break;
                    case 5:
                        salt = 99;
                        break;
                    default:
                        salt = 4;
                        break;
                }

                encodeArray[encodeIndex] = (char) (encodeArray[encodeIndex] ^ (nibble1 ^ salt));
                startIndex++;
            }

            String decoded = new String(valueArray).intern();
            strings[outIdx++] = decoded;
            nibble12 = nibble12 + nibble0;
            if (nibble12 < len) {
                nibble0 = "".charAt(nibble12);
            } else {
                break;
            }
        }

        int len2 = "".length();
        int chunkLen = 4;
        int chunkPos = -1;
        while (true) {
            chunkPos = chunkPos + 1;

            chunkLen = Math.min(chunkLen, len2 - chunkPos);
            char[] chunkChars = ""
                    .substring(chunkPos, chunkPos + chunkLen)
                    .toCharArray();

            int startIndex = 0;
            while (startIndex < chunkChars.length) {
                int salt;
                switch (startIndex % 7) {
                    case 0:
                        salt = 73;
                        break;
                    case 1:
                        salt = 178;
                        break;
                    case 2:
                        salt = 31;
                        break;
                    case 3:
                        salt = 28;
                        break;
                    case 4:
                        salt = 193;
                        break;
                    case 5:
                        salt = 99;
                        break;
                    default:
                        salt = 4;
                        break;
                }

                chunkChars[startIndex] = (char) (chunkChars[startIndex] ^ (240 ^ salt));
                startIndex++;
            }

            String decoded = new String(chunkChars).intern();
            strings[outIdx++] = decoded;
            chunkPos = chunkPos + chunkLen;
            if (chunkPos < len2) {
                chunkLen = "".charAt(chunkPos);
            } else {
                break;
            }
        }

        stringTable = strings;
    }

}
