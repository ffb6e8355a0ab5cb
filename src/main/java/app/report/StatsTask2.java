package app.report;

import java.util.HashMap;

public final class StatsTask2 extends ResourceNode2
{

    private static final String[] strings10;

    private static KeyValue2 rules[];

    public StatsTask2()
    {
        super(strings10[9], strings10[2]);
        addOption(strings10[12], rules);
        getConfig().setValue(strings10[15]);
        setFlags((short)8, (short)256);
    }

    @Override
    public void reset()
    {
        int ai[] = ReportTask7.getKeys();
        boolean flag;
        // an empty selection falls back to the first rule
        if(ai != null || getSelection().equals("") || getSelection().equals("") || getSelection().equals(""))
        {
            setSelection(rules[0].getKey());
            if(ai == null)
            {
                super.reset();
                return;
            }
        }
        flag = getSelection().equals("");
        if(ai == null)
        {
            if(flag)
            {
                setSelection(rules[1].getKey());
                super.reset();
                return;
            }
            flag = getSelection().equals(strings10[5]);
        }
        if(flag)
            setSelection(rules[0].getKey());
        super.reset();
    }

    @Override
    public final boolean fetch(UrlResource urlresource, DateRange2 daterange2)
        throws Exception
    {
        int ai[];
        ai = ReportTask7.getKeys();
        System.out.println(getSelection());
        String s1;
        if(ai == null && getSelection().equals(strings10[7]))
        {
            urlresource = getClient().load((new StringBuilder()).append(strings10[21]).append(daterange2.start.format(strings10[3])).append(strings10[18]).append(daterange2.start.format(strings10[11])).append(strings10[19]).append(daterange2.end.format(strings10[11])).append(strings10[8]).toString());
            if(Config2.flag)
                CalendarRule.dump(urlresource, this, (new StringBuilder()).append(strings10[14]).append(daterange2.start.label).toString());
            collectStats(daterange2, urlresource);
        } else
        {
            s1 = (new StringBuilder()).append(strings10[13]).append(serverName).append(strings10[16]).append(resolveText()).append(strings10[10]).append(formatDate(daterange2.start, strings10[11])).append(strings10[23]).append(formatDate(daterange2.end, strings10[11])).toString();
            parseEntries(daterange2, getClient().load(s1, urlresource));
        }
        try
        {
            if(CalendarRule.getActive() == null)
                ReportTask7.setKeys(new int[5]);
            return true;
        }
        catch(Exception exception)
        {
            throw wrap(exception);
        }
    }

    private Object resolveText() {
        int[] ai = ReportTask7.getKeys();
        String foo = getSelection();
        if (ai != null) {
            return foo;
        }
        int ix = foo.indexOf('(');
        if (ix != -1) {
            return StringUtils2.substringInParens(getSelection());
        }
        foo = getSelection();
        return foo;
    }

    @Override
    protected boolean collectStats(DateRange2 daterange2, UrlResource urlresource)
    throws Exception
    {
        HashMap hashmap = new HashMap();
        int ai[] = ReportTask7.getKeys();
        JsonObject object = new JsonObject(urlresource.getBody());
        object.parse();
        JsonArray obj = (JsonArray)object.get(strings10[22]);
        int i = obj.size();
        if(ai == null)
        {
            if(i <= 0)
            {
                noData(daterange2);
                return true;
            }
            i = 0;
        }
        for(; i < obj.size(); i++) {
        	JsonObject obj1 = (JsonObject)obj.get(i);
            JsonArray jsonarray = (JsonArray)obj1.get(strings10[20]);
            Key key = Key.of(jsonarray.getString(0), strings10[11]);
            Attributes attributes = MapUtil.getOrCreate(hashmap, key);
            attributes.slot2 = attributes.slot2 + numberParser.parse(jsonarray.getString(1));
            attributes.slot4 = attributes.slot4 + numberParser.parse(jsonarray.getString(2));
            attributes.slot8 = attributes.slot8 + numberParser.parse(jsonarray.getString(5));
            attributes.slot256 = attributes.slot256 + numberParser.parse(jsonarray.getString(3));
            attributes.weight = attributes.weight + numberParser.parseValue(jsonarray.getString(7));
            if(ai != null)
            {
                noData(daterange2);
                return true;
            }
        }

        store(daterange2, hashmap);
        if(ai != null)
        {
            try
            {
                noData(daterange2);
                boolean flag = true;
                return flag;
            }
            catch(Exception exception)
            {
                throw wrap(exception);
            }
        }
        return true;
    }

    protected boolean parseEntries(DateRange2 daterange2, UrlResource urlresource) throws Exception {
        CalendarRule.dump(urlresource, this, strings10[1]);
        int[] ai = ReportTask7.getKeys();
        int j = 0;
        String[][] astring = urlresource.parseTable(0, j, strings10[0]);
        while (j < astring.length) {
            String[] field = astring[j];
            if (ai != null) {
                break;
            }
            int n = field.length;
            if (ai != null) {
                return n != 0;
            }
            if (n > 4) {
                String key = field[0];
                if (key.length() == 10 && key.indexOf('-') == 2) {
                    key = field[0];
                    Key key1 = Key.of(key, strings10[4]);
                    Attributes attributes = new Attributes();
                    attributes.slot2 = numberParser.parse(field[1]);
                    attributes.slot4 = numberParser.parse(field[2]);
                    if (hasFlag((short)256) || resolveText().equals("")) {
                        attributes.slot256 = numberParser.parse(field[3]);
                        if ("".equals(resolveText())) {
                            attributes.slot8 = numberParser.parse(field[5]);
                        }
                    } else {
                        attributes.slot8 = numberParser.parse(field[3]);
                    }
                    attributes.weight = numberParser.parseValue(field[field.length - 2]);
                    store(key1, attributes);
                }
            }
            j++;
        }
        return true;

    }


    @Override
    public CookieTemplate[] getDependencies()
        throws Exception
    {
        return (new CookieTemplate[] {
            new CookieTemplate(strings10[6])
        });
    }

    private static Exception wrap(Exception exception)
    {
        return exception;
    }

    static 
    {
        // decode the string table: length-prefixed chunks, each XORed with a position-dependent key
        String as[] = new String[24];
        int j = 0;
        String s1 = "";
        int k = "".length();
        char c0 = '\004';
        int i = -1;
        do
        {
            i++;
            char ac[] = s1.substring(i, i + c0).toCharArray();
            for(int l = 0; l < ac.length; l++)
            {
                int c1;
                switch(l % 7)
                {
                case 0:
                    c1 = 164;
                    break;
                case 1:
                    c1 = 205;
                    break;
                case 2:
                    c1 = 109;
                    break;
                case 3:
                    c1 = 159;
                    break;
                case 4:
                    c1 = 54;
                    break;
                case 5:
                    c1 = 35;
                    break;
                default:
                    c1 = 98;
                    break;
                }
                ac[l] = (char)(ac[l] ^ (150 ^ c1));
            }
            as[j++] = (new String(ac)).intern();
            if((i += c0) >= k)
                break;
            c0 = s1.charAt(i);
        } while(true);
        s1 = "";
        k = "".length();
        c0 = '\004';
        i = -1;
        do
        {
            i++;
            char ac[] = s1.substring(i, i + c0).toCharArray();
            for(int l = 0; l < ac.length; l++)
            {
                int c1;
                switch(l % 7)
                {
                case 0:
                    c1 = 164;
                    break;
                case 1:
                    c1 = 205;
                    break;
                case 2:
                    c1 = 109;
                    break;
                case 3:
                    c1 = 159;
                    break;
                case 4:
                    c1 = 54;
                    break;
                case 5:
                    c1 = 35;
                    break;
                default:
                    c1 = 98;
                    break;
                }
                ac[l] = (char)(ac[l] ^ (81 ^ c1));
            }
            as[j++] = (new String(ac)).intern();
            if((i += c0) >= k)
                break;
            c0 = s1.charAt(i);
        } while(true);
        strings10 = as;
        rules = (new KeyValue2[] {
            new KeyValue2(strings10[7], strings10[17])
        });
    }

}
