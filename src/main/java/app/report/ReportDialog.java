package app.report;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringUtils;

/**
 * Dialog listing a session's values over a date range, grouped by the selected period.
 */
public final class ReportDialog extends JDialog implements ItemHandler {
    private int mode = 0;
    private Session2 source;
    private DateRange2 range;
    private Dataset dataset;
    private Map cells = new HashMap();
    private Attributes total = new Attributes();
    private ResultTablePanel grid;
    private SelectionPanel header;
    private List entries;
    private String title;
    private HashMap<DateRange2, Attributes> cellMap;
    private int[] columnIds;
    private boolean filtered;
    private static final String[] STRINGS;

    static {
        String[] decoded = new String[18];
        int count = decode("", ' ', 173, decoded, 0);
        decode("", '\u0007', 37, decoded, count);
        STRINGS = decoded;
    }

    /**
     * Decodes the length-prefixed chunks of {@code packed} into {@code target} from {@code index} on
     * and returns the next free index.
     */
    private static int decode(String packed, int firstLength, int key, String[] target, int index) {
        int[] mask = {54, 200, 62, 109, 50, 37, 198};
        int length = packed.length();
        int chunkLength = firstLength;
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, Math.min(pos + chunkLength, length)).toCharArray();
            for (int i = 0; i < chars.length; i++) {
                chars[i] = (char) (chars[i] ^ (key ^ mask[i % 7]));
            }
            target[index++] = new String(chars).intern();
            pos += chunkLength;
            if (pos >= length) {
                return index;
            }
            chunkLength = packed.charAt(pos);
        }
    }

    public ReportDialog(AppContext context, Dataset dataset, Session2 source, DateRange2 range, boolean filtered) {
        super(context);
        this.dataset = dataset;
        this.source = source;
        this.range = range;
        this.filtered = filtered;
        if (filtered) {
            title = ((Session2) dataset).getName() + STRINGS[6] + this.source.getLabel();
            entries = dataset.names();
        } else {
            title = this.source.getName();
            entries = this.dataset.names();
        }
        setTitle(SkinTheme.instance.name + " " + Messages.getMessage(STRINGS[13]) + " " + title);
        // a layout that needs no names: the positions' names are hidden texts
        setLayout(new BoxLayout(getContentPane(), BoxLayout.PAGE_AXIS));
        header = new SelectionPanel(this, entries, title, this.range, mode);
        getContentPane().add(header, STRINGS[9]);
        setModal(false);
        grid = new ResultTablePanel(buildColumns(), source, false);
        grid.setFilterColumn(AppContext.getPrecision());
        if (this.source instanceof SessionGroup) {
            grid.setHost(this.source);
        } else if (filtered) {
            grid.setHost(((Session2) dataset).getLinkedSession());
        } else {
            grid.setHost(this.source.getLinkedSession());
        }
        getContentPane().add(grid, STRINGS[17]);
        this.range = header.getPosition();
        refreshView();
        grid.loadSettings();
        SwingUtilities.invokeLater(new OpenReportTask(this, context));
        grid.requestFocus();
    }

    private FormattedColumn[] buildColumns() {
        FormattedColumn[] columns = {
                new FormattedColumn(Messages.getMessage(STRINGS[12]), Messages.getMessage(STRINGS[12]), 0, 9),
                ColumnPresets.columns[2],
                new FormattedColumn(Messages.getMessage(STRINGS[0]), Messages.getMessage(STRINGS[0]), 0, 9),
                ColumnPresets.columns[5],
                ColumnPresets.columns[6],
                ColumnPresets.columns[7],
                ColumnPresets.columns[8],
                ColumnPresets.columns[9],
                ColumnPresets.columns[10],
                ColumnPresets.columns[11],
                ColumnPresets.columns[12],
                ColumnPresets.columns[13],
                ColumnPresets.columns[14],
                ColumnPresets.columns[18],
                ColumnPresets.columns[19],
                ColumnPresets.columns[20],
                ColumnPresets.columns[21],
                ColumnPresets.columns[22]
        };
        if (source instanceof SessionGroup || source.getLimitFlag()) {
            List<FormattedColumn> list = new ArrayList<FormattedColumn>(Arrays.asList(columns));
            list.remove(ColumnPresets.columns[2]);
            FormattedColumn[] reduced = new FormattedColumn[list.size()];
            list.toArray(reduced);
            columns = reduced;
        }
        List<Integer> columnTypes = new ArrayList<Integer>();
        columnTypes.add(-1);
        if (!(source instanceof SessionGroup) && source.hasFlag()) columnTypes.add(2);
        columnTypes.add(4);
        columnTypes.add(5);
        columnTypes.add(6);
        columnTypes.add(7);
        columnTypes.add(8);
        columnTypes.add(9);
        columnTypes.add(10);
        columnTypes.add(11);
        columnTypes.add(12);
        columnTypes.add(13);
        columnTypes.add(14);
        columnTypes.add(18);
        columnTypes.add(19);
        columnTypes.add(20);
        columnTypes.add(21);
        columnTypes.add(22);
        this.columnIds = new int[columnTypes.size()];
        int i = 0;
        for (Integer value : columnTypes) {
            columnIds[i++] = value;
        }
        return columns;
    }

    public void accept(String title, DateRange2 range, int mode) {
        if (title != null && title.length() != 0 && !title.equals(this.title)) {
            if (filtered) {
                source = dataset.getSession(title);
                this.title = title;
            } else {
                source = dataset.getSession(title);
                this.title = source.getName();
            }
            setTitle(SkinTheme.instance.name + " " + Messages.getMessage(STRINGS[13]) + " " + this.title);
        }
        this.range = range;
        this.mode = mode;
        refreshView();
        SwingUtilities.invokeLater(new UpdateReportTask(this));
    }

    private void setBusy(boolean busy) {
        if (filtered) {
            grid.setOptionalColumnVisible(false);
            return;
        }
        if (source instanceof SessionGroup) {
            grid.setOptionalColumnVisible(false);
            return;
        }
        grid.setOptionalColumnVisible(busy ? source.hasFlag() : false);
    }

    public void refreshView() {
        cells.clear();
        grid.clear();
        grid.setHost(source);
        grid.setListener(range);
        grid.setLimit(mode);
        total = new Attributes();
        total.setStamp(0L);
        boolean justify = source.isActive();
        if (justify) {
            buildCellMap();
        }
        switch (mode) {
            case 0: {
                setBusy(true);
                for (Key item = this.range.start; item.isOnOrBefore(this.range.end); item = item.next()) {
                    Attributes attr = source.evaluate(new DateRange2(item), Calculator.currentMode());
                    if (justify) {
                        if (hasValueAt(item)) {
                            attr.weight = 0.0;
                        }
                    }
                    cells.put(item, attr);
                    attr.addTo(total, source.getBits());
                    DateRange2 rng = new DateRange2(item);
                    grid.addRecord(new ValueNode(source, item, STRINGS[2], attr, rng, columnIds));
                }
                break;
            }
            case 1: {
                setBusy(false);
                Attributes[] bins = new Attributes[7];
                for (int i = 0; i < bins.length; i++) {
                    bins[i] = new Attributes();
                }
                Key value = range.start;
                while (value.isOnOrBefore(range.end)) {
                    for (int i = 0; i < bins.length; i++) {
                        if (range.contains(value)) {
                            Attributes attr = source.evaluate(new DateRange2(value), Calculator.currentMode());
                            if (justify) {
                                if (hasValueAt(value)) {
                                    attr.weight = 0.0;
                                }
                            }
                            attr.addTo(bins[value.dayOfWeek() - 1], source.getBits());
                        }
                        value = value.next();
                    }
                }
                value = range.start.plusDays(2 - value.dayOfWeek());
                for (int i = 0; i < bins.length; i++) {
                    Attributes attr = bins[value.dayOfWeek() - 1];
                    cells.put(value, attr);
                    attr.addTo(total, source.getBits());
                    grid.addRecord(new ValueNode(source, value, "", attr, null, columnIds));
                    value = value.next();
                }
                break;
            }
            case 2: {
                setBusy(false);
                Attributes[] bins = new Attributes[31];
                for (int i = 0; i < bins.length; i++) {
                    bins[i] = new Attributes();
                }
                Key value = range.start;
                while (value.isOnOrBefore(range.end)) {
                    for (int i = 0; i < bins.length; i++) {
                        if (range.contains(value)) {
                            Attributes attr = source.evaluate(new DateRange2(value), Calculator.currentMode());
                            if (justify) {
                                if (hasValueAt(value)) {
                                    attr.weight = 0.0;
                                }
                            }
                            attr.addTo(bins[value.day - 1], source.getBits());
                        }
                        value = value.next();
                    }
                }
                value = Key.of(2007, 1, 1);
                for (int i = 0; i < bins.length; i++) {
                    Attributes attr = bins[i];
                    cells.put(value, attr);
                    attr.addTo(total, source.getBits());
                    grid.addRecord(new ValueNode(source, value, STRINGS[4], attr, null, columnIds));
                    value = value.next();
                }
                break;
            }
            case 3: {
                setBusy(true);
                DateRange2 rng = new DateRange2(range.start);
                rng.start = rng.start.startOfWeek(2);
                rng.end = rng.start.plusDays(6);
                while (rng.start.isOnOrBefore(range.end)) {
                    Attributes attr = source.evaluate(rng, Calculator.currentMode());
                    if (justify) {
                        if (hasValueAt(rng.start)) {
                            if (hasValueAt(rng.end)) {
                                attr.weight = 0.0;
                            }
                            cells.put(rng.start, attr);
                        } else {
                            cells.put(rng.start, attr);
                        }
                    } else {
                        cells.put(rng.start, attr);
                    }
                    attr.addTo(total, source.getBits());
                    Key value = rng.start;
                    if (value.isBefore(range.start)) value = range.start;
                    grid.addRecord(new ValueNode(source, value, STRINGS[3], attr, new DateRange2(rng), columnIds));
                    rng = rng.shiftByDays(7);
                }
                break;
            }
            case 4: {
                setBusy(true);
                DateRange2 rng = DateRange2.ofMonth(range.start.year, range.start.month);
                while (rng.start.isOnOrBefore(range.end)) {
                    DateRange2 it = rng.endAt(15);
                    if (it.overlaps(range)) {
                        Attributes attr = source.evaluate(it, Calculator.currentMode());
                        if (justify) {
                            if (hasValueAt(it.start)) attr.weight = 0.0;
                            cells.put(it.start, attr);
                        } else {
                            cells.put(it.start, attr);
                        }
                        attr.addTo(total, source.getBits());
                        grid.addRecord(new ValueNode(source, it.start, STRINGS[10], attr, it, columnIds));
                    }
                    it = rng.startAt(16);
                    if (it.overlaps(range)) {
                        Attributes attr = source.evaluate(it, Calculator.currentMode());
                        if (justify) {
                            if (hasValueAt(it.start)) attr.weight = 0.0;
                            cells.put(it.start, attr);
                        } else {
                            cells.put(it.start, attr);
                        }
                        attr.addTo(total, source.getBits());
                        grid.addRecord(new ValueNode(source, it.start, STRINGS[15], attr, it, columnIds));
                    }
                    rng.shiftByDate(0, 1, 0);
                    rng = DateRange2.ofMonth(rng.start.year, rng.start.month);
                }
                break;
            }
            case 5: {
                setBusy(true);
                DateRange2 rng = DateRange2.ofMonth(range.start.year, range.start.month);
                while (rng.start.isOnOrBefore(range.end)) {
                    Attributes attr = source.evaluate(rng, Calculator.currentMode());
                    cells.put(rng.start, attr);
                    attr.addTo(total, source.getBits());
                    grid.addRecord(new ValueNode(source, rng.start, STRINGS[16], attr, new DateRange2(rng), columnIds));
                    rng.shiftByDate(0, 1, 0);
                    rng = DateRange2.ofMonth(rng.start.year, rng.start.month);
                }
                break;
            }
            case 6: {
                setBusy(false);
                Attributes[] bins = new Attributes[12];
                for (int i = 0; i < bins.length; i++) {
                    bins[i] = new Attributes();
                }
                Key item = range.start;
                while (item.isOnOrBefore(range.end)) {
                    for (int i = 0; i < bins.length; i++) {
                        if (range.contains(item)) {
                            Attributes attr = source.evaluate(new DateRange2(item), Calculator.currentMode());
                            attr.addTo(bins[item.month - 1], source.getBits());
                        }
                        item = item.next();
                    }
                }
                item = Key.of(2007, 1, 1);
                for (int i = 0; i < bins.length; i++) {
                    Attributes attr = bins[i];
                    if (justify) {
                        if (attr.weight < 0.0) attr.weight = 0.0;
                        cells.put(item, attr);
                    } else {
                        cells.put(item, attr);
                    }
                    attr.addTo(total, source.getBits());
                    grid.addRecord(new ValueNode(source, item, STRINGS[8], attr, null, columnIds));
                    item = item.shiftByDate(0, 1, 0);
                }
                break;
            }
            case 7: {
                setBusy(true);
                List quarters = splitQuarters();
                for (int i = 0; i < quarters.size(); i++) {
                    DateRange2 rng = (DateRange2) quarters.get(i);
                    Key item = rng.start;
                    Attributes attr = source.evaluate(rng, Calculator.currentMode());
                    attr.addTo(total, source.getBits());
                    grid.addRecord(new ValueNode(source, item, STRINGS[5] + (((item.month - 1) / 3) + 1) + "", attr, rng, columnIds));
                }
                break;
            }
            case -3: {
                setBusy(false);
                DateRange2 rng = DateRange2.ofMonth(range.start.year, range.start.month);
                while (rng.start.isOnOrBefore(range.end)) {
                    Attributes attr = source.evaluate(rng, Calculator.currentMode());
                    cells.put(rng.start, attr);
                    attr.addTo(total, source.getBits());
                    grid.addRecord(new ValueNode(source, rng.start, STRINGS[14], attr, null, columnIds));
                    rng.shiftByDate(0, 1, 0);
                    rng = DateRange2.ofMonth(rng.start.year, rng.start.month);
                }
                break;
            }
            case 8: {
                setBusy(true);
                DateRange2 rng = DateRange2.ofYear(range.start.year);
                while (rng.start.isOnOrBefore(range.end)) {
                    Attributes attr = source.evaluate(rng, Calculator.currentMode());
                    cells.put(rng.start, attr);
                    attr.addTo(total, source.getBits());
                    grid.addRecord(new ValueNode(source, rng.start, STRINGS[7], attr, new DateRange2(rng), columnIds));
                    rng.shiftByDate(1, 0, 0);
                    rng = DateRange2.ofYear(rng.start.year);
                }
                break;
            }
        }
        grid.addGroup(new SimpleNode(source, Messages.getMessage(STRINGS[1]), total, columnIds));
        grid.setQuery(getTitle() + STRINGS[6] + range.start.format(StringUtils.defaultString(STRINGS[2])) + STRINGS[6] + range.end.format(StringUtils.defaultString(STRINGS[2])));
        grid.initLayout();
    }

    private boolean hasValueAt(Key at) {
        boolean filter = false;
        Iterator i = cellMap.keySet().iterator();
        while (i.hasNext()) {
            DateRange2 key = (DateRange2) i.next();
            if (key.contains(at)) {
                filter = cellMap.get(key).weight == 0;
                break;
            }
        }
        return filter;
    }

    private void buildCellMap() {
        cellMap = new HashMap<DateRange2, Attributes>();
        Attributes recent = new Attributes();
        for (Key last = range.start; last.isOnOrBefore(range.end); last = last.next()) {
            Attributes attr = source.evaluate(new DateRange2(last), Calculator.currentMode());
            attr.addTo(recent, source.getBits());
            if (last.equals(last.endOfMonth()) || last.equals(range.end)) {
                // a negative month total is cleared when the month starts inside the range and ends at a period end
                if (recent.weight < 0.0) {
                    if (isPeriodEnd(last) && range.start.isOnOrBefore(last.startOfMonth())) recent.weight = 0.0;
                }
                Key key = last.month == range.start.month && last.year == range.start.year ? range.start : last.startOfMonth();
                cellMap.put(new DateRange2(key, last), recent);
                recent = new Attributes();
            }
        }
    }

    private boolean isPeriodEnd(Key day) {
        boolean done = false;
        if (day.equals(day.endOfMonth()) || day.isOnOrAfter(source.getDate())) {
            done = true;
        }
        return done;
    }

    private List<DateRange2> splitQuarters() {
        List<DateRange2> items = new ArrayList<DateRange2>();
        Key key = range.start;
        while (key.isOnOrBefore(range.end)) {
            int quarter = (key.month - 1) / 3;
            Key last = Key.of(key.year, 3 + (quarter * 3), 1).endOfMonth();
            if (last.isOnOrBefore(range.end)) {
                items.add(new DateRange2(key, last));
            } else {
                items.add(new DateRange2(key, range.end));
            }
            key = last.next();
        }
        return items;
    }

}
