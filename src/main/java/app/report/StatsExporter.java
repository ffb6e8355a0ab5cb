package app.report;

import java.util.HashMap;

public class StatsExporter extends TimedEntity 
{
    private static final String[] strings = new String[22];
 
    public StatsExporter() 
    {
        super(strings[8]);
        this.setLogin(strings[0], strings[1], strings[5]);
        this.setFlags((short)4, (short)8, (short)16, (short)64, (short)128, (short)256, (short)1024);
        this.setCategory(strings[14]);
    }
    
    @Override
    public UrlResource login() throws Exception 
    {
        final UrlResource entity = this.getFetcher().fetch(strings[0], new KeyValue[] { new KeyValue(strings[10], strings[16]), new KeyValue(strings[2], ""), new KeyValue(strings[1], this.getUsername()), new KeyValue(strings[5], this.getPassword()) });
        try 
        {
            if (Config2.debug) {
                CalendarRule.dump(entity, this, strings[1]);
            }
        }
        catch (Exception ex) {
            throw wrapException(ex);
        }
        return entity;
    }
    
    @Override
    public boolean process(final UrlResource page, final DateRange2 range) throws Exception 
    {
        final int[] flowState = FlowGuard.current();
        final UrlResource entity = this.getFetcher().fetch(strings[3] + range.start.format(strings[12]) + strings[6] + range.end.format(strings[12]) + strings[11]);
        try {
            final boolean debug = Config2.debug;
            if (flowState == null) {
                return debug;
            }
            if (debug) {
                CalendarRule.dump(entity, this, strings[19] + range.start.value);
            }
        }
        catch (Exception ex) {
            throw wrapException(ex);
        }
        this.processRows(range, entity);
        this.advance(range);
        return true;
    }
    
    @Override
    protected boolean processRows(final DateRange2 range, final UrlResource page) throws Exception 
    {
        final HashMap<Key, Attributes> tallies = new HashMap<Key, Attributes>();
        final int[] flowState = FlowGuard.current();
        final MethodTable[] tables = page.getTables();
        // Every second table from the third on holds data; its first row is the header and its last row is left out.
        for (int i = 2; i < tables.length; i += 2) {
            final String[][] rows = tables[i].getNameGrid();
            final String[] header = rows[0];
            final int slot4Column = this.indexOfColumn(header, strings[21]);
            final int slot8Column = this.indexOfColumn(header, strings[13]);
            final int slot8ExtraColumn = this.indexOfColumn(header, strings[15]);
            final int slot16Column = this.indexOfColumn(header, strings[20]);
            final int slot64Column = this.indexOfColumn(header, strings[9]);
            final int slot128Column = this.indexOfColumn(header, strings[18]);
            final int slot256Column = this.indexOfColumn(header, strings[4]);
            final int weightColumn = this.indexOfColumn(header, strings[7]);
            final int fallbackWeightColumn = this.indexOfColumn(header, strings[17]);
            if (flowState == null) {
                return true;
            }
            for (int n = 1; n < rows.length - 1; ++n) {
                final String[] row = rows[n];
                final Attributes tally = MapUtil.getOrCreate(tallies, Key.parse(row[0], strings[12]));
                try {
                    if (slot4Column != -1) {
                        tally.slot4 += this.parser.parseInt(row[slot4Column]);
                    }
                    if (slot8Column != -1) {
                        tally.slot8 += this.parser.parseInt(row[slot8Column]);
                    }
                    if (slot8ExtraColumn != -1) {
                        tally.slot8 += this.parser.parseInt(row[slot8ExtraColumn]);
                    }
                    if (slot16Column != -1) {
                        tally.slot16 += this.parser.parseInt(row[slot16Column]);
                    }
                    if (slot64Column != -1) {
                        tally.slot64 += this.parser.parseInt(row[slot64Column]);
                    }
                    if (slot128Column != -1) {
                        tally.slot128 += this.parser.parseInt(row[slot128Column]);
                    }
                    if (slot256Column != -1) {
                        tally.slot256 += this.parser.parseInt(row[slot256Column]);
                    }
                    // The second weight column is only read when the first one is missing.
                    if (weightColumn != -1) {
                        tally.weight += this.parser.parse(row[weightColumn]);
                    }
                    else if (fallbackWeightColumn != -1) {
                        tally.weight += this.parser.parse(row[fallbackWeightColumn]);
                    }
                }
                catch (Exception ex) {
                    throw wrapException(ex);
                }
            }
        }
        this.record(range, tallies);
        return true;
    }
    
    // Returns the index of the last header cell equal to the name, or -1 if there is none.
    private int indexOfColumn(final String[] header, final String name) {
        int found = -1;
        final int[] flowState = FlowGuard.current();
        int i = 0;
        while (i < header.length) {
            final boolean matches = name.equals(header[i]);
            if (flowState == null) {
                return matches ? 1 : 0;
            }
            if (matches) {
                found = i;
            }
            ++i;
        }
        return found;
    }
    
    private static Exception wrapException(final Exception ex) {
        return ex;
    }
    
    // Decodes the string table: length-prefixed chunks, each character XORed with a rotating key.
    static {
        int count = 0;
        final String packed = "";
        final int packedLength = packed.length();
        int chunkLength = 28;
        int position = -1;
        while (true) {
            position++;
            chunkLength = Math.min(chunkLength, packedLength - position);
            final char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            for (int j = 0; j < chars.length; ++j) {
                int key;
                switch (j % 7) {
                    case 0:
                        key = 51;
                        break;
                    case 1:
                        key = 124;
                        break;
                    case 2:
                        key = 124;
                        break;
                    case 3:
                        key = 144;
                        break;
                    case 4:
                        key = 143;
                        break;
                    case 5:
                        key = 74;
                        break;
                    default:
                        key = 107;
                        break;
                }
                chars[j] ^= (char)(key ^ 0xD1);
            }
            strings[count++] = new String(chars).intern();
            if ((position += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(position);
        }
        final String packed2 = "";
        final int packedLength2 = packed2.length();
        int chunkLength2 = 9;
        int position2 = -1;
        while (true) {
            position2++;
            chunkLength2 = Math.min(chunkLength2, packedLength2 - position2);
            final char[] chars = packed2.substring(position2, position2 + chunkLength2).toCharArray();
            for (int k = 0; k < chars.length; ++k) {
                int key;
                switch (k % 7) {
                    case 0:
                        key = 51;
                        break;
                    case 1:
                        key = 124;
                        break;
                    case 2:
                        key = 124;
                        break;
                    case 3:
                        key = 144;
                        break;
                    case 4:
                        key = 143;
                        break;
                    case 5:
                        key = 74;
                        break;
                    default:
                        key = 107;
                        break;
                }
                chars[k] ^= (char)(key ^ 0xD0);
            }
            strings[count++] = new String(chars).intern();
            if ((position2 += chunkLength2) >= packedLength2) {
                break;
            }
            chunkLength2 = packed2.charAt(position2);
        }
    }
}
