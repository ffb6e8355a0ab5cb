/*
 * Starts editing column 0 of the table's selected row when the action fires, passing the
 * triggering event to the table.
 */
package app.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditCellListener implements ActionListener {

    final MainWindow owner;

    EditCellListener(MainWindow owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        MainWindow.getTable(owner).editCellAt(MainWindow.getTable(owner).getSelectedRow(), 0, ae);
    }
}
