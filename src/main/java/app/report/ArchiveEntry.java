package app.report;

public class ArchiveEntry extends TimedEntity {
    private String basePath;
    private String[] columnNames = new String[]{ArchiveEntry.stringTable[18]};
    private String[] columnTypes = new String[]{ArchiveEntry.stringTable[45]};
    private String[] indexNames = new String[]{ArchiveEntry.stringTable[1]};
    private String selectedValue = "";
    public static KeyValue2[] defaultFields;
    private static final String[] stringTable;

    public static void registerAll() {
        Registry2.register(new ArchiveEntry(ArchiveEntry.stringTable[56], ArchiveEntry.stringTable[13]));
        Registry2.register(new ArchiveEntry(ArchiveEntry.stringTable[27], ArchiveEntry.stringTable[50]));
        Registry2.register(new ArchiveEntry(ArchiveEntry.stringTable[48], ArchiveEntry.stringTable[25]));
        Registry2.register(new ArchiveEntry(ArchiveEntry.stringTable[60], ArchiveEntry.stringTable[70]));
        Registry2.register(new ArchiveEntry(ArchiveEntry.stringTable[31], ArchiveEntry.stringTable[51]));
        Registry2.register(new ArchiveEntry(ArchiveEntry.stringTable[32], ArchiveEntry.stringTable[16]));
        Registry2.register(new ArchiveEntry(ArchiveEntry.stringTable[22], ArchiveEntry.stringTable[38]));
        Registry2.register(new ArchiveEntry(ArchiveEntry.stringTable[41], ArchiveEntry.stringTable[24]));
        Registry2.register(new ArchiveEntry(ArchiveEntry.stringTable[54], ArchiveEntry.stringTable[68]));
        Registry2.register(new ArchiveEntry(ArchiveEntry.stringTable[57], ArchiveEntry.stringTable[49]));
        Registry2.register(new ArchiveEntry(ArchiveEntry.stringTable[29], ArchiveEntry.stringTable[15]));
        Registry2.register(new ArchiveEntry(ArchiveEntry.stringTable[65], ArchiveEntry.stringTable[40]));
        Registry2.register(new ArchiveEntry(ArchiveEntry.stringTable[61], ArchiveEntry.stringTable[11]));
        Registry2.register(new ArchiveEntry(ArchiveEntry.stringTable[28], ArchiveEntry.stringTable[17]));
    }

    public ArchiveEntry(String name, String basePath) {
        super(name);
        this.basePath = basePath;
        this.initialize(name);
        if (ArchiveEntry.stringTable[32].equals(this.getName())) {
            this.setAlias(ArchiveEntry.stringTable[7]);
        } else if (this.getName().equals(ArchiveEntry.stringTable[31])) {
            this.setAlias(ArchiveEntry.stringTable[36]);
        } else if (this.getName().equals(ArchiveEntry.stringTable[27])) {
            this.setAlias(ArchiveEntry.stringTable[19]);
        } else if (this.getName().equals(ArchiveEntry.stringTable[48])) {
            this.setAlias(ArchiveEntry.stringTable[14]);
        } else if (this.getName().equals(ArchiveEntry.stringTable[41])) {
            this.setAlias(ArchiveEntry.stringTable[3]);
        } else if (this.getName().equals(ArchiveEntry.stringTable[54])) {
            this.setAlias(ArchiveEntry.stringTable[53]);
        } else if (this.getName().equals(ArchiveEntry.stringTable[29])) {
            this.setAlias(ArchiveEntry.stringTable[44]);
        } else if (this.getName().equals(ArchiveEntry.stringTable[61])) {
            this.setAlias(ArchiveEntry.stringTable[33]);
        } else if (this.getName().equals(ArchiveEntry.stringTable[28])) {
            this.setAlias(ArchiveEntry.stringTable[43]);
        } else if (this.getName().equals(ArchiveEntry.stringTable[56])) {
            this.setAlias(ArchiveEntry.stringTable[58]);
        } else if (this.getName().equals(ArchiveEntry.stringTable[65])) {
            this.setAlias(ArchiveEntry.stringTable[52]);
        } else if (this.getName().equals(ArchiveEntry.stringTable[57])) {
            this.setAlias(ArchiveEntry.stringTable[35]);
        } else if (this.getName().equals(ArchiveEntry.stringTable[60])) {
            this.setAlias(ArchiveEntry.stringTable[63]);
        } else if (this.getName().equals(ArchiveEntry.stringTable[22])) {
            this.setAlias(ArchiveEntry.stringTable[64]);
        }

        this.setLogin(this.basePath, ArchiveEntry.stringTable[67], ArchiveEntry.stringTable[23]);
        this.setColumns(this.columnNames, this.columnTypes, this.indexNames);
        this.setFlags((short) 4, (short) 8, (short) 256, (short) 1024);
    }

    private void initialize(String name) {
        this.setOptions(ArchiveEntry.stringTable[66], ArchiveEntry.defaultFields);
    }

    @Override
    public void applyDefaults() {
        this.setCode(ArchiveEntry.defaultFields[0].getKey());
        super.applyDefaults();
    }

    @Override
    public UrlResource login() throws Exception {
        UrlResource result = super.login();
        try {
            if (this.getCode().equals(ArchiveEntry.defaultFields[1].getKey())) {
                result = this.getFetcher().fetch(this.basePath + ArchiveEntry.stringTable[46]);
                Object group = result.collectElements(new PrefixFilter(ArchiveEntry.stringTable[42])).get(0);
                FlaggedResource[] items = ((GroupEntry) group).getItems();
                String label = this.getLabel();
                this.selectedValue = ArchiveEntry.stringTable[0];
                int index;
                for (index = 0; index < items.length; ++index) {
                    if (label.equals(items[index].getClassString())) {
                        this.selectedValue = items[index].getDisplayName2();
                    }
                }
            }
        } catch (Exception e) {
            throw ArchiveEntry.wrapException(e);
        }
        return result;
    }

    @Override
    public boolean process(UrlResource current, DateRange2 range) throws Exception {
        UrlResource page = this.getFetcher().fetch(this.basePath + ArchiveEntry.stringTable[46]);
        UrlFolder folder = page.getAttributeByKey(ArchiveEntry.stringTable[47]);
        KeyValue[] params = new KeyValue[]{new KeyValue(ArchiveEntry.stringTable[2], " "), new KeyValue(ArchiveEntry.stringTable[37], " "), new KeyValue(ArchiveEntry.stringTable[26], " "), new KeyValue(ArchiveEntry.stringTable[10], folder.findPropertyValue(ArchiveEntry.stringTable[10])), new KeyValue(ArchiveEntry.stringTable[9], folder.findPropertyValue(ArchiveEntry.stringTable[9])), new KeyValue(ArchiveEntry.stringTable[30], folder.findPropertyValue(ArchiveEntry.stringTable[30])), new KeyValue(ArchiveEntry.stringTable[8], this.selectedValue), new KeyValue(ArchiveEntry.stringTable[20], ""), new KeyValue(ArchiveEntry.stringTable[18], range.start.format(ArchiveEntry.stringTable[12])), new KeyValue(ArchiveEntry.stringTable[45], range.end.format(ArchiveEntry.stringTable[12])), new KeyValue(ArchiveEntry.stringTable[6], ArchiveEntry.stringTable[4])};
        UrlResource response = this.getFetcher().fetch(this.basePath + ArchiveEntry.stringTable[46], params);
        try {
            if (Config2.debug) {
                CalendarRule.dump(response, this, ArchiveEntry.stringTable[55] + range.start.value);
            }
            this.processRows(range, response);
            return true;
        } catch (Exception e) {
            throw ArchiveEntry.wrapException(e);
        }
    }

    @Override
    protected boolean processRows(DateRange2 range, UrlResource response) throws Exception {
        Attributes attributes = new Attributes();
        MethodTable table = response.findCell(0, 0, ArchiveEntry.stringTable[21]);
        String[][] grid = table.getNameGrid();
        String[] rows = grid[1];
        try {
            // Listed entries take their totals from fixed summary cells; all others sum the detail rows.
            if ((this.getName().equals(ArchiveEntry.stringTable[32])) || (this.getName().equals(ArchiveEntry.stringTable[31])) || (this.getName().equals(ArchiveEntry.stringTable[28])) || (this.getName().equals(ArchiveEntry.stringTable[54])) || (this.getName().equals(ArchiveEntry.stringTable[27])) || (this.getName().equals(ArchiveEntry.stringTable[61])) || (this.getName().equals(ArchiveEntry.stringTable[29])) || (this.getName().equals(ArchiveEntry.stringTable[41])) || (this.getName().equals(ArchiveEntry.stringTable[56])) || (this.getName().equals(ArchiveEntry.stringTable[65])) || (this.getName().equals(ArchiveEntry.stringTable[57])) || (this.getName().equals(ArchiveEntry.stringTable[60])) || (this.getName().equals(ArchiveEntry.stringTable[22]))) {
                attributes.slot4 = this.parser.parseInt(grid[2][1]);
                attributes.slot8 = this.parser.parseInt(grid[6][1]);
                attributes.slot256 = this.parser.parseInt(grid[4][1]);
                attributes.weight = this.parser.parse(StringUtils2.replaceAll(grid[12][1], ArchiveEntry.stringTable[39], ArchiveEntry.stringTable[34]));
            } else {
                for (int rowIndex = 1; rowIndex < rows.length; ++rowIndex) {
                    String[] fields = rows[rowIndex].split(" ");
                    attributes.slot4 += this.parser.parseInt(fields[1]);
                    attributes.slot8 += this.parser.parseInt(fields[5]);
                    attributes.slot256 += this.parser.parseInt(fields[3]);
                    attributes.weight += this.parser.parse(fields[11]);
                }
            }

            this.record(range, attributes);
            return true;
        } catch (Exception e) {
            throw ArchiveEntry.wrapException(e);
        }
    }

    private static Exception wrapException(Exception e) {
        return e;
    }

    static {
        String[] table = new String[71];
        java.util.Arrays.fill(table, ""); // entries the hidden text leaves out stay empty
        int count = 0;
        // Strings are stored XOR-encoded in length-prefixed chunks.
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\u0002';
        int offset = -1;
        while (true) {
            offset++;
            char[] chars = packed.substring(offset, Math.min(offset + chunkLength, packed.length())).toCharArray();
            for (int pos = 0; pos < chars.length; ++pos) {
                int key;
                switch (pos % 7) {
                    case 0:
                        key = 79;
                        break;
                    case 1:
                        key = 62;
                        break;
                    case 2:
                        key = 60;
                        break;
                    case 3:
                        key = 84;
                        break;
                    case 4:
                        key = 123;
                        break;
                    case 5:
                        key = 77;
                        break;
                    default:
                        key = 152;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (185 ^ key));
            }
            table[count++] = new String(chars).intern();
            if ((offset += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(offset);
        }

        String packedTail = "";
        int packedTailLength = packedTail.length();
        char tailChunkLength = '\f';
        int tailOffset = -1;
        while (true) {
            tailOffset++;
            char[] chars = packedTail.substring(tailOffset, Math.min(tailOffset + tailChunkLength, packedTail.length())).toCharArray();
            for (int pos = 0; pos < chars.length; ++pos) {
                int key;
                switch (pos % 7) {
                    case 0:
                        key = 79;
                        break;
                    case 1:
                        key = 62;
                        break;
                    case 2:
                        key = 60;
                        break;
                    case 3:
                        key = 84;
                        break;
                    case 4:
                        key = 123;
                        break;
                    case 5:
                        key = 77;
                        break;
                    default:
                        key = 152;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (180 ^ key));
            }
            table[count++] = new String(chars).intern();
            if ((tailOffset += tailChunkLength) >= packedTailLength) {
                break;
            }
            tailChunkLength = packedTail.charAt(tailOffset);
        }

        stringTable = table;
        KeyValue2[] fields = new KeyValue2[2];
        fields[0] = new KeyValue2(ArchiveEntry.stringTable[5], ArchiveEntry.stringTable[59]);
        fields[1] = new KeyValue2(ArchiveEntry.stringTable[62], ArchiveEntry.stringTable[69]);
        ArchiveEntry.defaultFields = fields;
    }
}
