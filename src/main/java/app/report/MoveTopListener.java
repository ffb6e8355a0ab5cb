/*
 * Moves the selected table item to the top by removing it and inserting it at index 0, then
 * selects row 0 and refreshes the window.
 */
package app.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MoveTopListener implements ActionListener {

    final MainWindow owner;

    MoveTopListener(MainWindow owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        int row = MainWindow.getTable(owner).getSelectedRow();
        if (row == -1) {
            return;
        }
        Version item = (Version) MainWindow.getModel(owner).getValueAt(row, 0);
        MainWindow.getModel(owner).removeItem(item);
        // Inserting at index 0 shifts every other item down by one.
        MainWindow.getModel(owner).getItems().add(0, item);
        MainWindow.getModel(owner).fireTableDataChanged();
        MainWindow.getTable(owner).setRowSelectionInterval(0, 0);
        MainWindow.refreshState(owner);
    }
}
