/*
 * Action handler that builds a Config from the owner's configuration, copies its visible flag onto
 * the owner, then shows or hides the dialog.
 */
package app.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VisibilityListener2 implements ActionListener {
    final Authenticator2 owner;
    VisibilityListener2(Authenticator2 owner) {
    this.owner = owner;}
    public void actionPerformed(ActionEvent event) {
        Cleanup.clean();
    CalendarRule[] rules = AppContext.getRules();
    Config config = new Config(Authenticator2.configOf(owner));
    Cleanup.clean();
    owner.visible = config.visible;
    Authenticator2 dialog = owner;
    boolean visible = owner.visible;
    // A non-null AppContext.getRules result inverts the flag, so a true value hides the dialog.
    // The owner's visible field keeps the value before inversion.
    if (rules != null)
    {
      visible = !visible;
    }
    dialog.setVisible(visible);
    }
}
