/*
 * Item handler that calls refreshState on the owning Authenticator2 on every select or deselect
 * event.
 */
package app.report;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemChangeListener implements ItemListener {
    final Authenticator2 owner;
    ItemChangeListener(Authenticator2 owner) {
    this.owner = owner;}
    public void itemStateChanged(ItemEvent event) {
        owner.refreshState();
    }
}
