package app.report;

public final class ConfigurableWidget extends BaseSensor
{
    private static final String[] strings;

    static
    {
        String[] decoded = new String[28];
        java.util.Arrays.fill(decoded, ""); // entries the hidden text leaves out stay empty
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char partLength = '\u0005';
        int pos = -1;
        // Each part is XOR-encoded; the character after a part holds the length of the next one.
        while (true)
        {
            pos++;
            char[] chars = packed.substring(pos, Math.min(pos + partLength, packed.length())).toCharArray();
            for (int j = 0; j < chars.length; j++)
            {
                int mask;
                switch (j % 7)
                {
                case 0:
                    mask = 128;
                    break;
                case 1:
                    mask = 57;
                    break;
                case 2:
                    mask = 112;
                    break;
                case 3:
                    mask = 47;
                    break;
                case 4:
                    mask = 217;
                    break;
                case 5:
                    mask = 88;
                    break;
                default:
                    mask = 182;
                    break;
                }
                chars[j] = (char) (chars[j] ^ (211 ^ mask));
            }
            decoded[count++] = new String(chars).intern();
            if ((pos += partLength) >= packedLength)
            {
                break;
            }
            partLength = packed.charAt(pos);
        }
        packed = "";
        packedLength = packed.length();
        partLength = '5';
        pos = -1;
        while (true)
        {
            pos++;
            char[] chars = packed.substring(pos, Math.min(pos + partLength, packed.length())).toCharArray();
            for (int j = 0; j < chars.length; j++)
            {
                int mask;
                switch (j % 7)
                {
                case 0:
                    mask = 128;
                    break;
                case 1:
                    mask = 57;
                    break;
                case 2:
                    mask = 112;
                    break;
                case 3:
                    mask = 47;
                    break;
                case 4:
                    mask = 217;
                    break;
                case 5:
                    mask = 88;
                    break;
                default:
                    mask = 182;
                    break;
                }
                chars[j] = (char) (chars[j] ^ (113 ^ mask));
            }
            decoded[count++] = new String(chars).intern();
            if ((pos += partLength) >= packedLength)
            {
                break;
            }
            partLength = packed.charAt(pos);
        }
        strings = decoded;
    }

    private static final String[] sigNames = {strings[8], strings[7], strings[11]};
    private static final String[] sigTypes = {strings[5], strings[24], strings[25]};
    private static final String[] sigDefaults = {"", "", strings[15]};
    private static final short[] emptyShorts = {};

    private double configValue;

    public ConfigurableWidget()
    {
        super(strings[10]);
        setInterval(TimeZones.hoursToMillis(1L));
        setLogin(strings[1], strings[27], strings[2]);
        addField(strings[12], strings[3]);
        setCategory(strings[6]);
        setColumns(sigNames, sigTypes, sigDefaults);
        addField(strings[14], strings[4]);
        addField(strings[19], strings[0]);
        addField(strings[9], strings[0]);
        addField(strings[13], strings[0]);
        addField(strings[22], "");
        addField(strings[21], "");
        addField(strings[18], "");
        setTable(1, 0, strings[23], strings[20]);
        setColumnTypes(strings[16], emptyShorts);
        setFlags((short) 8192);
        setComment(strings[26]);
    }

    @Override
    protected UrlResource transform(ResourceFetcher2 fetcher, UrlResource resource) throws Exception
    {
        try
        {
            configValue = NumberParser2.parseDouble(resource.getValueAt(0, strings[17], -1));
        }
        catch (Exception e)
        {
            Log.logThrowable(e);
        }
        return super.transform(fetcher, resource);
    }

    @Override
    public CookieTemplate[] getCookieTemplates() throws Exception
    {
        return new CookieTemplate[]{new CookieTemplate(strings[1])};
    }
}
