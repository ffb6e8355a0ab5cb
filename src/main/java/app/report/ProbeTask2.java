package app.report;

import org.apache.commons.lang.StringUtils;

public class ProbeTask2 extends TimedEntity {

    private static final String[] inputNames;
    private static final String[] outputNames;
    private static final String[] keyNames;

    private String  suffix;

    private static final String[] strings;


    public static final void registerDefaults() {
        Registry2.register(new ProbeTask2(strings[27], strings[19]));
        Registry2.register(new ProbeTask2(strings[4], strings[7]));
        Registry2.register(new ProbeTask2(strings[25], strings[47]));
        Registry2.register(new ProbeTask2(strings[13], strings[40]));
        Registry2.register(new ProbeTask2(strings[43], strings[56]));
        Registry2.register(new ProbeTask2(strings[14], strings[67]));
        Registry2.register(new ProbeTask2(strings[61], strings[65]));
        Registry2.register(new ProbeTask2(strings[18], strings[59]));
        Registry2.register(new ProbeTask2(strings[53], strings[69]));
        Registry2.register(new ProbeTask2(strings[21], strings[33]));
        Registry2.register(new ProbeTask2(strings[49], strings[66]));
        Registry2.register(new ProbeTask2(strings[22], strings[35]));
        Registry2.register(new ProbeTask2(strings[60], strings[62]));
        Registry2.register(new ProbeTask2(strings[2], strings[12]));
        Registry2.register(new ProbeTask2(strings[1], strings[23]));
        Registry2.register(new ProbeTask2(strings[34], strings[36]));
        Registry2.register(new ProbeTask2(strings[58], strings[32]));
        Registry2.register(new ProbeTask2(strings[11], strings[39]));
        Registry2.register(new ProbeTask2(strings[55], strings[30]));
        Registry2.register(new ProbeTask2(strings[45], strings[31], strings[63]));
        Registry2.register(new ProbeTask2(strings[8], strings[9]));
        Registry2.register(new ProbeTask2(strings[48], strings[70]));
        Registry2.register(new ProbeTask2(strings[50], strings[26]));
        Registry2.register(new ProbeTask2(strings[68], strings[71]));
    }


    @Override
    public void reset() {
        super.reset();
    }

    @Override
    public CookieTemplate[] getCookieTemplates() throws Exception {
        return super.getCookieTemplates();
    }

    @Override
    public UrlResource login() throws Exception {
        return super.login();
    }

    private ProbeTask2(String name, String description, String suffix) {
        super(name);
        this.suffix = suffix;
        setInterval(TimeZones.hoursToMillis(4L));
        if (!StringUtils.equals(name, strings[54]))
            description += "";

        setLogin(description, strings[46], strings[28]);
        if (StringUtils.equals(getName(), strings[58]))
            setType(strings[64]);
        else
            setType(strings[17]);

        setColumns(inputNames, outputNames, keyNames);

        addField(strings[24], strings[20]);
        addField(strings[16], strings[57]);
        addField(strings[44], strings[42]);

        setFlags((short)2, (short)8, (short)1024);
        setLabel(suffix + strings[10]);

    }

    private ProbeTask2(String name, String description) {
        this(name, description, strings[3]);
    }

    @Override
    public boolean process(UrlResource request, DateRange2 dr) throws Exception {

        boolean success = true;

        for (Key key = dr.start; key.isBefore(dr.end); key = key.next()) {
            boolean needToProcess = accepts(key);
            if (needToProcess) {
                getFetcher().clearHeaders();
                UrlResource response = submit(bindings[0], new DateRange2(key), inputNames, outputNames, keyNames);
                if (Config2.debug)
                    CalendarRule.dump(response, this, "");
                getFetcher().clearHeaders();
                accumulateStats(key, buildResult(response, key));
            }
        }
        return success;
    }

    private UrlResource buildResult(UrlResource request, Key key) throws Exception {
        getFetcher().putHeader(strings[38], strings[15]);
        String app_id = key.format(keyNames[0]);
        String strURL =strings[52] +app_id + strings[37] +app_id + strings[0];
        UrlResource response = getFetcher().fetch(strURL);

        if (Config2.debug)
            CalendarRule.dump(response, this, strings[5]);
        getFetcher().disconnect();

        return response;
    }

    @Override
    public boolean accumulateStats(Key key, UrlResource ur)
            throws Exception {

        String s = ur.getText();
        JsonObject jo = new JsonObject(s);
        JsonArray outputs = jo.getArray(strings[6]);

        // sum columns 5, 8 and 10 over all rows
        Attributes st = new Attributes();
        for (int idx = 0; idx < outputs.length(); idx++) {
            JsonArray outrow = outputs.getArray(idx);
            { st.slot2 += parser.parseInt(outrow.getString(5));
                st.slot8 += parser.parseInt(outrow.getString(8));
                st.weight += parser.parse(outrow.getString(10));
            }
        }

        record(key, st);
        return true;
    }

    static {
        int b = 118;
        String[] strs = new String[72];
        int j = 0;
        String s = "";
        char ch = 5;
        int k = -1;
        while (true) {
            k++;
            char[] cData = s.substring(k, Math.min(k + ch, s.length())).toCharArray();
            char[] x = cData;
            for (int i=0 ; x.length > i ; i++) {
                cData[i] = (char) (x[i]^(b^(i%7==0?147:i%7==1?240:i%7==2?140:i%7==3?95:i%7==4?4:i%7==5?4:14)));
            }
            strs[j++] = (new String(cData)).intern();
            k += ch;
            if (k<s.length())
                ch = s.charAt(k);
            else break;
        }
        s = "";
        ch = 30;
        k = -1;
        while (true) {
            k++;
            char[] cData = s.substring(k, Math.min(k + ch, s.length())).toCharArray();
            char[] x = cData;
            for (int i=0 ; x.length > i ; i++) {
                cData[i] = (char) (x[i]^(108^(i%7==0?147:i%7==1?240:i%7==2?140:i%7==3?95:i%7==4?4:i%7==5?4:14)));
            }
            strs[j++] = (new String(cData)).intern();
            k += ch;
            if (k<s.length())
                ch = s.charAt(k);
            else break;
        }

        strings = strs;

        inputNames = new String[]{strings[29]};
        outputNames = new String[]{strings[41]};
        keyNames = new String[]{strings[51]};
    }
}
