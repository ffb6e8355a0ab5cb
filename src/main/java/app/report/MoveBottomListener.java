/*
 * Moves the selected table item to the bottom by removing it and adding it again, then selects the
 * last row and refreshes the window.
 */
package app.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MoveBottomListener implements ActionListener {

    final MainWindow owner;

    MoveBottomListener(MainWindow owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        int row = MainWindow.getTable(owner).getSelectedRow();
        // A selected row of -1 means nothing is selected, so there is nothing to move.
        if (row == -1) {
            return;
        }
        Version item = (Version) MainWindow.getModel(owner).getValueAt(row, 0);
        MainWindow.getModel(owner).removeItem(item);
        MainWindow.getModel(owner).addItem(item);
        MainWindow.getModel(owner).fireTableDataChanged();
        // The last index is taken after the change is fired, so it reflects the current row count.
        row = MainWindow.getModel(owner).getRowCount() - 1;
        MainWindow.getTable(owner).setRowSelectionInterval(row, row);
        MainWindow.refreshState(owner);
    }

}
