/*
 * Action handler that ignores the event and calls goPrevious on the owning MainWindow each time it
 * fires.
 */
package app.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrevListener implements ActionListener {
  final MainWindow owner; PrevListener(MainWindow owner) { this.owner = owner;}
  public void actionPerformed(final ActionEvent event) { owner.goPrevious(); }
}
