package app.report;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Node representing query statistics data
 */
public final class QueryStatsNode extends TimedEntity
{
    /** Pre-defined builtin node parameter set */
    private static KeyValue2[]            builtinParams;
    /** Node key attributes */
    private static final String[]             keyAttrs;
    /** Node value attributes */
    private static final String[]             valueAttrs;
    /** Node sort attributes */
    private static final String[]             sortAttrs;
    /** Node filter attributes */
    private static final String[]             filterAttrs;
    /** Node groupBy attributes */
    private static final String[]             groupAttrs;
    /** Node order by attributes */
    private static final String[]             orderAttrs;
    private static final String[]             stringTable;

    static
    {
        String[] table = new String[39];
        // entries past the (empty) packed text stay empty, not null
        Arrays.fill(table, "");
        int count = decode("", 9, 152, table, 0);
        decode("", 2, 16, table, count);
        stringTable = table;
        builtinParams = new KeyValue2[] {
                new KeyValue2(table[18]),
                new KeyValue2(table[14]) };
        keyAttrs = StringUtils2.split(table[0], ",");
        valueAttrs = StringUtils2.split(table[29], ",");
        sortAttrs = StringUtils2.split(table[21], ",");
        filterAttrs = StringUtils2.asArray(table[27], table[1], table[11]);
        groupAttrs = StringUtils2.asArray(table[12], table[16], table[4]);
        orderAttrs = StringUtils2.asArray(table[23], "", "");
    }

    /**
     * Restores encoded string table entries. Each chunk is preceded by a
     * character holding its length, except the first one.
     */
    private static int decode(String data, int firstLength, int seed,
                              String[] target, int index)
    {
        int chunkLength = firstLength;
        int pos = -1;
        while(true)
        {
            pos++;
            char[] chars = data.substring(pos, Math.min(pos + chunkLength, data.length())).toCharArray();
            for(int k = 0; k < chars.length; k++)
                chars[k] = (char) (chars[k] ^ (seed ^ mask(k)));
            target[index++] = new String(chars).intern();
            if((pos += chunkLength) >= data.length())
                return index;
            chunkLength = data.charAt(pos);
        }
    }

    private static int mask(int position)
    {
        switch(position % 7)
        {
            case 0:
                return 184;
            case 1:
                return 97;
            case 2:
                return 18;
            case 3:
                return 114;
            case 4:
                return 199;
            case 5:
                return 29;
            default:
                return 119;
        }
    }
    
    /**
     * Constructor
     * 
     */
    public QueryStatsNode()
    {
        super( stringTable[13]);
        setOptions( stringTable[7], builtinParams);
        bindings = new RuleSet[3];
    }
    
    /**
     * {@inheritDoc}
     * 
     * @see app.report.Session2#reset()
     */
    @Override
    public void reset()
    {
        setDefaultCode(stringTable[18]);
        if(getCode().equals( stringTable[18]))
        {
            setLogin(stringTable[17],
                         stringTable[10],
                         stringTable[8]);
            setPattern(stringTable[10]);
            setColumns(keyAttrs, valueAttrs, sortAttrs);
            setFlags(new short[] {});
            setDescription( stringTable[3]);
            super.reset();
            return;
        }
        setLogin( stringTable[19],
                     stringTable[22],
                     stringTable[9]);
        setFlags((short)4, (short)8, (short)1024);
        setColumns(filterAttrs, groupAttrs, orderAttrs);
        setDescription( stringTable[2]);
        super.reset();
    }

    /**
     * {@inheritDoc}
     * 
     * @see app.report.Session2#getCookieTemplates()
     */
    @Override
    public CookieTemplate[] getCookieTemplates() throws Exception
    {
        if(getCode().equals( stringTable[18]))
            return new CookieTemplate[] {new CookieTemplate( stringTable[26],
                    new KeyValue[] { new KeyValue(stringTable[10],
                                                 getUsername()),
                            new KeyValue(stringTable[8],
                                                 getPassword()),
                            new KeyValue( stringTable[31],
                                                 stringTable[25]) })};
        ResourceFetcher2 session = getFetcher();
        UrlFolder folder = session.fetch(stringTable[19]).findAttribute(stringTable[5]);
            return new CookieTemplate[] { new CookieTemplate(stringTable[19],
                    new KeyValue[] {
                            new KeyValue(stringTable[5],
                                   folder.findPropertyValue(stringTable[5])),
                            new KeyValue( stringTable[34],
                                   folder.findPropertyValue(stringTable[34])),
                            new KeyValue( stringTable[22],
                                    getUsername()), new KeyValue(stringTable[9],
                                             getPassword()),
                            new KeyValue(stringTable[33],
                                    stringTable[28]) }) };
    }

    /**
     * {@inheritDoc}
     * 
     * @see app.report.Session2#login()
     */
    @Override
    public UrlResource login() throws Exception
    {
        UrlResource p = super.login();
        if(getCode().equals(stringTable[18]))
        {
            bindings[0] = bind(p);
            bindings[0].set( stringTable[32], "");
            return p;
        }
        p = getFetcher().fetch(stringTable[35],
                                                         p);
        bindings[0] = bind(p);
        if(bindings[0] == null)
            return null;
        bindings[0].set(stringTable[20], "");
        bindings[0].set(stringTable[38],
                                   stringTable[37]);
        bindings[1] = bind(p);
        bindings[1].set( stringTable[20], "");
        bindings[1].set( stringTable[38],
                               stringTable[37]);
        bindings[2] = bind(p);
        bindings[2].set( stringTable[20], "");
        bindings[2].set( stringTable[38],
                                stringTable[37]);
        return p;
    }

    /**
     * {@inheritDoc}
     * 
     * @see app.report.Session2#process(app.report.UrlResource, app.report.DateRange2)
     */
    @Override
    public boolean process(UrlResource currentRow, DateRange2 outputSet)
        throws Exception
    {
        if(currentRow == null)
            return true;
        return super.process(currentRow, outputSet);
    }
    
    /**
     * {@inheritDoc}
     * 
     * @see app.report.Session2#tallyPage(app.report.UrlResource,
     *      app.report.Attributes)
     */
    @Override
    protected boolean tallyPage(UrlResource currentRow,
                                  Attributes searchAttributes)
    {
        String[] cs = currentRow.findRowByKey(1, stringTable[15]);
        if(cs != null)
        {
            fill(searchAttributes, cs);
            return true;
        }
        boolean forceMissingRows = currentRow.contains(stringTable[6]);
        return forceMissingRows;
    }
    
    /**
     * {@inheritDoc}
     * 
     * @see app.report.Session2#processPages(app.report.DateRange2,
     *      app.report.UrlResource[])
     */
    @Override
    public boolean processPages(DateRange2 outputSet,
                                   UrlResource[] profileRows)
        throws Exception
    {
        Map stats = new HashMap();
        String[][] res = profileRows[0].getTable( -1, 0, stringTable[30]);
        if(res != null)
        {
            for(int i = 1; i < res.length; i++)
            {
                String sid = res[i][0];
                // only statements whose id has a slash at position 2
                if(sid.indexOf('/') != 2)
                    continue;
                Key t = Key.parse(sid, stringTable[24]);
                Attributes stat = (Attributes) stats.get(t);
                if(stat == null)
                {
                    stat = new Attributes();
                    stats.put(t, stat);
                }
                stat.slot4 += parser
                    .parseInt(res[i][2]);
            }
        }
        else if(!profileRows[0].contains(stringTable[36]))
            return false;
        res = profileRows[1].getTable( -1, 0, stringTable[30]);
        if(res != null)
        {
            for(int i = 1; i < res.length; i++)
            {
                String sid = res[i][0];
                if(sid.indexOf('/') != 2)
                    continue;
                Key t = Key.parse(sid, stringTable[24]);
                Attributes stat = (Attributes) stats.get(t);
                if(stat == null)
                {
                    stat = new Attributes();
                    stats.put(t, stat);
                }
                stat.slot8 += parser
                    .parseInt(res[i][1]);
                stat.weight += parser.parse(res[i][2]);
            }
        }
        else if(!profileRows[1].contains(stringTable[36]))
            return false;
        if(outputSet.contains(getDate()))
        {
            String[] totals = profileRows[2].getCellValues( -1, 0, stringTable[30], -1);
            if(totals != null)
            {
                Attributes stat = (Attributes) stats.get(getDate());
                if(stat == null)
                {
                    stat = new Attributes();
                    stats.put(getDate(), stat);
                }
                stat.slot4 += parser.parseInt(totals[2]);
            }
        }
        record(outputSet, stats);
        return true;
    }

}
