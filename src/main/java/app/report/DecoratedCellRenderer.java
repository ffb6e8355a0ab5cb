package app.report;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class DecoratedCellRenderer implements TableCellRenderer {
    final SortedTableModel model;
    private TableCellRenderer delegate;

    public DecoratedCellRenderer(SortedTableModel source,
            TableCellRenderer delegate) {
        super();
        this.model = source;
        this.delegate = delegate;
    }

    public Component getTableCellRendererComponent(JTable table,
            Object value, boolean isSelected, boolean hasFocus, int row,
            int column) {
        final String[] config = NumberParser2.getConfig();
        Component c = delegate.getTableCellRendererComponent(table, value,
                isSelected, hasFocus, row, column);
        if (config == null) {
            if (c instanceof JLabel) {
                JLabel l = (JLabel) c;
                l.setHorizontalTextPosition(JLabel.LEFT);
                int modelColumn = table.convertColumnIndexToModel(column);
                l.setIcon(model.getSortIcon(modelColumn, l.getFont().getSize()));
            }
        }
        return c;
    }

    static TableCellRenderer getDelegate(DecoratedCellRenderer r) {
        return r.delegate;
    }
}
