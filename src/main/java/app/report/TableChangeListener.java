package app.report;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class TableChangeListener implements TableModelListener {
    final SortedTableModel model;

    private TableChangeListener(SortedTableModel model) {
        super();
        this.model = model;
    }

    public void tableChanged(TableModelEvent e) {
        final String[] conf = NumberParser2.getConfig();
        if (conf != null) {
            return;
        }
        int column = e.getColumn();
        if (column == 2) {
            int row = e.getFirstRow();
            String acceptString = model.model.getValueAt(row, 1).toString();
            String logLengthString = model.model.getValueAt(row, 2).toString();
            model.model.setValueAt(InstallerDialog
                    .lookupIcon(acceptString, logLengthString), row, 0);
            model.fireTableRowsUpdated(row, row);
        }
        if (!model.hasSortKeys()) {
            SortedTableModel.resetCache(model);
            model.fireTableChanged(e);
            return;
        }
        if (e.getFirstRow() == -1) {
            SortedTableModel.clearSortKeysOf(model);
            model.fireTableChanged(e);
        } else {
            column = e.getColumn();
            if (e.getFirstRow() == e.getLastRow()) { // A single row changed
                if (column != -1) {
                    int sortOrder = model.getSortOrder(column);
                    if (sortOrder == 0) { // Sort inactive for this column, so don't change sorting
                        if (SortedTableModel.getModelIndexes(model) == null) { // Row indexes not built yet
                            SortedTableModel.resetCache(model);
                        } else {
                            int row = SortedTableModel.buildModelIndexesOf(model) [e.getFirstRow()];
                            model.fireTableChanged(new TableModelEvent(model, row, row, column, e.getType()));
                            return;
                        }
                    } else {
                        SortedTableModel.resetCache(model);
                    }
                } else {
                    SortedTableModel.resetCache(model);
                }
            } else {
                SortedTableModel.resetCache(model);
            }
            model.fireTableDataChanged();
        }
    }

    TableChangeListener(SortedTableModel model, NaturalOrderComparator marker) {
        this(model);
    }
}
