/*
 * Action handler that ignores the event and calls apply on the owning Authenticator2 each time it
 * fires.
 */
package app.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyListener implements ActionListener {
    final Authenticator2 owner;
    ApplyListener(Authenticator2 owner) {
    this.owner = owner;}
    public void actionPerformed(ActionEvent event) {
        owner.apply();
    }
}
