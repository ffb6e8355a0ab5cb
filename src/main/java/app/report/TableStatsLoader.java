package app.report;

public class TableStatsLoader extends TimedEntity
{
    // XOR masks cycled over the character positions of each encoded string.
    private static final int[] MASKS = { 248, 162, 184, 228, 11, 222, 226 };

    private static final String[] strings = new String[14];
    private static final String[] headerKeys;
    private static final String[] labelKeys;
    private static final String[] valueKeys;

    static {
        java.util.Arrays.fill(strings, "");
        int stringIndex = 0;
        char firstChar = 34; // length of the first encoded string
        String pkg1 = "";
        int offset=0; // offset for first string
        do {
            String pattern = pkg1.substring(offset, Math.min(offset+firstChar, pkg1.length()));
            char[] cs = pattern.toCharArray();
            for (int i = 0, key = 83;i < cs.length; i++) {
                cs[i] ^= key ^ MASKS[i % 7];
            }
            strings[stringIndex++] = new String(cs).intern();
            offset += firstChar;
            if (offset >= pkg1.length()) {
                break;
            }
            // each following string is prefixed by its length
            firstChar = pkg1.charAt(offset);
            offset++;
        } while(true);

        firstChar = 52; // length of the first encoded string
        String pkg2 = "";
        offset=0; // offset for first string
        do {
            String pattern = pkg2.substring(offset, Math.min(offset+firstChar, pkg2.length()));
            char[] cs = pattern.toCharArray();
            for (int i = 0, key = 38;i < cs.length; i++) {
                cs[i] ^= key ^ MASKS[i % 7];
            }
            strings[stringIndex++] = new String(cs).intern();
            offset += firstChar;
            if (offset >= pkg2.length()) {
                break;
            }
            // each following string is prefixed by its length
            firstChar = pkg2.charAt(offset);
            offset++;
        } while(true);


        headerKeys = new String[]{strings[2]};
        labelKeys = new String[]{strings[1]};
        valueKeys = new String[]{strings[9]};
    }

    /**
     * Constructor for TableStats instance.
     */
    public TableStatsLoader()
    {
        super( strings[8] );
        init();
    }

    /**
     * Initialize this loader.
     */
    private void init()
    {
        setEnabled( true );

        setLogin(
            strings[0],
            strings[5],
            strings[13] );

        setAlias( strings[7] );

        setColumns( headerKeys, labelKeys, valueKeys );

        setLabel(strings[4]);

        setLevel(1);

        setFlags( (short)2, (short)4, (short)8, (short)256, (short)1024 );

        setPattern( strings[12] );
    }

    /**
     * Request a single resource covering the report range extended by
     * one day and hand it on for processing.
     *
     * @param  loaderData  Container for server-related parameters.
     * @param  range       The report range.
     *
     * @throws Exception  on critical failure.
     */
    @Override
    public boolean process(
                                   UrlResource loaderData,
                                   DateRange2 range )
    throws Exception
    {
        ItemSync.pause();
        final int loaderKey = ResourceCommand.generateUniqueId();
        final DateRange2 extendedRange = new DateRange2(
            range.start,range.end.plusDays(1));
        UrlResource[] daySampleArray = new UrlResource[1];
        for (int i = 0; i < daySampleArray.length; i++) {
            daySampleArray[i] = submit(bindings[0], extendedRange, headerKeys, labelKeys, valueKeys );
            if ( Config2.debug ) { CalendarRule.dump( daySampleArray[ i ], this, i+"" ); }
        }
        return processPages( range, daySampleArray );
    }

    /**
     * Add the values of the matching rows of the resource to the
     * allocator, then add the value held in the last entry of the
     * closing row.
     *
     * @param  daySample The URL resource containing the rows
     * @param  allocator Object receiving the summed values.
     *
     * @return  true
     */
    @Override
    protected boolean tallyPage(
                             UrlResource daySample,
                             Attributes allocator )
    throws Exception
    {
        ResourceCommand.currentId();
        if ( Config2.debug ) { CalendarRule.dump( daySample, this, strings[10] ); }
        // iterate over all records in the data set...
        String[][] grid = daySample.findCell( 0,0,strings[11] ).getNameGrid();
        String[] rowArray;
        for ( int i=0; i<grid.length; i++ ) {
            rowArray = grid[i];
            if ( (rowArray[0].contains( strings[6] )) && (rowArray.length > 2) ) {
                allocator.slot2 += parser.parseInt( rowArray[ 1 ] );
                allocator.slot4 += parser.parseInt( rowArray[ 2 ] );
                allocator.slot256 += parser.parseInt( rowArray[ 5 ] );
                allocator.slot8 += parser.parseInt( rowArray[ 7 ] );
            }
        }
        // ...also use the value held in the last entry of this row.
        rowArray = daySample.getCellValues( 0,0,strings[3],0 );
        allocator.weight += parser.parseInt( rowArray[rowArray.length-1] );
        return true;
    }
}
