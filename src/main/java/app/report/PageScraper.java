/*
 * Logs in to a site, submits a date-range report form, then follows matching row links and turns
 * two numbers scraped from the linked pages into one recorded weight. The constructor registers
 * fixed settings taken from a string table that the static initializer builds once. login stores
 * the form's action URL in a static field shared by all instances. process fills and submits the
 * form and passes the result page to processRows, which does the scraping and calls record.
 */
package app.report;

public class PageScraper extends TimedEntity {

    private static final String[] urlPrefixes;
    private static final String[] stringTable;

    private static String currentUrl;

    public PageScraper() {
        super(stringTable[23]);
        setLogin(stringTable[6], stringTable[16], stringTable[15]);
        setDescription(stringTable[12]);
        setFlags((short)8, (short)256, (short)1024);
        setCategory(stringTable[30]);
    }

    @Override
    public UrlResource login() throws Exception {
        // currentUrl is static, so a later login on any instance overwrites it.
        currentUrl = super.login().findInputByAction(stringTable[4]).getUrl().toExternalForm();
        return getFetcher().fetch(currentUrl);
    }

    @Override
    public boolean process(UrlResource response, DateRange2 range) throws Exception {

        setStatus(stringTable[25]);

        UrlFolder form = getFetcher().fetch(stringTable[21]).getAttributeByKey(stringTable[17]);
        form.setPropertyValue(stringTable[26], stringTable[32]);
        form.setPropertyValue(stringTable[29], stringTable[33]);
        // Both dates use the same urlPrefixes entry plus a different suffix, so start and end can
        // be formatted with different patterns.
        form.setPropertyValue(stringTable[5], range.start.format(urlPrefixes[0] + stringTable[2]));
        form.setPropertyValue(stringTable[10], range.end.format(urlPrefixes[0] + stringTable[22]));
        form.setPropertyValue(stringTable[35], stringTable[8]);
        UrlResource page = form.openWith(getFetcher());

        if (Config2.debug) CalendarRule.dump(page, this, stringTable[24]);
        return processRows(range, page);
    }

    @Override
    protected boolean processRows(DateRange2 range, UrlResource response) throws Exception {

        Attributes state = new Attributes();

        String totalViews = "";
        String dislikes = "";

        // The first cell of each row is taken as the link, and only rows holding the marker string
        // are followed.
        String[][] links = response.getTable(1, 0, stringTable[9]);

        for (String[] linkList : links) {
            String link = linkList[0];

            if (link.contains(stringTable[7])) {
                link = StringUtils2.substringBetween(link, stringTable[20], stringTable[18]);
                // The fetched address is built by wrapping the fragment cut from the cell in fixed
                // text.
                UrlResource r = getFetcher().fetch(stringTable[34] + link + stringTable[11]);
                if (Config2.debug) CalendarRule.dump(r, this, stringTable[27]);

                if (r.contains(stringTable[0])) {
                    // the value is the third word from the end of the extracted text
                    String[] words = StringUtils2.substringBetween(r.getText(), stringTable[19], stringTable[1]).split(" ");
                    // This throws ArrayIndexOutOfBoundsException if the extracted text splits into
                    // fewer than three words.
                    totalViews = words[words.length - 3].replace("", "").replace(stringTable[14], "");
                }

                if (r.contains(stringTable[3])) {
                    r.getText();
                    dislikes = StringUtils2.substringBetween(r.getText(), stringTable[31], stringTable[13]).replace("", "").replace(stringTable[14], "");
                }
            }
        }

        // Each loop pass overwrites totalViews and dislikes instead of adding to them, so only the
        // last matching page's values reach this sum.
        state.weight += NumberParser2.parseInt(totalViews) - NumberParser2.parseInt(dislikes);
        // The range and the accumulated weight go to record, and process then returns true.
        record(range, state);
        return true;
    }

    static {
        String[] values = new String[36];
        // The seven keys are cycled by position within each part and combined with a per-block
        // constant, 134 for the first block and 133 for the second.
        int[] keys = {104, 113, 120, 206, 115, 191, 102};
        int count = 0;

        // each part is XOR-decoded; the character after a part gives the next part's length
        String text = "";
        int len = text.length();
        char c = 5;
        int i = -1;
        // Each pass reads c characters from i, XORs them and stores them, then jumps past them;
        // the character found there becomes the next length, and the loop stops once i reaches the
        // end of the text.
        while (true) {
            i++;
            char[] temp = text.substring(i, Math.min(i + c, text.length())).toCharArray();
            for (int j = 0; j < temp.length; j++)
                temp[j] ^= 134 ^ keys[j % 7];
            values[count++] = new String(temp).intern();
            if ((i += c) >= len)
                break;
            c = text.charAt(i);
        }

        text = "";
        len = text.length();
        c = 38;
        i = -1;
        while (true) {
            i++;
            char[] temp = text.substring(i, Math.min(i + c, text.length())).toCharArray();
            for (int j = 0; j < temp.length; j++)
                temp[j] ^= 133 ^ keys[j % 7];
            values[count++] = new String(temp).intern();
            if ((i += c) >= len)
                break;
            c = text.charAt(i);
        }

        // Both blocks together must yield at most 36 parts, or writing into values overflows the
        // array.
        stringTable = values;
        // urlPrefixes holds entry 28 so process can use it as the shared start of both date
        // patterns.
        urlPrefixes = new String[]{stringTable[28]};
    }
}
