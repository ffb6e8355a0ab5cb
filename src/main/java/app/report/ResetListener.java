/*
 * Action handler that sets the LoginDialog's confirmed flag to false before calling cancel, so
 * cancel always runs with it false.
 */
package app.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetListener implements ActionListener {
    final LoginDialog owner;
    ResetListener(LoginDialog owner) {
    this.owner = owner;}
    public void actionPerformed(ActionEvent event) {
        owner.confirmed = false;
    owner.cancel();
    }
}
