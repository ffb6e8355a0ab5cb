package app.report;

public final class FilterChain
extends BaseTask2 {
    private static final String[] strings;
    private static final String[] headerNames;
    private static final String[] headerValues;

    // Decodes the packed string table.
    static {
        String[] decoded = new String[20];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u001b';
        int offset = -1;
        while (true) {
            ++offset;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            for (int i = 0; i < chars.length; ++i) {
                int key;
                switch (i % 7) {
                    case 0: {
                        key = 82;
                        break;
                    }
                    case 1: {
                        key = 180;
                        break;
                    }
                    case 2: {
                        key = 124;
                        break;
                    }
                    case 3: {
                        key = 27;
                        break;
                    }
                    case 4: {
                        key = 249;
                        break;
                    }
                    case 5: {
                        key = 52;
                        break;
                    }
                    default: {
                        key = 63;
                    }
                }
                chars[i] = (char)(chars[i] ^ (216 ^ key));
            }
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(offset);
        }
        packed = "";
        packedLength = "".length();
        chunkLength = 'l';
        offset = -1;
        while (true) {
            ++offset;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            for (int i = 0; i < chars.length; ++i) {
                int key;
                switch (i % 7) {
                    case 0: {
                        key = 82;
                        break;
                    }
                    case 1: {
                        key = 180;
                        break;
                    }
                    case 2: {
                        key = 124;
                        break;
                    }
                    case 3: {
                        key = 27;
                        break;
                    }
                    case 4: {
                        key = 249;
                        break;
                    }
                    case 5: {
                        key = 52;
                        break;
                    }
                    default: {
                        key = 63;
                    }
                }
                chars[i] = (char)(chars[i] ^ (106 ^ key));
            }
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(offset);
        }
        strings = decoded;
        headerNames = StringUtils2.split(strings[10], strings[5]);
        headerValues = StringUtils2.split(strings[4], strings[19]);
    }

    public FilterChain() {
        super(FilterChain.strings[7]);
        this.setInfo(FilterChain.strings[15], FilterChain.strings[3], FilterChain.strings[1]);
        this.addTag(FilterChain.strings[17]);
        this.addTag(FilterChain.strings[9]);
        this.setHeaders(headerNames, headerValues);
        this.setColumnLayout(-2, 0, FilterChain.strings[13], -2);
        this.setCodes(new short[0]);
    }

    protected void normalizeEntry(String[] values) {
        values[values.length - 3] = StringUtils2.clean(values[values.length - 3], "");
    }

    @Override
    public boolean handle(UrlResource resource, DateRange2 range) throws Exception {
        Attributes attributes = new Attributes();
        UrlResource firstPage = this.getFetcher().fetch(FilterChain.strings[14] + range.start.month + FilterChain.strings[11] + range.start.year + FilterChain.strings[8]);
        this.parsePage(range, firstPage, attributes);
        UrlResource secondPage = this.getFetcher().fetch(FilterChain.strings[18] + range.start.month + FilterChain.strings[11] + range.start.year + FilterChain.strings[8]);
        this.parsePage(range, secondPage, attributes);
        this.finish(range, attributes);
        return true;
    }

    @Override
    protected boolean runFilters(UrlResource resource, Attributes attributes) throws Exception {
        String[] args = Environment2.getArguments();
        if (args != null && this.converter != null) {
            resource = this.convert(resource);
        }
        if (args != null && this.filters != null) {
            if (this.marker != null && resource.contains(this.marker)) {
                return true;
            }
            int n = 0;
            while (n < this.filters.length) {
                this.filters[n].apply(this, attributes, resource);
                ++n;
            }
            return true;
        }
        if (args != null && this.parser == null) {
            throw new RuntimeException(this.getName() + FilterChain.strings[6]);
        }
        if (args != null && this.target == null) {
            throw new RuntimeException(this.getName() + FilterChain.strings[0]);
        }
        String[] values = this.parser.parse(resource);
        if (args != null) {
            if (values != null) {
                this.normalizeEntry(values);
                this.applyValues(attributes, values);
                this.storeValues(attributes, values);
                return true;
            }
        }
        if (args != null && this.optional) {
            return true;
        }
        if (this.marker != null) {
            if (resource.contains(this.marker)) {
                return true;
            }
            if (args == null) {
                return false;
            }
            if (Config2.debug) {
                try {
                    resource.saveToFile(FileUtils.toFileName(this.getName()) + FilterChain.strings[2]);
                }
                catch (Throwable e) {
                    Log.error(e);
                }
            }
            throw new RuntimeException(this.getName() + FilterChain.strings[12]);
        }
        if (Config2.debug) {
            try {
                resource.saveToFile(FileUtils.toFileName(this.getName()) + FilterChain.strings[2]);
            }
            catch (Throwable e) {
                Log.error(e);
            }
        }
        throw new RuntimeException(this.getName() + FilterChain.strings[16]);
    }
}
