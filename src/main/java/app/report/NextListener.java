/*
 * Action handler that ignores the event and calls goNext on the owning MainWindow each time it
 * fires.
 */
package app.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NextListener implements ActionListener {
  final MainWindow owner; NextListener(MainWindow owner) { this.owner = owner;}
  public void actionPerformed(final ActionEvent event) { owner.goNext(); }
}
