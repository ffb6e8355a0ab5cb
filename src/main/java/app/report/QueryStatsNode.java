package app.report;

import java.util.HashMap;
import java.util.Map;

/**
 * Node representing query statistics data
 */
public final class QueryStatsNode extends TimedEntity
{
    /** Pre-defined builtin node parameter set */
    private static NodeParameter[]            builtinParams;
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
        int count = decode("", 9, 152, table, 0);
        decode("", 2, 16, table, count);
        stringTable = table;
        builtinParams = new NodeParameter[] {
                new NodeParameter(table[18]),
                new NodeParameter(table[14]) };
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
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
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
        setParameters( stringTable[7], builtinParams);
    }
    
    /**
     * {@inheritDoc}
     * 
     * @see app.report.TimedEntity#configure()
     */
    @Override
    public void configure()
    {
        setDefaultType(stringTable[18]);
        if(getType().equals( stringTable[18]))
        {
            setAttribute(stringTable[17],
                         stringTable[10],
                         stringTable[8]);
            setPrimaryKeyField(stringTable[10]);
            setKeyLists(keyAttrs, valueAttrs, sortAttrs);
            setConstraints(new short[] {});
            setDestination( stringTable[3]);
            super.configure();
            return;
        }
        setAttribute( stringTable[19],
                     stringTable[22],
                     stringTable[9]);
        setConstraint((short)4, (short)8, (short)1024);
        setFilterLists(filterAttrs, groupAttrs, orderAttrs);
        setDestination( stringTable[2]);
        super.configure();
    }

    /**
     * {@inheritDoc}
     * 
     * @see app.report.TimedEntity#getColumnDefs()
     */
    @Override
    public ColumnDef[] getColumnDefs() throws Exception
    {
        if(getType().equals( stringTable[18]))
            return new ColumnDef[] {new ColumnDef( stringTable[26],
                    new NamedValue[] { new NamedValue(stringTable[10],
                                                 getStartTime()),
                            new NamedValue(stringTable[8],
                                                 getEndTime()),
                            new NamedValue( stringTable[31],
                                                 stringTable[25]) })};
        Session session = getSession();
        Folder folder = session.fetch(stringTable[19]).getFolder(stringTable[5]);
            return new ColumnDef[] { new ColumnDef(stringTable[19],
                    new NamedValue[] {
                            new NamedValue(stringTable[5],
                                   folder.getProperty(stringTable[5])),
                            new NamedValue( stringTable[34],
                                   folder.getProperty(stringTable[34])),
                            new NamedValue( stringTable[22],
                                    getStartTime()), new NamedValue(stringTable[9],
                                             getEndTime()),
                            new NamedValue(stringTable[33],
                                    stringTable[28]) }) };
    }

    /**
     * {@inheritDoc}
     * 
     * @see app.report.TimedEntity#buildPlan()
     */
    @Override
    public Record buildPlan() throws Exception
    {
        Record p = createPlan();
        if(getType().equals(stringTable[18]))
        {
            logs[0] = bind(p);
            logs[0].put( stringTable[32], "");
            return p;
        }
        p = getSession().prepare(stringTable[35],
                                                         p);
        logs[0] = bind(p);
        if(logs[0] == null)
            return null;
        logs[0].set(stringTable[20], "");
        logs[0].set(stringTable[38],
                                   stringTable[37]);
        logs[1] = bind(p);
        logs[1].set( stringTable[20], "");
        logs[1].set( stringTable[38],
                               stringTable[37]);
        logs[2] = bind(p);
        logs[2].set( stringTable[20], "");
        logs[2].set( stringTable[38],
                                stringTable[37]);
        return p;
    }

    /**
     * {@inheritDoc}
     * 
     * @see app.report.TimedEntity#acceptRow(app.report.Record, app.report.OutputSet)
     */
    @Override
    public boolean acceptRow(Record currentRow, OutputSet outputSet)
        throws Exception
    {
        if(currentRow == null)
            return true;
        return super.acceptRow(currentRow, outputSet);
    }
    
    /**
     * {@inheritDoc}
     * 
     * @see app.report.TimedEntity#checkFilter(app.report.Record,
     *      app.report.Attributes)
     */
    @Override
    protected boolean checkFilter(Record currentRow,
                                  Attributes searchAttributes)
    {
        String[] cs = currentRow.getValues(1, stringTable[15]);
        if(cs != null)
        {
            addSearchValues(searchAttributes, cs);
            return true;
        }
        boolean forceMissingRows = currentRow.has(stringTable[6]);
        return forceMissingRows;
    }
    
    /**
     * {@inheritDoc}
     * 
     * @see app.report.TimedEntity#collectStats(app.report.OutputSet,
     *      app.report.Record[])
     */
    @Override
    protected boolean collectStats(OutputSet outputSet,
                                   Record[] profileRows)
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
                stat.value += numberParser
                    .toInt(res[i][2]);
            }
        }
        else if(!profileRows[0].has(stringTable[36]))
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
                stat.count += numberParser
                    .toInt(res[i][1]);
                stat.weight += numberParser.parse(res[i][2]);
            }
        }
        else if(!profileRows[1].has(stringTable[36]))
            return false;
        if(outputSet.contains(getTotalsKey()))
        {
            String[] totals = profileRows[2].getRow( -1, 0, stringTable[30], -1);
            if(totals != null)
            {
                Attributes stat = (Attributes) stats.get(getTotalsKey());
                if(stat == null)
                {
                    stat = new Attributes();
                    stats.put(getTotalsKey(), stat);
                }
                stat.value += numberParser.toInt(totals[2]);
            }
        }
        writeStats(outputSet, stats);
        return true;
    }

}
