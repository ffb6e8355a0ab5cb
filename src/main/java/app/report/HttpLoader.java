package app.report;

import java.io.BufferedInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class HttpLoader extends TimedEntity {

    private static final String[] strings;
    private static final String[] headerNames;

    // Decodes the string pool used by this class.
    static {
        String[] pools = new String[22];
        int index = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        int skip = 8;
        int pos = -1;
        while (true) {
            pos++;
            pools[index++] = decode(encoded.substring(pos, Math.min(pos + skip, encoded.length())), 202);
            if ((pos += skip) >= encodedLength) {
                break;
            }
            skip = encoded.charAt(pos);
        }
        encoded = "";
        encodedLength = encoded.length();
        skip = 10;
        pos = -1;
        while (true) {
            pos++;
            pools[index++] = decode(encoded.substring(pos, Math.min(pos + skip, encoded.length())), 208);
            if ((pos += skip) >= encodedLength) {
                break;
            }
            skip = encoded.charAt(pos);
        }
        strings = pools;
        headerNames = new String[] {strings[21]};
    }

    private static String decode(String chunk, int seed) {
        char[] chars = chunk.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 26;
                    break;
                case 1:
                    mask = 155;
                    break;
                case 2:
                    mask = 66;
                    break;
                case 3:
                    mask = 21;
                    break;
                case 4:
                    mask = 213;
                    break;
                case 5:
                    mask = 77;
                    break;
                default:
                    mask = 110;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (seed ^ mask));
        }
        return new String(chars).intern();
    }

    public HttpLoader() {
        super(strings[5]);
        setLabel(strings[0]);
        setInterval(TimeZones.minutesToMillis(60L));
        setEnabled(false);
        setFlags((short) 8, (short) 1024);
    }

    @Override
    public boolean process(UrlResource resource, DateRange2 period) throws Exception {
        boolean recoverFlag = Environment2.flags() != null;
        boolean inMonths = accepts(period);
        if (!recoverFlag) {
            return inMonths;
        }
        if (!inMonths) {
            Thread.sleep(TimeZones.minutesToMillis(16L));
        }
        final String url = strings[15] + getBaseUrl() + strings[9]
                + period.start.format(headerNames[0]) + strings[8] + period.end.format(headerNames[0]) + strings[12];
        resource = downloadDocument(url);
        if (Config2.debug) {
            CalendarRule.dump(resource, this, "");
        }
        processRows(period, resource);
        return true;
    }

    private UrlResource downloadDocument(String location) throws Exception {
        Log.logLine(strings[18] + location);

        URL url = new URL(location);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();

        connection.setRequestMethod(strings[13]);
        connection.setRequestProperty(strings[16], strings[19]);
        connection.setRequestProperty(strings[1], strings[14]);
        connection.setRequestProperty(strings[2], strings[6]);
        connection.setRequestProperty(strings[10], strings[4]);
        connection.setRequestProperty(strings[17], strings[20]);
        Cookie2.sendCookies(connection, getFetcher().getCookies());

        connection.setDoOutput(true);
        connection.setDoInput(true);
        Thread.sleep(1000);

        connection.getResponseCode();
        connection.getHeaderField(strings[11]);
        connection.getHeaderField(strings[7]);

        BufferedInputStream stream = new BufferedInputStream(connection.getInputStream());
        return getFetcher().parseStream(stream, null);
    }

    @Override
    protected boolean processRows(DateRange2 period, UrlResource resource) throws Exception {
        HashMap vehicleMap = new HashMap<>();
        String[] flags = Environment2.flags();
        String[] tokens = StringUtils2.split(resource.getText(), " ");
        int pos = 1;

        while (pos < tokens.length) {
            String[] prefix = StringUtils2.split(tokens[pos++], "");
            String[] suffix = StringUtils2.split(tokens[pos], "");
            Key key = Key.parse(prefix[1], strings[3]);
            Attributes vehicle = MapUtil.getOrCreate(vehicleMap, key);
            if (flags == null) {
                return (suffix.length & 1) != 0;
            }

            if (suffix.length > 3) {
                vehicle.slot8 += parser.parseInt(suffix[1]);
            }
            if (suffix.length > 4) {
                vehicle.slot8 += parser.parseInt(prefix[3]);
            }
            if (suffix.length > 5) {
                vehicle.slot8 += parser.parseInt(prefix[4]);
            }
            vehicle.weight += parser.parse(suffix[suffix.length - 1]);
            pos += 1;
        }

        record(period, vehicleMap);
        advance(period);
        return true;
    }
}
