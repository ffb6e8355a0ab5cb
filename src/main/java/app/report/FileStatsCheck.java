/*
 * Walks a date range backwards, fetches one page per accepted key and adds numbers read from that
 * page's entry elements into a per-key Attributes record. process drives the loop, and
 * accumulateStats, findTargetNode and getNodeText navigate the fetched element tree by prefix
 * filters. getCookieTemplates separately fetches a form, fills in the user name and extra value,
 * makes sure three properties exist and returns two templates. Every literal name, URL part and
 * format comes from the strings table, which the static initializer fills when the class loads,
 * before any constructor runs.
 */
package app.report;

import java.util.List;

public final class FileStatsCheck extends TimedEntity {

    /**
     * setExtraField and setTitle run after applyDefaults, so their values are the last ones this
     * constructor sets. Five of the six flag numbers match the slot names that accumulateStats
     * fills.
     */
    public FileStatsCheck() {
        super(strings[16]);
        applyDefaults();
        setExtraField(strings[14]);
        setTitle(strings[12]);
        setFlags((short) 8, (short) 16, (short) 32, (short) 64, (short) 128, (short) 1024);
    }

    /**
     * Keys run from dateRange.end down to dateRange.start inclusive, so start 3 and end 5 visit 5,
     * 4 and 3. If end is before start, nothing is fetched and true is returned. Keys that accepts
     * rejects are skipped without a fetch. processedAny starts true and is ANDed with each key's
     * result.
     */
    @Override
    public boolean process(UrlResource urlResourceObject, DateRange2 dateRange) throws Exception {
        boolean processedAny = true;
        Key currentKey = dateRange.end;

        while (currentKey.isOnOrAfter(dateRange.start)) {
            if (accepts(currentKey)) {
                // The same formatted key is placed twice in the request URL.
                String keyValue = currentKey.format(strings[20]);
                // The pause runs before every fetch, so requests are spaced one per accepted key.
                ItemSync.pause();
                String requestUrl = strings[8] + getUsername() + strings[7] + getExtraValue()
                        + strings[28] + keyValue + strings[21] + keyValue + strings[11];
                UrlResource newUrlResource = getFetcher().fetch(requestUrl);
                if (Config2.debug) {
                    CalendarRule.dump(newUrlResource, this, "");
                }
                processedAny &= accumulateStats(currentKey, newUrlResource);
            }
            currentKey = currentKey.previous();
        }
        return processedAny;
    }

    /**
     * A fresh Attributes is built on every call, so record gets the sums for this key alone.
     * record still runs when no target node is found, and then receives the new Attributes
     * untouched. For each entry, the date field routes its size into slot8 for either of two
     * values, into slot16 for a third value, or nowhere. The other three numeric fields are added
     * for every entry. For example, parsed seconds of 3 and 4 across two entries add 7 to slot32.
     */
    public boolean accumulateStats(Key key, UrlResource urlResource) throws Exception {
        Attributes processed = new Attributes();
        Element targetNode = findTargetNode(urlResource);

        if (null != targetNode) {
            List nodeList = targetNode.collectElements(new PrefixFilter(strings[4]));
            if (nodeList.size() > 0) {
                int i = 0;
                while (i < nodeList.size()) {
                    Element entryNode = (Element) nodeList.get(i);
                    String rawDate = getNodeText(entryNode, strings[19]);
                    String rawSize = getNodeText(entryNode, strings[3]);
                    if (rawDate.equals(strings[17]) || rawDate.equals(strings[22])) {
                        processed.slot8 += NumericParser.parseInt(rawSize);
                    } else if (rawDate.equals(strings[9])) {
                        processed.slot16 += NumericParser.parseInt(rawSize);
                    }
                    String secondsTextRaw = getNodeText(entryNode, strings[2]);
                    processed.slot32 += NumericParser.parseInt(secondsTextRaw);
                    String minuteText = getNodeText(entryNode, strings[13]);
                    processed.slot64 += NumericParser.parseInt(minuteText);
                    String hoursMinutesRaw = getNodeText(entryNode, strings[1]);
                    processed.slot128 += NumericParser.parseInt(hoursMinutesRaw);
                    String dateLabel = getNodeText(entryNode, strings[27]);
                    String timeString = getNodeText(entryNode, strings[10]);
                    // weight grows by the parser's value for the label and time joined into one
                    // string.
                    processed.weight += parser.parse(dateLabel + timeString);
                    i++;
                }
            }
        }
        record(key, processed);
        return true;
    }

    /**
     * Takes the first match at the first two levels without checking for one, so a page lacking
     * either match fails here. The third level must match exactly once, or null is returned.
     */
    private Element findTargetNode(UrlResource urlResource) {
        List divers = urlResource.collectElements(new PrefixFilter(strings[6]));
        Element dn = (Element) divers.get(0);
        List siblings = dn.collectElements(new PrefixFilter(strings[24]));
        List candidates = ((Element) siblings.get(0)).collectElements(new PrefixFilter(strings[25]));
        if (candidates.size() != 1) {
            return null;
        }
        return (Element) candidates.get(0);
    }

    /**
     * Returns the class string of the first matching descendant, not its text, and expects at
     * least one match.
     */
    private String getNodeText(Element hn, String sq) {
        List ret = hn.collectElements(new PrefixFilter(sq));
        return ((HtmlNode) ret.get(0)).getClassString();
    }

    /**
     * The same key both locates the folder and names the property that receives the user name.
     * strings[14] also names the extra field set in the constructor.
     */
    @Override
    public CookieTemplate[] getCookieTemplates() throws Exception {
        ResourceFetcher2 resourceFetcher = getFetcher();
        String requestUrl = strings[23];

        UrlFolder fileUrlFolderObject = resourceFetcher.fetch(requestUrl).getAttributeByKey(strings[26]);
        fileUrlFolderObject.setPropertyValue(strings[26], getUsername());
        fileUrlFolderObject.setPropertyValue(strings[14], getExtraValue());

        String priorPropKey = strings[15];
        // Each of the three names is added as an empty Text child only if it is missing, so all
        // three exist before the properties are read.
        if (!fileUrlFolderObject.hasPropertyNamed(priorPropKey)) {
            fileUrlFolderObject.addChild(Text.create(strings[15], ""));
        }
        String nextPropKey = strings[18];
        if (!fileUrlFolderObject.hasPropertyNamed(nextPropKey)) {
            fileUrlFolderObject.addChild(Text.create(strings[18], ""));
        }
        String liveSymbolic = strings[0];
        if (!fileUrlFolderObject.hasPropertyNamed(liveSymbolic)) {
            fileUrlFolderObject.addChild(Text.create(strings[0], ""));
        }
        // resetProperties runs after every change and before getProperties below.
        fileUrlFolderObject.resetProperties();

        // The root template reuses the URL fetched above together with the form's properties. The
        // child template carries only a name, and the array keeps the root first.
        CookieTemplate root = new CookieTemplate(strings[23], fileUrlFolderObject.getProperties());
        CookieTemplate child = new CookieTemplate(strings[5]);
        CookieTemplate[] output = new CookieTemplate[]{root, child};

        return output;
    }

    /**
     * Assigned once, at the end of the static initializer.
     */
    private static final String[] strings;

    // Decodes the packed string table: each chunk is XOR-masked, and every chunk after the first is prefixed by its length.
    static {
        final String[] plain = new String[29];
        java.util.Arrays.fill(plain, ""); // entries the hidden text leaves out stay empty
        int out = 0;

        final String key1 = "";
        final int key1Len = key1.length();
        // mask is the length of the first chunk. After each chunk, the character at pos gives the
        // next chunk's length and is then skipped. For example, with mask 15 the first chunk
        // covers positions 0 to 14, the character at 15 sets the next length, and that chunk
        // starts at 16.
        int mask = 15;
        int pos = -1;
        while (true) {
            pos++;
            char[] chunk = key1.substring(pos, Math.min(pos + mask, key1.length())).toCharArray();
            for (int limit = 0; limit < chunk.length; limit++) {
                int salt;
                // The salt cycles through seven values by the index within the chunk, and each
                // character is XORed with the salt XOR 98.
                switch (limit % 7) {
                    case 0:
                        salt = 247;
                        break;
                    case 1:
                        salt = 36;
                        break;
                    case 2:
                        salt = 125;
                        break;
                    case 3:
                        salt = 187;
                        break;
                    case 4:
                        salt = 20;
                        break;
                    case 5:
                        salt = 226;
                        break;
                    default:
                        salt = 66;
                        break;
                }
                chunk[limit] = (char) (chunk[limit] ^ (98 ^ salt));
            }
            // out keeps counting into the second table, so its chunks fill the slots after the
            // first table's chunks.
            plain[out++] = new String(chunk).intern();
            if ((pos += mask) >= key1Len) {
                break;
            }
            mask = key1.charAt(pos);
        }

        final String key2 = "";
        final int key2Len = key2.length();
        // The second table starts with a first chunk of 5 and uses 219 in place of 98 in the XOR.
        mask = 5;
        pos = -1;
        while (true) {
            pos++;
            char[] chunk = key2.substring(pos, Math.min(pos + mask, key2.length())).toCharArray();
            for (int limit = 0; limit < chunk.length; limit++) {
                int salt;
                switch (limit % 7) {
                    case 0:
                        salt = 247;
                        break;
                    case 1:
                        salt = 36;
                        break;
                    case 2:
                        salt = 125;
                        break;
                    case 3:
                        salt = 187;
                        break;
                    case 4:
                        salt = 20;
                        break;
                    case 5:
                        salt = 226;
                        break;
                    default:
                        salt = 66;
                        break;
                }
                chunk[limit] = (char) (chunk[limit] ^ (219 ^ salt));
            }
            plain[out++] = new String(chunk).intern();
            if ((pos += mask) >= key2Len) {
                break;
            }
            mask = key2.charAt(pos);
        }

        strings = plain;
    }
}
