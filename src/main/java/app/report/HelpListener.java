/*
 * Action handler that ignores the event and passes the owning ItemListDialog to the static
 * requestOpen call.
 */
package app.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpListener implements ActionListener {
    final ItemListDialog owner;
    HelpListener(ItemListDialog owner) {
    this.owner = owner;}
    public void actionPerformed(ActionEvent event) {
        ItemListDialog.requestOpen(owner);
    }
}
