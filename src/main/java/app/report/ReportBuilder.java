package app.report;

import javax.swing.JOptionPane;
import javax.swing.JToggleButton;

import org.apache.commons.lang.StringUtils;

import java.awt.Component;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

public class ReportBuilder {
    private static final Setting[] legs;
    private static final String[] labels;
    private static final String lineSeparator;

    public ReportBuilder() {
    }

    public static String buildReport() {
        StringBuilder report = new StringBuilder();
        report.append(formatTimestamp()).append(lineSeparator).append(lineSeparator);
        String legsSection = buildLegsReport();
        report.append(legsSection);
        return report.toString();
    }

    private static String formatTimestamp() {
        SimpleDateFormat formatter = new SimpleDateFormat(labels[13]);
        formatter.setTimeZone(TimeZones.zoneOffsetMinus8Alias);
        String timestamp = formatter.format(new Date());
        return labels[17] + timestamp + "";
    }

    public static String buildLegsReport() {
        StringBuilder result = new StringBuilder();
        AliasIndex registry = AliasIndex.getInstance();
        List<Session2> registryPositions = registry.listPages(false);
        String[] configValues = NumberParser2.getConfig();
        Setting[] legList = legs;
        int legCount = legList.length;
        int index = 0;

        while(true) {
            if (index < legCount) {
                Setting leg = legList[index];
                DateRange2 config = leg.getSetting();
                Attributes aggregates = aggregateGreeks(config, registryPositions);
                String entry = formatLeg(aggregates, leg);
                result.append(entry).append(lineSeparator);
                if (configValues != null) {
                    break;
                }

                ++index;
                if (configValues == null) {
                    continue;
                }
            }

            return result.toString();
        }

        return result.toString();
    }

    private static String formatLeg(Attributes aggregates, Setting config) {
        StringBuilder sb = new StringBuilder();
        sb.append(config.getName()).append(':').append(lineSeparator);
        sb.append(formatColumn(7)).append(aggregates.slot8).append(lineSeparator);
        sb.append(formatColumn(8)).append(aggregates.slot16).append(lineSeparator);
        sb.append(formatColumn(14)).append(Calculator.names[Calculator.currentMode()] + " " + NumberParser2.doubleParser.formatValue(aggregates.weight)).append(lineSeparator);
        return sb.toString();
    }

    private static String formatColumn(int setting) {
        StringBuilder sb = new StringBuilder();
        sb.append(labels[4]).append(ColumnPresets.columns[setting].key).append(labels[7]);
        return sb.toString();
    }

    public static String buildFullReport() {
        StringBuilder report = new StringBuilder();
        report.append(buildHeader()).append(buildTables()).append(buildSummary()).append(buildFooter());
        return report.toString();
    }

    /**
     * When the server settings name a server: writes the full report to a file in the program's
     * folder and uploads it to that server and folder; a failed upload is logged and shown.
     */
    public static void uploadReport(Component owner) {
        String server = Prefs.get(Config3.SERVER, "");
        if (server.length() == 0) {
            return;
        }
        File file = new File(Prefs.timestampPrefix + "report.html");
        try {
            Files.writeString(file.toPath(), buildFullReport());
            FtpUploader.upload(file.getPath(), Prefs.get(Config3.USER, ""), Prefs.get(Config3.PASSWORD, ""), server,
                    new File(Prefs.get(Config3.PATH, ""), file.getName()).getPath(), false);
        } catch (Exception e) {
            Log.logThrowable(e);
            JOptionPane.showMessageDialog(owner, Messages.getMessage("upload.failed") + "\n" + e.getMessage(),
                    Messages.getMessage("options.server.mode"), JOptionPane.ERROR_MESSAGE);
        }
    }

    public static String buildHeader() {
        StringBuffer sb = new StringBuffer();
        sb.append(labels[10]).append(labels[31]);
        String[] configValues = NumberParser2.getConfig();
        sb.append(labels[20]).append(labels[73]).append(labels[2]).append(labels[51]).append(labels[43]).append(labels[58]).append(labels[57]).append(labels[56]).append(labels[44]);
        sb.append(labels[22]).append(labels[69]).append(labels[39]).append(labels[12]).append(labels[65]).append(labels[54]).append(labels[66]).append(labels[63]).append(labels[38]).append(labels[59]);
        sb.append(labels[68]).append(labels[21]).append(labels[0]);
        SimpleDateFormat timeNow = new SimpleDateFormat(StringUtils.defaultString(labels[18]));
        TimeZone tz = TimeZone.getTimeZone(Prefs.get(labels[15], TimeZone.getDefault().getID()));
        boolean shouldAdjustDST = StringUtils.defaultString(Prefs.get(labels[64], labels[30])).equals(labels[8]);
        int actualOffset = tz.getRawOffset();
        if (configValues == null) {
            if (shouldAdjustDST) {
                actualOffset += 3600000;
            }

            tz.setRawOffset(actualOffset);
            timeNow.setTimeZone(tz);
            sb.append(labels[50]).append(labels[71] + timeNow.format(new Date()) + labels[67]).append(labels[40]).append(labels[62]);
        }

        String header = sb.toString();
        if (configValues != null) {
            CalendarRule.setState(new int[1]);
        }

        return header;
    }

    public static Object buildTables() {
        StringBuilder sb = new StringBuilder();
        String[] paths = Sources.paths;
        int pathCount = paths.length;
        String[] configValues = NumberParser2.getConfig();
        int index = 0;

        while (index < pathCount) {
            String path = paths[index];
            if (configValues == null) {
                if (configValues != null) {
                    return path;
                }

                if (isEnabled(path)) {
                    List<Session2> positions = loadPositions(path);
                    String table = formatTable(legs, positions, path);
                    sb.append(table);
                    Log.logLine(labels[1]);
                }

                ++index;
            }

            if (configValues != null) {
                break;
            }
        }

        return sb.toString();
    }

    private static boolean isEnabled(String path) {
        NumberParser2.getConfig();
        StringBuilder sb = new StringBuilder();
        String value = Prefs.get(sb.append(labels[28]).append(path).toString(), labels[70]);
        return value == null || value.equals(labels[5]);
    }

    private static List<Session2> loadPositions(String path) {
        String[] configValues = NumberParser2.getConfig();
        String target = path;
        List<Session2> positions;
        if (configValues == null) {
            if (target.equals(Sources.primary)) {
                Log.logPart(labels[74]);
                AliasIndex registry = AliasIndex.getInstance();
                positions = registry.listPages(false);
                if (configValues == null) {
                    return positions;
                }
            }

            StringBuilder sb = new StringBuilder();
            Log.logPart(sb.append(labels[11]).append(path).append(labels[46]).toString());
            target = path;
        }

        positions = queryPositions(target);
        return positions;
    }

    public static String buildSummary() {
        StringBuilder sb = new StringBuilder();
        Log.logLine(labels[3]);
        List<Session2> positions = queryPositions(labels[23]);
        Setting[] selectedLegs = selectedLegs();
        sortPositions(positions);
        String formatted = formatRows(selectedLegs, positions);
        sb.append(formatted);
        Log.logLine(labels[37]);
        return sb.toString();
    }

    private static List<Session2> queryPositions(String filter) {
        Registry registry = Registry.getInstance();
        String[] configValues = NumberParser2.getConfig();
        Version entry = registry.findEntry(filter);
        Version found = entry;
        if (configValues == null) {
            if (found == null) {
                return new ArrayList<>();
            }

            found = entry;
        }

        List<Session2> matches = Registry.findMatching(found.getNumber());
        return matches;
    }

    private static Setting[] selectedLegs() {
        Setting[] locked = new Setting[2];
        String[] configValues = NumberParser2.getConfig();
        LegSelector toggles = new LegSelector();
        JToggleButton[] buttons = toggles.getToggles();
        int index = 0;
        int buttonIndex = 0;

        while(buttonIndex < buttons.length) {
            if (buttons[buttonIndex].isSelected()) {
                locked[index++] = LegSelector.settings[buttonIndex];
            }

            ++buttonIndex;
            if (configValues != null) {
                break;
            }
        }

        return locked;
    }

    private static void sortPositions(List<Session2> positions) {
        int opt = Prefs.getInt(labels[55]);
        boolean field = Boolean.parseBoolean(Prefs.get(labels[49], labels[30]));
        Collections.sort(positions, new ItemOrder(opt, field));
    }

    public static String formatTable(Setting[] settings, List<Session2> positions, String identifier) {
        StringBuilder sb = new StringBuilder();
        String[] configValues = NumberParser2.getConfig();
        sb.append(formatTitle(identifier));
        int mode = Calculator.currentMode();
        String modeStr = Calculator.names[mode];
        int i = 0;

        // Settings are compared side by side in pairs
        while(true) {
            if (i < settings.length) {
                sb.append(formatComparison(settings[i].getName(), settings[i + 1].getName()));
                DateRange2 cfg1 = settings[i].getSetting();
                DateRange2 cfg2 = settings[i + 1].getSetting();
                Attributes totals1 = aggregateGreeks(cfg1, positions);
                Attributes totals2 = aggregateGreeks(cfg2, positions);
                String fieldRows = formatFieldRows(totals1, totals2, modeStr, (Session2)null);
                sb.append(fieldRows);
                i += 2;
                if (configValues != null) {
                    break;
                }

                if (configValues == null) {
                    continue;
                }
            }

            sb.append(formatClosing());
            break;
        }

        return sb.toString();
    }

    private static String formatTitle(String identifier) {
        StringBuilder sb = new StringBuilder();
        sb.append(labels[0]).append(labels[53]).append(labels[29] + identifier + labels[67]).append(labels[40]);
        return sb.toString();
    }

    private static String formatClosing() {
        StringBuilder sb = new StringBuilder();
        sb.append(labels[62]);
        return sb.toString();
    }

    public static String formatRows(Setting[] settings, List<Session2> positions) {
        StringBuilder sb = new StringBuilder();
        String[] configValues = NumberParser2.getConfig();
        sb.append(formatRowsHeader());
        DateRange2 cfg1 = settings[0].getSetting();
        DateRange2 cfg2 = settings[1].getSetting();
        String leg1Name = settings[0].getName();
        String leg2Name = settings[1].getName();
        int mode = Calculator.currentMode();
        String modeStr = Calculator.names[mode];
        Iterator iterator = positions.iterator();

        while(true) {
            if (iterator.hasNext()) {
                Session2 p = (Session2)iterator.next();
                StringBuilder triggerLog = new StringBuilder();
                Log.logPart(triggerLog.append(labels[42]).append(p.getName()).append(labels[46]).toString());
                String posHeader = formatPositionHeader(p);
                sb.append(posHeader);
                String comparison = formatComparison(leg1Name, leg2Name);
                sb.append(comparison);
                Attributes greeks1 = p.evaluate(cfg1, mode);
                Attributes greeks2 = p.evaluate(cfg2, mode);
                String fieldRows = formatFieldRows(greeks1, greeks2, modeStr, p);
                sb.append(fieldRows);
                Log.logLine(labels[1]);
                if (configValues != null) {
                    break;
                }

                if (configValues == null) {
                    continue;
                }
            }

            sb.append(labels[62]);
            break;
        }

        return sb.toString();
    }

    private static Object formatRowsHeader() {
        StringBuilder sb = new StringBuilder();
        sb.append(labels[0]).append(labels[53]).append(labels[72]).append(labels[40]);
        return sb.toString();
    }

    private static String formatPositionHeader(Session2 pos) {
        StringBuilder sb = new StringBuilder();
        String type = describeType(pos);
        return sb.append(labels[60]).append(type).append(pos.getName()).append(labels[35]).toString();
    }

    private static String describeType(Session2 pos) {
        String result = "";
        String[] configValues = NumberParser2.getConfig();
        String none = "";
        String stateOneLabel = labels[24];
        String stateFourLabel = labels[26];
        String stateEightLabel = labels[48];
        String flaggedLabel = labels[14];
        int state = pos.getState();
        if (configValues == null) {
            switch (state) {
                case 0:
                case 2:
                    result = none;
                    break;
                case 1:
                    result = stateOneLabel;
                    break;
                case 4:
                    result = stateFourLabel;
                    break;
                case 8:
                    result = stateEightLabel;
                    break;
                default:
                    // Any other state is only labelled when bit 0x80 is set
                    if ((pos.getState() & 0x80) != 0) {
                        result = flaggedLabel;
                    }
                    break;
            }

            state = result.equals("") ? 1 : 0;
        }

        if (state != 0) {
            return result;
        }

        StringBuilder sb = new StringBuilder();
        return sb.append(labels[9]).append(result).append(labels[52]).toString();
    }

    public static String buildFooter() {
        StringBuffer sb = new StringBuffer();
        sb.append(labels[45]).append(labels[6]);
        return sb.toString();
    }

    public static Attributes aggregateGreeks(DateRange2 settings, List<Session2> positions) {
        Attributes total = new Attributes();
        int mode = Calculator.currentMode();
        String[] configValues = NumberParser2.getConfig();
        Iterator iterator = positions.iterator();

        while (iterator.hasNext()) {
            Session2 pos = (Session2)iterator.next();
            Attributes contribution = pos.evaluate(settings, mode);
            if (configValues != null) {
                return contribution;
            }

            short originalMask = pos.getBits();
            int inverted = pos.isActive() ? 1 : 0;
            if (configValues == null) {
                if (inverted != 0) {
                    contribution.addTo(total, originalMask);
                    if (configValues != null) {
                        contribution.subtractFrom(total, clearBits(clearBits(originalMask, (short)2), (short)4));
                    }
                } else {
                    contribution.subtractFrom(total, clearBits(clearBits(originalMask, (short)2), (short)4));
                }
            } else {
                contribution.subtractFrom(total, (short)inverted);
            }

            if (configValues != null) {
                break;
            }
        }

        return total;
    }

    private static short clearBits(short value, short bits) {
        return (short)(value & ~bits);
    }

    private static String formatComparison(String name1, String name2) {
        StringBuilder sb = new StringBuilder();
        sb.append(labels[36]).append(labels[71] + name1 + labels[41]).append("\n").append(labels[71] + name2 + labels[41]).append(labels[19]);
        return sb.toString();
    }

    private static String formatFieldRows(Attributes totals1, Attributes totals2, String modeStr, Session2 pos) {
        StringBuilder sb = new StringBuilder();
        String[] configValues = NumberParser2.getConfig();
        // the fields of the switch below: the first count (5) to the amount (14)
        int idx = 5;
        int end = 14;
        int rowNum = 0;

        for(int i = idx; i <= end; ++i) {
            String fieldKey = ColumnPresets.columns[i].key;
            StringBuilder prefsKey = new StringBuilder();
            String enabled = Prefs.get(prefsKey.append(labels[33]).append(fieldKey).toString(), labels[70]);
            if (configValues != null) {
                return enabled;
            }

            boolean isEnabled = enabled == null || enabled.equals(labels[5]);
            if (configValues == null) {
                if (isEnabled) {
                    String val1 = "";
                    String val2 = "";
                    switch (i) {
                        case 5:
                            val1 = "" + totals1.slot2;
                            val2 = "" + totals2.slot2;
                            break;
                        case 6:
                            val1 = "" + totals1.slot4;
                            val2 = "" + totals2.slot4;
                            break;
                        case 7:
                            val1 = "" + totals1.slot8;
                            val2 = "" + totals2.slot8;
                            break;
                        case 8:
                            val1 = "" + totals1.slot16;
                            val2 = "" + totals2.slot16;
                            break;
                        case 9:
                            val1 = "" + totals1.slot32;
                            val2 = "" + totals2.slot32;
                            break;
                        case 10:
                            val1 = "" + totals1.slot64;
                            val2 = "" + totals2.slot64;
                            break;
                        case 11:
                            val1 = "" + totals1.slot128;
                            val2 = "" + totals2.slot128;
                            break;
                        case 12:
                            val1 = "" + totals1.slot256;
                            val2 = "" + totals2.slot256;
                            break;
                        case 13:
                            val1 = "" + totals1.slot512;
                            val2 = "" + totals2.slot512;
                            break;
                        case 14:
                            double factor = null != pos && !pos.isActive() ? -1.0D : 1.0D;
                            val1 = NumberParser2.doubleParser.formatValue(totals1.weight * factor);
                            val2 = NumberParser2.doubleParser.formatValue(totals2.weight * factor);
                            break;
                    }

                    boolean isWeight = i == end;
                    if (isWeight) {
                        fieldKey = "";
                        val1 = modeStr + " " + val1;
                        val2 = modeStr + " " + val2;
                    } else {
                        fieldKey = " " + fieldKey;
                    }

                    if (shouldShowField(pos, i)) {
                        StringBuilder rowHead = new StringBuilder();
                        String rowClass = labels[34];
                        if (configValues == null) {
                            rowHead.append(rowClass);
                            rowClass = rowNum % 2 == 0 ? labels[61] : labels[16];
                        }

                        rowHead.append(rowClass).append(labels[25]);
                        sb.append(rowHead.toString());
                        sb.append(labels[71] + val1 + fieldKey + labels[41]);
                        sb.append(labels[71] + val2 + fieldKey + labels[41]);
                        sb.append(labels[19]);
                    }

                    ++rowNum;
                }
            }

            if (configValues != null) {
                break;
            }
        }

        return sb.toString();
    }

    private static boolean shouldShowField(Session2 pos, int fieldIndex) {
        String[] configValues = NumberParser2.getConfig();
        Session2 target = pos;
        if (configValues == null) {
            if (target == null) {
                return true;
            }

            target = pos;
        }

        boolean show = target.isActive();
        if (configValues == null) {
            if (!show) {
                show = !pos.isActive();
                if (configValues == null) {
                    if (!show) {
                        return false;
                    }

                    show = isSignedField(fieldIndex);
                }

                if (configValues != null) {
                    return show;
                }

                if (!show) {
                    return false;
                }
            }

            show = true;
        }

        return show;
    }

    private static boolean isSignedField(int fieldIndex) {
        String[] configValues = NumberParser2.getConfig();
        int value = fieldIndex;
        if (configValues == null) {
            if (fieldIndex != 5) {
                value = fieldIndex;
                if (configValues != null) {
                    return (value & 1) != 0;
                }

                if (fieldIndex != 6) {
                    value = fieldIndex;
                    if (configValues != null) {
                        return (value & 1) != 0;
                    }

                    if (fieldIndex != 14) {
                        return false;
                    }
                }
            }

            value = 1;
        }

        return (value & 1) != 0;
    }

    // Decodes the label table in two passes, chunk by chunk
    static {
        String[] decoded = new String[75];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\'';
        int offset = -1;

        while (true) {
            offset++;
            char[] chars = data.substring(offset, Math.min(offset + chunkLength, dataLength)).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 27;
                        break;
                    case 1:
                        mask = 133;
                        break;
                    case 2:
                        mask = 41;
                        break;
                    case 3:
                        mask = 102;
                        break;
                    case 4:
                        mask = 255;
                        break;
                    case 5:
                        mask = 23;
                        break;
                    default:
                        mask = 231;
                        break;
                }
                chars[j] = (char)(chars[j] ^ (152 ^ mask));
            }

            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) < dataLength) {
                chunkLength = data.charAt(offset);
                continue;
            }

            break;
        }

        data = "";
        dataLength = "".length();
        chunkLength = '\u018f';
        offset = -1;

        while (true) {
            offset++;
            char[] chars = data.substring(offset, Math.min(offset + chunkLength, dataLength)).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 27;
                        break;
                    case 1:
                        mask = 133;
                        break;
                    case 2:
                        mask = 41;
                        break;
                    case 3:
                        mask = 102;
                        break;
                    case 4:
                        mask = 255;
                        break;
                    case 5:
                        mask = 23;
                        break;
                    default:
                        mask = 231;
                        break;
                }
                chars[j] = (char)(chars[j] ^ (211 ^ mask));
            }

            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) < dataLength) {
                chunkLength = data.charAt(offset);
                continue;
            }

            break;
        }

        labels = decoded;
        lineSeparator = System.lineSeparator();
        legs = new Setting[]{Step.firstLeft, Step.firstRight, Step.secondLeft, Step.secondRight, Step.thirdLeft, Step.thirdRight};
    }
}
