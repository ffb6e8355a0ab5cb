/*
 * Moves the selected row one place down by swapping it with its neighbour in the model's item
 * list, then reselects it at its new index.
 */
package app.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;

class MoveDownListener implements ActionListener {

    final MainWindow owner;

    MoveDownListener(MainWindow owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Token[] tokens = TokenStore.tokens();
        int row = MainWindow.getTable(owner).getSelectedRow(), dest;
        int target = row;
        int bound = -1;
        // With no selection the handler returns; otherwise dest is capped at the last index. For
        // example, with 5 items and row 4 selected, target is 5, bound is 4 and dest is 4, so the
        // swap leaves the list unchanged.
        if (tokens != null) {
            if (target == bound) {
                return;
            }
            target = row + 1;
            bound = MainWindow.getModel(owner).getItems().size() - 1;
        }
        dest = Math.min(target, bound);
        Collections.swap(MainWindow.getModel(owner).getItems(), row, dest);
        MainWindow.getModel(owner).fireTableDataChanged();
        MainWindow.getTable(owner).setRowSelectionInterval(dest, dest);
        MainWindow.refreshState(owner);
    }

}
