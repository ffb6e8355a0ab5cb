package app.report;

import java.util.ArrayList;

public class FieldListReader extends TimedEntity
{
    private static final String[] STRINGS;
    
    private ArrayList<String> names;
    
    private static final String[] PRIMARY_FIELDS;
    
    private static final String[] SECONDARY_FIELDS;
    
    private static final String[] DATE_FIELDS;
    
    public FieldListReader()
    {
        super(STRINGS[14]);
        
        setLogin(STRINGS[9] , STRINGS[4] , STRINGS[2]);
        setColumns(PRIMARY_FIELDS , SECONDARY_FIELDS , DATE_FIELDS);
        setTable(0 , 0 , STRINGS[11]);
        setFlags((short) 0x0004 , (short) 0x0008 , (short) 0x0400);
        setDescription(STRINGS[0]);
        
    }
    
    @Override
    public UrlResource login() throws Exception
    {
        final UrlResource resource = super.login();
        final String[] flags = Environment2.flags();
       
        this.names = new ArrayList<String>();
        
        final HtmlNode[] nodes = resource.getChildrenOfType(
                (GroupEntry.getItemClass())
                );
       
        int index = 0;
        while (index < nodes.length)
        {
            final GroupEntry group = (GroupEntry) nodes[index];
            if (flags == null)
            {
                break;
            }
            if (group.getAttribute(STRINGS[10]).equals(STRINGS[3]))
            {
                // only the first matching group is read
                final FlaggedResource[] items = group.getItems();
                for (int itemIndex = 0; itemIndex < items.length; itemIndex++)
                {
                    this.names.add(items[itemIndex].getDisplayName2());
                }
                return (resource);
            }
            index++;
        }
        return (resource);
    }
    
    @Override
    public boolean process(UrlResource resource, DateRange2 dateRange)throws Exception
    {
        final String[] flags = Environment2.flags();
        
        Key key = dateRange.end;
        while (key.isOnOrAfter(dateRange.start))
        {
            final boolean selected = accepts(key);
            if (flags == null)
            {
                return selected;
            }
            if (selected)
            {
                final UrlResource[] pages = new UrlResource[this.names.size()];
                for (int index = 0; index < this.names.size(); index++)
                {
                    ItemSync.pause();
                    pages[index] = getFetcher().fetch(
                        new StringBuilder().append(STRINGS[15]).append(this.names.get(index)).
                        append(STRINGS[8]).
                        append(key.format(DATE_FIELDS[0])).
                        append(STRINGS[7]).
                        append(key.format(DATE_FIELDS[0])).toString());
                    if (Config2.debug)
                    {
                        CalendarRule.dump(pages[index], (this), "" + index);
                    }
                }
                accumulateStats(key, pages);
            }
            key = key.previous();
        }
        return (true);
    }
   
    
    @Override
    public boolean accumulateStats(Key key ,UrlResource[] pages)throws Exception
    {
        Attributes stats = new Attributes();
        
        final String[] flags = Environment2.flags();
        
        for (int pageIndex = 0; pageIndex < pages.length; pageIndex++)
        {
            final UrlResource resource = pages[pageIndex];
            
            String[] lines = findAll(resource, 0 , STRINGS[6]);
            
            if (flags == null)
            {
                return (true);
            }
            
            if (lines != null)
            {
                for (int lineIndex = 0; lineIndex < lines.length; lineIndex++)
                {
                    if (lines[lineIndex].equals(key.format(STRINGS[13])))
                    {
                        final String[] rows = Parser.lines(resource);
                        final String[] records = rows[lineIndex]
                            .split(
                                    "")[0].
                            split(" ");
                        stats.slot4 += this.parser.parseInt(records[1]);
                        stats.slot8 += this.parser.parseInt(records[0]);
                        stats.weight += this.parser.parse(rows[rows.length - 1]);
                        // only the first matching line of each page counts
                        break;
                    }
                }
            }
        }
        record(key, stats);
        return (true);
    }
    
    // the cell of each line of a page's text at a column, the line split by a separator
    private static String[] findAll(UrlResource resource, int column, String separator)
    {
        final String[] rows = Parser.lines(resource);
        final String[] cells = new String[rows.length];
        for (int index = 0; index < rows.length; index++)
        {
            final String[] parts = rows[index].split(separator);
            cells[index] = column < parts.length ? parts[column] : "";
        }
        return (cells);
    }

    static
    {
        final String[] strings = new String[16];
        java.util.Arrays.fill(strings, ""); // entries the hidden text leaves out stay empty
        int count = decodeSegments("", '\u0006', 163, strings, 0);
        decodeSegments("", '\u000e', 182, strings, count);
        STRINGS = strings;
        PRIMARY_FIELDS = new String[] { STRINGS[5] };
        SECONDARY_FIELDS = new String[] { STRINGS[12] };
        DATE_FIELDS = new String[] { STRINGS[1] };
    }
    
    // Decodes the packed string table; every segment after the first is preceded by its length.
    private static int decodeSegments(String packed, int firstLength, int key, String[] out, int count)
    {
        int segmentLength = firstLength;
        int offset = -1;
        while (true)
        {
            offset++;
            final char[] chars = packed.substring(offset, Math.min(offset + segmentLength, packed.length())).toCharArray();
            for (int index = 0; index < chars.length; index++)
            {
                int mask;
                switch (index % 7)
                {
                    case 0:
                        mask = 247;
                        break;
                    case 1:
                        mask = 118;
                        break;
                    case 2:
                        mask = 243;
                        break;
                    case 3:
                        mask = 31;
                        break;
                    case 4:
                        mask = 234;
                        break;
                    case 5:
                        mask = 112;
                        break;
                    default:
                        mask = 221;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
            }
            out[count++] = new String(chars).intern();
            if ((offset += segmentLength) < packed.length())
            {
                segmentLength = packed.charAt(offset);
            }
            else
            {
                return count;
            }
        }
    }
}
