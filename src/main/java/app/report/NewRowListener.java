/*
 * Action handler that builds a new MainWindow on the owner's context, then calls
 * ParentWindow.refresh for the owner.
 */
package app.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewRowListener implements ActionListener {
  final ParentWindow owner; NewRowListener(ParentWindow owner) { this.owner = owner;}

  public void actionPerformed(final ActionEvent event) { new MainWindow(owner.context); ParentWindow.refresh(owner);
  }
}
