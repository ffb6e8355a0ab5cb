package app.report;

import java.util.HashMap;

import org.apache.commons.lang.StringUtils;

public class ModifierRemapper
extends TimedEntity
{
    private static final String strings[];
    private static final String[] singleNames;
    private static final String[] defaultNames;
    private static final String[] pairNames;
    private HashMap<String, Integer> flagsByName;

    static {
        String decoded[] = new String[28];
        int count = 0;

        // First packed block, each chunk prefixed by its length.
        String packed = ""; int packedLength = "".length(); char chunkLength = '\003'; int pos = -1;
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, Math.min(pos + chunkLength, packed.length())).toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 7) {
                case 0: 
                    mask = 8; break;
                case 1: 
                    mask = 207; break;
                case 2: 
                    mask = 39; break;
                case 3: 
                    mask = 240; break;
                case 4: 
                    mask = 94; break;
                case 5: 
                    mask = 21; break;
                default: 
                    mask = 41;
                }
                chars[i] = ((char)(chars[i] ^ (92 ^ mask)));
            }
            decoded[(count++)] = new String(chars).intern();
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            break;
        }

        // Second packed block, decoded with a different key.
        packed = ""; packedLength = "".length(); chunkLength = '\b'; pos = -1;
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, Math.min(pos + chunkLength, packed.length())).toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 7) {
                case 0: 
                    mask = 8; break;
                case 1: 
                    mask = 207; break;
                case 2: 
                    mask = 39; break;
                case 3: 
                    mask = 240; break;
                case 4: 
                    mask = 94; break;
                case 5: 
                    mask = 21; break;
                default: 
                    mask = 41;
                }
                chars[i] = ((char)(chars[i] ^ (152 ^ mask)));
            }
            decoded[(count++)] = new String(chars).intern();
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            break;
        }

        strings = decoded;
        singleNames = new String[] { strings[27] };
        defaultNames = new String[] { strings[2] };
        pairNames = new String[] { strings[12], strings[15] };
    }

    public ModifierRemapper() {
        super(strings[9]);
        setLogin(strings[1], strings[21], strings[26]);
        setCategory(strings[23]);
        setColumns(singleNames, defaultNames, pairNames);
        addField(strings[20], strings[13]);
        setFlags((short) 2, (short) 8, (short) 256, (short) 1024);
        setLabel(strings[19]);
        initFlagMap();
    }

    private void initFlagMap() {
        flagsByName = new HashMap<String, Integer>();
        flagsByName.put(strings[6], Integer.valueOf(2));
        flagsByName.put(strings[4], Integer.valueOf(256));
        flagsByName.put(strings[7], Integer.valueOf(8));
        flagsByName.put(strings[18], Integer.valueOf(1024));
    }

    @Override
    protected boolean processRows(DateRange2 range2, UrlResource resource2) throws Exception {
        MethodTable table = resource2.findCell(0, 0, strings[8]);
        String[] headerTokens = replacePrefixed((table.getChild(0)).getNames());
        String[][] rows = table.getNameGrid();
        short[] headerFlags = ItemSync.toShortIds(headerTokens, flagsByName);
        int mode = Flags.getThreshold();
        HashMap grouped = new HashMap();

        for (int i = 8; i < rows.length - 1; ) {
            String[] values = rows[i];
            String[] normalized = filterArgs(range2, values);
            StatBonusList.applyEach(this, MapUtil.getOrCreate(grouped, Key.parse(normalized[0], pairNames[1])), values, headerFlags);
            i += 9;
            if (mode == 0) {
                return true;
            }
        }
        record(range2, grouped);
        return true;
    }

    private String[] replacePrefixed(String[] parts) {
        int i = Flags.getPhase();
        int j = 0;
        while (j < parts.length) {
            if (hasMarkerPrefix(parts[j])) {
                parts[j] = strings[18];
            }
            j++;
            if (i != 0) {
                break;
            }
        }
        return parts;
    }

    private boolean hasMarkerPrefix(String value)
    {
        int k = Flags.getThreshold();
        boolean matches = value.startsWith(strings[25]);
        if (k != 0) {
            if (!matches) {
                return false;
            }
            matches = value.endsWith("");
        }
        return matches;
    }

    @Override
    protected String[] filterArgs(DateRange2 range2, String[] values) {
        int i = Flags.getPhase();
        String textValue = values[(values.length - 2)];
        String label = values[3];
        if ((i == 0) && (label.equals(strings[0]) || label.equals(strings[17]) || label.equals(strings[3]))) {
            setType(label);
        } else {
            try {
                throw new Exception(strings[11]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        values[0] = values[0].replaceAll(strings[22], "").replaceAll(strings[10], "").replaceAll(strings[16], "").replaceAll(strings[5], "");
        int j = 0;
        while (j < values.length) {
            values[j] = StringUtils.remove(values[j], " ");
            j++;
            if (i != 0) {
                return values;
            }
        }
        boolean found = textValue.contains(strings[24]);
        if (i == 0) {
            if (!found) {
                return values;
            }
            found = textValue.contains(strings[14]);
        }
        if (!found)
        {
            values[(values.length - 1)] = StringUtils.replace(textValue, strings[24], strings[14]);
        }
        return values;
    }

    private static Exception passThrough(Exception exception) {
        return exception;
    }
}
