package app.report;

import java.util.HashMap;

public final class ScoreScreen extends TimedEntity
{
    static private final String[] strings;
    static private final String[] titles;
    static private final String[] hints;
    static private final String[] units;
    static private final KeyValue2[] menuItems;

    // Decodes the string table: length-prefixed chunks, each char XORed with a rolling key.
    static
    {
        String names[] = new String[20];
        int n = 0;
        String value = "";
        int length = value.length();
        char c = '\u000e';
        for (int pos = -1;;)
        {
            pos++;
            c = (char) Math.min(c, length - pos);
            char ac[] = value.substring(pos, pos + c).toCharArray();
            int j = 0;
            int k = ac.length;
            while (true)
            {
                if (k <= j)
                {
                    break;
                }
                int mask;
                switch (j % 7)
                {
                    case 0: mask = 132; break;
                    case 1: mask = 172; break;
                    case 2: mask = 167; break;
                    case 3: mask = 188; break;
                    case 4: mask = 176; break;
                    case 5: mask = 68; break;
                    default: mask = 146; break;
                }
                ac[j] = (char)(ac[j] ^ (193 ^ mask));
                j++;
            }
            names[n++] = (new String(ac)).intern();
            if ((pos += c) < length)
            {
                c = value.charAt(pos);
            }
            else
            {
                break;
            }
        }
        strings = names;

        value = "";
        length = value.length();
        c = '\u0012';
        for (int pos = -1;;)
        {
            pos++;
            c = (char) Math.min(c, length - pos);
            char ac[] = value.substring(pos, pos + c).toCharArray();
            int j = 0;
            int k = ac.length;
            while (true)
            {
                if (k <= j)
                {
                    break;
                }
                int mask;
                switch (j % 7)
                {
                    case 0: mask = 132; break;
                    case 1: mask = 172; break;
                    case 2: mask = 167; break;
                    case 3: mask = 188; break;
                    case 4: mask = 176; break;
                    case 5: mask = 68; break;
                    default: mask = 146; break;
                }
                ac[j] = (char)(ac[j] ^ (45 ^ mask));
                j++;
            }
            String s2 = (new String(ac)).intern();

            names[n++] = s2;
            if ((pos += c) < length)
            {
                c = value.charAt(pos);
            }
            else
            {
                break;
            }
        }

        titles  = StringUtils2.asArray(strings[14]);
        hints   = StringUtils2.asArray(strings[3]);
        units   = StringUtils2.asArray(strings[17]);
        menuItems = new KeyValue2[] {
            new KeyValue2("", strings[15]),
            new KeyValue2("", strings[13]),
            new KeyValue2("", strings[1]),
            new KeyValue2("", strings[0]),
            new KeyValue2("", strings[18]),
            new KeyValue2("", strings[11]),
            new KeyValue2("", strings[4])
        };
    }

    public ScoreScreen()
    {
        super(strings[10]);

        setEditable(true);
        setOptions(strings[9], menuItems);


        setLogin(strings[2], strings[7], strings[6]);

        setColumns(titles, hints, units);
        setFlags((short)4, (short)256, (short)1024);

        setDescription(strings[5]);
    }

    @Override
    public boolean process(UrlResource response, DateRange2 dateRange)
        throws Exception
    {
        ResourceFetcher2 fetcher = getFetcher();
        response = fetcher.fetch( strings[8],
            new KeyValue[] {
                new KeyValue( strings[14], dateRange.start.format(strings[17])),
                new KeyValue( strings[3], dateRange.end.format(strings[17]))
            });

        try
        {
            if (Config2.debug)
            {
                CalendarRule.dump(response, this, strings[16]);
            }

            HashMap h = new HashMap();
            Attributes summable = new Attributes();

            MethodTable tables[] = response.getTables();

            if (getCode().equals(""))
            {
                String resultGrid[][] = tables[7].getNameGrid();
                String result = resultGrid[resultGrid.length - 1][1];
                Attributes target = summable;
                target.weight += parser.parse(result);

                String resultGrid1[][] = tables[8].getNameGrid();
                result = resultGrid1[0][1];
                target = summable;
                target.slot4 += NumericParser.parseInt(result);

                result = resultGrid1[1][1];
                target = summable;
                target.slot256 += NumericParser.parseInt(result);

                resultGrid1 = tables[9].getNameGrid();
                result = resultGrid1[0][1];
                target = summable;
                target.slot4 += NumericParser.parseInt(result);

                result = resultGrid1[1][1];
                target = summable;
                target.slot256 += NumericParser.parseInt(result);

                resultGrid1 = tables[10].getNameGrid();
                result = resultGrid1[0][1];
                target = summable;
                target.slot4 += NumericParser.parseInt(result);

                result = resultGrid1[1][1];
                target = summable;
                target.slot256 += NumericParser.parseInt(result);

                resultGrid1 = tables[11].getNameGrid();
                result = resultGrid1[0][1];
                target = summable;
                target.slot4 += NumericParser.parseInt(result);

                result = resultGrid1[1][1];
                target = summable;
                target.slot256 += NumericParser.parseInt(result);

                resultGrid1 = tables[12].getNameGrid();
                result = resultGrid1[0][1];
                target = summable;
                target.slot4 += NumericParser.parseInt(result);

                result = resultGrid1[1][1];
                target = summable;
                target.slot256 += NumericParser.parseInt(result);
            }
            else if (getCode().equals(""))
            {
                String resultGrid[][] = tables[3].getNameGrid();
                String result = resultGrid[resultGrid.length - 1][1];
                Attributes target = summable;
                target.weight += parser.parse(result);

                if (getType().equals(strings[19]))
                {
                    String resultGrid1[][] = tables[9].getNameGrid();
                    result = resultGrid1[0][1];
                    target = summable;
                    target.slot4 += NumericParser.parseInt(result);

                    result = resultGrid1[1][1];
                    target = summable;
                    target.slot256 += NumericParser.parseInt(result);
                } else
                {
                    Attributes target1 = summable;
                    target1.weight = 0.0D;
                }
            }
            else if (getCode().equals(""))
            {
                String resultGrid[][] = tables[3].getNameGrid();
                String result = resultGrid[resultGrid.length - 1][1];
                Attributes target = summable;
                target.weight += parser.parse(result);

                if (getType().equals(strings[12]))
                {
                    String resultGrid1[][] = tables[9].getNameGrid();
                    result = resultGrid1[0][1];
                    target = summable;
                    target.slot4 += NumericParser.parseInt(result);

                    result = resultGrid1[1][1];
                    target = summable;
                    target.slot256 += NumericParser.parseInt(result);
                } else
                {
                    Attributes target1 = summable;
                    target1.weight = 0.0D;
                }
            }
            else if (getCode().equals(""))
            {
                String resultGrid[][] = tables[4].getNameGrid();
                String result = resultGrid[resultGrid.length - 1][1];
                Attributes target = summable;
                target.weight += parser.parse(result);

                String resultGrid1[][] = tables[10].getNameGrid();
                result = resultGrid1[0][1];
                target = summable;
                target.slot4 += NumericParser.parseInt(result);

                result = resultGrid1[1][1];
                target = summable;
                target.slot256 += NumericParser.parseInt(result);
            }
            else if (getCode().equals(""))
            {
                String resultGrid[][] = tables[2].getNameGrid();
                String result = resultGrid[resultGrid.length - 1][1];
                Attributes target = summable;
                target.weight += parser.parse(result);

                String resultGrid1[][] = tables[8].getNameGrid();
                result = resultGrid1[0][1];
                target = summable;
                target.slot4 += NumericParser.parseInt(result);

                result = resultGrid1[1][1];
                target = summable;
                target.slot256 += NumericParser.parseInt(result);
            }
            else if (getCode().equals(""))
            {
                String resultGrid[][] = tables[6].getNameGrid();
                String result = resultGrid[resultGrid.length - 1][1];
                Attributes target = summable;
                target.weight += parser.parse(result);

                String resultGrid1[][] = tables[12].getNameGrid();
                result = resultGrid1[0][1];
                target = summable;
                target.slot4 += NumericParser.parseInt(result);

                result = resultGrid1[1][1];
                target = summable;
                target.slot256 += NumericParser.parseInt(result);
            }
            else if (getCode().equals(""))
            {
                String resultGrid[][] = tables[5].getNameGrid();
                String result = resultGrid[resultGrid.length - 1][1];
                Attributes target = summable;
                target.weight += parser.parse(result);

                String resultGrid1[][] = tables[11].getNameGrid();
                result = resultGrid1[0][1];
                target = summable;
                target.slot4 += NumericParser.parseInt(result);

                result = resultGrid1[1][1];
                target = summable;
                target.slot256 += NumericParser.parseInt(result);
            }

            record(dateRange, summable);
            record(dateRange, h);
            return true;
        }
        catch(Exception exception)
        {
            throw exception;
        }
    }

    @Override
    public void reset()
    {
        setTitle( menuItems[0].getKey());

        super.reset();
    }
}
