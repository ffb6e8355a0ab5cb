package app.report;

import java.util.HashMap;
import java.util.List;

/** Resets the entries of a range, then adds two columns of each row of a linked sheet to the entry of the row's key. */
public class CsvSheetLoader extends BaseSensor {
    private String pairColumns;
    public CsvSheetLoader() {
        super(strings[22]);
        setLogin(strings[3], strings[4], strings[18]);
        setLabel(strings[10]);
        setColumns(labelKeys, headerKeys, baseColumns);
        addField(strings[19], strings[1]);
        addField(strings[16], strings[13]);
        addField(strings[20], "");
        setTable(0, 0, strings[28], strings[14]);
        setFlags((short) 2, (short) 2048);
        setName(strings[2]);
    }
    @Override
    public UrlResource login() throws Exception {
        this.pairColumns = extractKey(super.login());
        ItemSync.pause();
        UrlResource resp = getFetcher().fetch(strings[5]);
        if (Config2.debug)CalendarRule.dump(resp, this, strings[29]);
        bindings[0] = bind(resp);
        return resp;
    }
    @Override
    protected void prepare(UrlResource resp) throws Exception {
        super.prepare(getFetcher().fetch(strings[7] + this.pairColumns));
    }
    @Override
    protected boolean processRows(DateRange2 range, UrlResource resp) throws Exception {
        HashMap result = new HashMap<>();
        Key start = range.start;
        for (;
             start.isBefore(range.end);
             start = start.next()) {
            Attributes cell = MapUtil.getOrCreate(result, start);
            cell.weight = 0.000000;
            cell.reset();
        }
        String[][] sheet = Parser.parseTable(resp);
        int price = indexOfName(sheet[0], strings[12]);
        int weight = indexOfName(sheet[0], strings[15]);
        if ((sheet.length > 1)) {
            int i = 1;
            // the last row is not read
            while ((i < (sheet.length - 1))) {
                String[] row = sheet[i];
                Attributes cell = MapUtil.getOrCreate(result, Key.parse(row[0], strings[24]));
                cell.slot2 = (cell.slot2 + this.parser.parseInt(row[price]));
                cell.weight += this.parser.parseDouble(row[weight]);
                i++;
            }
        }
        record(range, result);
        return true;
    }
    private int indexOfName(String[] names, String target) {
        for (int i = 0;
             (i < names.length);
             i++) {
            if (names[i].equals(target)) {
                return i;
            }
        }
        return -1;
    }
    private String extractKey(UrlResource resp) throws Exception {
        String key = "";
        List hit = resp.collectElements(new PrefixFilter(strings[8]));
        if (hit.isEmpty()) {
            hit = resp.collectElements(new PrefixFilter(strings[17]));
        }
        if (hit.size() > 0) {
            LinkedResource mem = (LinkedResource) hit.get(0);
            key = (StringUtils2.substringAfterLast((mem.getTarget())
                    .getQuery(), '='));
        }
        return key;
    }
    private String[] labelKeys = { strings[26], strings[25], strings[11] };
    private String[] headerKeys = { strings[6], strings[21], strings[9] };
    private String[] baseColumns = { strings[0], strings[23], strings[27] };
    private static final String[] strings;
    // Decodes the string table: each part is led by its length and xored with a 7-step mask.
    static {
        String[] decoded = new String[30];
        java.util.Arrays.fill(decoded, ""); // entries the hidden text leaves out stay empty
        int index = 0;
        String size = "";
        int id = (-1);
        int tmp = 2;
        while (true) {
            id++;
            char[] bucket = size.substring(id, Math.min(id + tmp, size.length())).toCharArray();
            for (int var0 = 0;
                 bucket.length > var0;
                 var0++) {
                int mask;
                switch (var0 % 7) {
                    case 0:
                        mask = 27;
                        break;
                    case 1:
                        mask = 99;
                        break;
                    case 2:
                        mask = 106;
                        break;
                    case 3:
                        mask = 217;
                        break;
                    case 4:
                        mask = 100;
                        break;
                    case 5:
                        mask = 73;
                        break;
                    default:
                        mask = 55;
                        break;
                }
                bucket[var0] ^= (27 ^ mask);
            }
            decoded[index++] = new String(bucket).intern();
            if ((id += tmp) >= size.length()) {
                break;
            }
            tmp = size.charAt(id);
        }
        size = "";
        id = (-1);
        tmp = 6;
        while (true) {
            id++;
            char[] bucket = size.substring(id, Math.min(id + tmp, size.length())).toCharArray();
            for (int var0 = 0;
                 bucket.length > var0;
                 var0++) {
                int mask;
                switch (var0 % 7) {
                    case 0:
                        mask = 27;
                        break;
                    case 1:
                        mask = 99;
                        break;
                    case 2:
                        mask = 106;
                        break;
                    case 3:
                        mask = 217;
                        break;
                    case 4:
                        mask = 100;
                        break;
                    case 5:
                        mask = 73;
                        break;
                    default:
                        mask = 55;
                        break;
                }
                bucket[var0] ^= (97 ^ mask);
            }
            decoded[index++] = new String(bucket).intern();
            if ((id += tmp) >= size.length()) {
                break;
            }
            tmp = size.charAt(id);
        }
        strings = decoded;
    }
}
