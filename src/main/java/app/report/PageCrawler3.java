package app.report;

import java.util.HashMap;

public class PageCrawler3 extends TimedEntity {
    private static final String[] strings;

    static {
        String[] decoded = new String[17];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = '\u0006';
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = data.substring(pos, Math.min(pos + chunkLength, data.length())).toCharArray();
            for (int k = 0; k < chars.length; k++) {
                int mask;
                switch (k % 7) {
                    case 0:
                        mask = 188;
                        break;
                    case 1:
                        mask = 119;
                        break;
                    case 2:
                        mask = 83;
                        break;
                    case 3:
                        mask = 247;
                        break;
                    case 4:
                        mask = 158;
                        break;
                    case 5:
                        mask = 134;
                        break;
                    default:
                        mask = 24;
                        break;
                }
                chars[k] = (char) (chars[k] ^ (11 ^ mask));
            }
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            break;
        }
        data = "";
        dataLength = ""
                .length();
        chunkLength = '!';
        pos = -1;
        while (true) {
            pos++;
            char[] chars = data.substring(pos, Math.min(pos + chunkLength, data.length())).toCharArray();
            for (int k = 0; k < chars.length; k++) {
                int mask;
                switch (k % 7) {
                    case 0:
                        mask = 188;
                        break;
                    case 1:
                        mask = 119;
                        break;
                    case 2:
                        mask = 83;
                        break;
                    case 3:
                        mask = 247;
                        break;
                    case 4:
                        mask = 158;
                        break;
                    case 5:
                        mask = 134;
                        break;
                    default:
                        mask = 24;
                        break;
                }
                chars[k] = (char) (chars[k] ^ (86 ^ mask));
            }
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            break;
        }
        strings = decoded;
    }

    public PageCrawler3() {
        super(strings[6]);
        setLogin(strings[4], strings[14], strings[7]);
        setFlags((short) 4, (short) 8, (short) 1024);
    }
    
    @Override
    public UrlResource login() throws Exception {
        ResourceFetcher2 fetcher = getFetcher();
        fetcher.setServerErrorAllowed(true);
        return super.login();
    }
    
    // walks back one seven-day page at a time until the page end no longer follows the range start
    @Override
    public boolean process(UrlResource resource, DateRange2 range) throws Exception {
        boolean success = true;
        String[] flags = Environment2.flags();
        HashMap counts = new HashMap();
        DateRange2 page = findFirstPage(range);
        String[] currentFlags;
        do {
            currentFlags = flags;
            if (!page.end.isAfter(range.start)) {
                record(range, counts);
                break;
            }

            success &= processPageNode(range, page.end, counts);
            page = new DateRange2(page.start.minusDays(7), page.start.minusDays(1));
        } while (currentFlags != null);
        
        return success;
    }

    // steps back from the range end to the nearest day with weekday 7; the page spans the seven days ending there
    private DateRange2 findFirstPage(DateRange2 range) {
        String[] flags = Environment2.flags();
        Key day = range.end;
        while (true) {
            String[] currentFlags = flags;
            if (day.dayOfWeek() == 7) {
                break;
            }

            day = day.previous();
            if (currentFlags == null) {
                break;
            }
        }

        return new DateRange2(day.minusDays(6), day);
    }
    
    @SuppressWarnings("unchecked")
    private boolean processPageNode(DateRange2 range, Key date, @SuppressWarnings("rawtypes") HashMap counts) throws Exception {
        
        ResourceFetcher2 fetcher = getFetcher();
        StringBuilder url = new StringBuilder();
        UrlResource page = fetcher.fetch(url.append(strings[11]).append(date.format(strings[8])).toString());
        String[] flags = Environment2.flags();
        ItemSync.pauseMillis(2_000L);
        
        boolean verify = Config2.debug;
        if (flags == null) {
            return verify;
        }
        if (verify) {
            CalendarRule.dump(page, this, "");
        }
        
        return accumulateCounts(page, range, counts);
    }

    @SuppressWarnings("unchecked")
    private boolean accumulateCounts(UrlResource page, DateRange2 ourRange, @SuppressWarnings("rawtypes") HashMap counts) throws Exception {
        
        JsonObject root = new JsonObject(page.getText());
        JsonArray days = root.getObject(strings[3]).getArray(strings[16]);
        String[] flags = Environment2.flags();
        int index = 0;

        while (index < days.length()) {
            // collecting statistics for this day:
            JsonObject day = days.getObject(index);
            Key date = Key.parse(day.getString(strings[13]), strings[8]);
            if (flags == null) {
                break;
            }

            if (ourRange.contains(date)) {
                Attributes attributes = (Attributes) MapUtil.getOrCreate(counts, date);
                attributes.slot4 += day.getInt(strings[0]);
                attributes.slot8 += day.getInt(strings[12]);
                attributes.weight += day.getDouble(strings[9]);
            }

            ++index;
        }

        return true;
    }


    @Override
    protected void prepare(UrlResource resource) throws Exception {
        ResourceFetcher2 fetcher = getFetcher();
        fetcher.fetch(strings[5], strings[4], new KeyValue[]{new KeyValue(strings[10], strings[15]), new KeyValue(strings[2], "")});
    }

    @Override
    public CookieTemplate[] getCookieTemplates() throws Exception {
        return new CookieTemplate[]{new CookieTemplate(strings[1])};
    }
}
