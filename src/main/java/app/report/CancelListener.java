/*
 * Cancel handler that disposes the owning Authenticator2. When AppContext.getRules returns
 * non-null, it first calls confirmClose and leaves the dialog open if that returns false.
 */
package app.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener {
    final Authenticator2 owner;
    CancelListener(Authenticator2 owner) {
    this.owner = owner;}
    public void actionPerformed(ActionEvent event) {
        CalendarRule[] rules = AppContext.getRules();
    Authenticator2 dialog = owner;
    if (rules != null)
    {
      if (!dialog.confirmClose()) return;
      dialog = owner;
    }
    dialog.dispose();
    }
}
