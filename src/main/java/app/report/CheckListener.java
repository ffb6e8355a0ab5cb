/*
 * Action handler that commits the owning MainWindow. When AppContext.getRules returns non-null,
 * MainWindow.validate must pass first; otherwise nothing is committed.
 */
package app.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CheckListener implements ActionListener {
  final MainWindow owner; CheckListener(MainWindow owner) { this.owner = owner;}

  public void actionPerformed(final ActionEvent event) {
    final CalendarRule[] flags = AppContext.getRules();
    MainWindow window = owner;
    if (flags != null) {
      if (!MainWindow.validate(window)) return;
      window = owner;
    }
    window.commit();
  }
}
