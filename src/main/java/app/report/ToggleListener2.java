/*
 * Action handler that runs the LoginDialog's attemptLogin and stores its result in confirmed, so a
 * failed attempt leaves confirmed false.
 */
package app.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleListener2 implements ActionListener {
    final LoginDialog owner;
    ToggleListener2(LoginDialog owner) {
    this.owner = owner;}
    public void actionPerformed(ActionEvent event) {
        owner.confirmed = owner.attemptLogin();
    }
}
