/*
 * Forwards a finished selection change to the owner's selectRow with the current row, ignoring
 * intermediate events and empty selections.
 */
package app.report;

import javax.swing.DefaultListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionListener implements ListSelectionListener {

    final MainWindow owner;

    SelectionListener(MainWindow owner) {
        this.owner = owner;
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        Token[] tokens = TokenStore.tokens();
        DefaultListSelectionModel source = (DefaultListSelectionModel) e.getSource();
        // state first records whether the change is still adjusting, then holds the highest
        // selected index. A negative value means no row is selected.
        int state = source.getValueIsAdjusting() ? 1 : 0;
        if (tokens != null) {
            if (state != 0) {
                return;
            }
            state = source.getMaxSelectionIndex();
        }
        if (state < 0) {
            return;
        }
        owner.selectRow(MainWindow.currentRow(owner));
    }
}
