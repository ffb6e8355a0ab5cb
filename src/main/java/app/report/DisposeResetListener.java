/*
 * Action handler that disposes the owning ParentWindow, then refreshes the view of that window's
 * context.
 */
package app.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisposeResetListener implements ActionListener {
  final ParentWindow owner; DisposeResetListener(ParentWindow owner) { this.owner = owner;}

  public void actionPerformed(final ActionEvent event) {
    owner.dispose();
    owner.context.refreshView();
  }
}
