/*
 * Action handler that ignores the event and calls editSelected on the owning ItemListDialog each
 * time it fires.
 */
package app.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseListener implements ActionListener {
    final ItemListDialog owner;
    CloseListener(ItemListDialog owner) {
    this.owner = owner;}
    public void actionPerformed(ActionEvent event) {
        owner.editSelected();
    }
}
