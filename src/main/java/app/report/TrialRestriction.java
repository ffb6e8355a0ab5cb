package app.report;

public class TrialRestriction extends TimedEntity {
    private short[] fullLayout = new short[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1024};
    private short[] compactLayout = new short[]{0, 0, 0, 0, 0, 0, 0, 1024};
    private short[] emptyLayout = new short[0];
    private static final String[] strings;
    private String keyword;

    public static final void launch() {
        Registry2.register(new TrialRestriction(TrialRestriction.strings[6], TrialRestriction.strings[9]));
    }

    public TrialRestriction(String string, String string2) {
        super(string);
        this.setEnabled(true);
        this.setLogin(string2, TrialRestriction.strings[10], TrialRestriction.strings[12]);
        this.keyword = TrialRestriction.strings[4];
        this.setColumns(new String[]{TrialRestriction.strings[13]}, new String[]{TrialRestriction.strings[0]}, new String[]{TrialRestriction.strings[5]});
        Log.logLine(string2 + TrialRestriction.strings[7]);
        this.addField(TrialRestriction.strings[11], TrialRestriction.strings[14]);
        this.setColumnTypes(this.getKeyColumn(), this.emptyLayout);
        this.setCategory(TrialRestriction.strings[1]);
    }

    @Override
    public boolean process(UrlResource response, DateRange2 dateRange2) throws Exception {
        if (this.getName().equals(TrialRestriction.strings[6])) {
            if (dateRange2.end.isAfter(Key.of(2010, 2, 1))) {
                this.keyword = TrialRestriction.strings[8];
                this.setColumnTypes(this.getKeyColumn(), this.compactLayout);
            } else {
                this.keyword = TrialRestriction.strings[4];
                this.setColumnTypes(this.getKeyColumn(), this.fullLayout);
            }
        }
        return super.process(response, dateRange2);
    }

    @Override
    protected boolean tallyPage(UrlResource response, Attributes attributes) throws Exception {
        if (this.getName().equals(TrialRestriction.strings[6])) {
            return this.applyRestriction(response, attributes);
        }
        return super.tallyPage(response, attributes);
    }

    private boolean applyRestriction(UrlResource response, Attributes attributes) {
        String[] stringArray = ReportState.getMarkers();
        if (null == stringArray) {
            stringArray = response.findRowByKey(0, TrialRestriction.strings[3]);
        }
        if (null != stringArray) {
            this.fill(attributes, stringArray);
            return true;
        }
        if (response.contains(keyword)) {
            return true;
        }
        if (Config2.debug) {
            try {
                response.saveToFile(FileUtils.sanitizeFileName(this.getName()) + TrialRestriction.strings[2]);
            }
            catch (Throwable throwable) {
                Log.logThrowable(throwable);
            }
        }
        throw new RuntimeException(this.getName() + TrialRestriction.strings[15]);
    }

    // Decodes the string table: each chunk is XOR-masked with a rotating 7-value key.
    static {
        int[] mask = {208, 37, 238, 23, 135, 54, 253};
        String[] decoded = new String[16];
        java.util.Arrays.fill(decoded, "");
        int count = 0;

        String packed = "";
        int packedLength = packed.length();
        int chunkLength = 8;
        int index = -1;
        while (true) {
            index++;
            char[] chars = packed.substring(index, Math.min(index + chunkLength, packedLength)).toCharArray();
            for (int k = 0; k < chars.length; k++) {
                chars[k] = (char) (chars[k] ^ (12 ^ mask[k % 7]));
            }
            decoded[count++] = new String(chars).intern();
            if ((index += chunkLength) < packedLength) {
                chunkLength = packed.charAt(index);
                continue;
            }
            break;
        }

        packed = "";
        packedLength = packed.length();
        chunkLength = 29;
        index = -1;
        while (true) {
            index++;
            char[] chars = packed.substring(index, Math.min(index + chunkLength, packedLength)).toCharArray();
            for (int k = 0; k < chars.length; k++) {
                chars[k] = (char) (chars[k] ^ (6 ^ mask[k % 7]));
            }
            decoded[count++] = new String(chars).intern();
            if ((index += chunkLength) < packedLength) {
                chunkLength = packed.charAt(index);
                continue;
            }
            break;
        }
        strings = decoded;
    }
}
