package app.report;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class ItemTableModel extends AbstractTableModel {
    private List<Version> items;
    private boolean editable = true;

    public ItemTableModel(boolean editable) {
        this.editable = editable;
        this.items = new ArrayList<Version>();
    }

    public int getColumnCount() {
        return 1;
    }

    public int getRowCount() {
        return items.size();
    }

    public Object getValueAt(int row, int column) {
        return items.get(row);
    }

    public void addItem(Version item) {
        items.add(item);
        fireTableDataChanged();
    }

    public void removeItem(Version item) {
        items.remove(item);
        fireTableDataChanged();
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return editable;
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        ((Version)items.get(row)).setLabel(value.toString().trim());
    }

    public void setItems(List<Version> items) {
        this.items = items;
        fireTableDataChanged();
    }

    public List<Version> getItems() {
        return items;
    }
}
