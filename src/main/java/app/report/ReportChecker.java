package app.report;

public class ReportChecker extends TimedEntity
{
    private static final String[] STRINGS;

    static {
        String[] decoded = new String[22];
        int count = 0;
        String data = "";
        int length = data.length();
        char size = '\u001c';
        int pos = -1;
        while (true) {
            pos++;
            decoded[count++] = decode(data.substring(pos, Math.min(pos + size, length)), 31);
            if ((pos += size) >= length) {
                break;
            }
            size = data.charAt(pos);
        }
        data = "";
        length = data.length();
        size = '(';
        pos = -1;
        while (true) {
            pos++;
            decoded[count++] = decode(data.substring(pos, Math.min(pos + size, length)), 195);
            if ((pos += size) >= length) {
                break;
            }
            size = data.charAt(pos);
        }
        STRINGS = decoded;
    }

    private String suffix;
    
    public ReportChecker() {
        super(STRINGS[21]);
        setLogin(STRINGS[0], STRINGS[19], STRINGS[4]);
        setCategory(STRINGS[7]);
        setFlags((short)2, (short)256, (short)8, (short)1024);
    }

    // each chunk is xor-ed with the seed and a key that repeats every 7 chars
    private static String decode(String value, int seed) {
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 118;
                    break;
                case 1:
                    key = 252;
                    break;
                case 2:
                    key = 142;
                    break;
                case 3:
                    key = 240;
                    break;
                case 4:
                    key = 184;
                    break;
                case 5:
                    key = 153;
                    break;
                default:
                    key = 187;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (seed ^ key));
        }
        return new String(chars).intern();
    }
    
    @Override
    public UrlResource login() throws Exception {
        UrlResource loadPage = super.login();
        loadSuffix(loadPage);
        return loadPage;
    }
    
    private void loadSuffix(UrlResource urlResource) {
        suffix = StringUtils2.substringBetween(((Element) urlResource
                .collectElements(new PrefixFilter(STRINGS[2]))
                .get(0))
                .getClassString(), 
            STRINGS[12],
            "");
    }
    

    @Override
    public boolean process(UrlResource urlResource, DateRange2 range) throws Exception {
        Attributes attrs = new Attributes();
        

        // get all names and tokens
        String[] tokens = StringUtils2.substringBetween(urlResource.getText(), STRINGS[15], "").split("");
        String[] names  = new String[tokens.length];
        
        MethodTable tbl = (MethodTable) urlResource.collectElements(new PrefixFilter(STRINGS[17])).get(0);
        for (int i=0; i<tbl.getChildCount(); i++) {
            names[i]  = tbl.getChild(i).getName(0);
        }
        
        // get properties to be replaced
        UrlFolder folder = urlResource.getAttributeByKey(STRINGS[20]);    
        folder.setPropertyValue(STRINGS[20], String.valueOf(range.start.toMillis(getTimeZone())));
        folder.setPropertyValue(STRINGS[10], range.start.format(STRINGS[1]));
        folder.setPropertyValue(STRINGS[16], String.valueOf(range.end.toMillis(getTimeZone())));
        folder.setPropertyValue(STRINGS[8], range.end.format(STRINGS[1]));

        // go through all tokens
        for (int i=1; i<tokens.length; i++) {
            folder.setPropertyValue(STRINGS[13], tokens[i]);
            folder.setPropertyValue(STRINGS[6], names[i]);
            folder.setPropertyValue(STRINGS[5], tokens[i]);
            ItemSync.pause();
            UrlResource page = folder.openWith(getFetcher());     

            if (Config2.debug) {
                CalendarRule.dump(page, this, "" + tokens[i]); 
            }
            scoreEntry(page, range, attrs);
        }
        record(range, attrs);
        return true;
    }
    
    /**
     * get the numerical values from the report
     * @param document
     */
    private void scoreEntry(UrlResource document, DateRange2 range, Attributes attrs) {
        if (document.contains(STRINGS[9])) {
            return;
        }
        String[] values = document.getCellValues(0, 1, STRINGS[14], 1);
        if (values == null) {
            return;
        }
        attrs.slot2 += parser.parseInt(values[2]);
        attrs.slot8 += parser.parseInt(values[3]);
        attrs.slot256 += parser.parseInt(values[4]);
        attrs.weight += parser.parse(values[values.length-1] + " " + suffix);
    }
    
    @Override
    protected void prepare(UrlResource document) throws Exception {
        UrlFolder form = document.getAttributeByKey(STRINGS[3]);
        if (!form.hasPropertyNamed(STRINGS[11])) {
            form.setPropertyValue(
                    STRINGS[11], "");
        }
        form.resetProperties();
        ItemSync.pause();
        document = form.openWith(getFetcher());
        if (Config2.debug) {
            CalendarRule.dump(document, this, STRINGS[18]);
        }
    }
}
