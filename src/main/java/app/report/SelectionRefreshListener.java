/*
 * Calls MainWindow.updateButtons for every selection event, adjusting ones included, without
 * inspecting the event itself.
 */
package app.report;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionRefreshListener implements ListSelectionListener {

    final MainWindow owner;

    SelectionRefreshListener(MainWindow owner) {
        this.owner = owner;
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        MainWindow.updateButtons(owner);
    }
}
