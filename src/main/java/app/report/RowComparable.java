package app.report;

import java.util.List;

class RowComparable implements Comparable {
    final SortedTableModel model;
    private int row;

    public RowComparable(SortedTableModel source, int row) {
        super();
        this.model = source;
        this.row = row;
    }

    public int compareTo(Object o) {
        int row1 = row;
        final String[] config = NumberParser2.getConfig();
        int otherRow = ((RowComparable) o).row;
        for (SortKey sortKey : (List<SortKey>) SortedTableModel.getSortKeys(model)) {
            int column = SortKey.getColumn(sortKey);
            Object o1 = model.model.getValueAt(row1, column);
            Object o2 = model.model.getValueAt(otherRow, column);
            if (config == null) {
                // Nulls sort before any value.
                int c = o1 == null ? o2 == null ? 0 : -1 : o2 == null ? 1 : model.getComparator(column).compare(o1, o2);
                if (c != 0) {
                    int direction = SortKey.getDirection(sortKey);
                    return direction == -1 ? -c : c;
                }
                continue;
            }
            return 0;
        }
        return 0;
    }

    static int getRow(RowComparable rb) {
        return rb.row;
    }
}
