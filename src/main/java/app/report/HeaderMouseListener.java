package app.report;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * Sorts a SortedTableModel by the clicked header column: each click moves the column's
 * order on (none, ascending, descending; backwards with shift); without control the
 * other columns stop sorting.
 */
class HeaderMouseListener extends MouseAdapter {
    final SortedTableModel model;

    private HeaderMouseListener(SortedTableModel model) {
        super();
        this.model = model;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        JTableHeader header = (JTableHeader) e.getSource();
        TableColumnModel columnModel = header.getColumnModel();
        int viewColumn = columnModel.getColumnIndexAtX(e.getX());
        if (viewColumn == -1) {
            return;
        }
        int column = columnModel.getColumn(viewColumn).getModelIndex();
        int order = model.getSortOrder(column);
        if (!e.isControlDown()) {
            SortedTableModel.clearSortKeysOf(model);
        }
        order += e.isShiftDown() ? -1 : 1;
        order = (order + 4) % 3 - 1;
        model.setSortKey(column, order);
    }

    HeaderMouseListener(SortedTableModel model, NaturalOrderComparator marker) {
        this(model);
    }
}
