/*
 * List selection handler that calls MainWindow.refresh for its owner on every change, including
 * events still marked as adjusting.
 */
package app.report;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionListener2 implements ListSelectionListener {
  final MainWindow owner; SelectionListener2(MainWindow owner) { this.owner = owner;}
  public void valueChanged(final ListSelectionEvent event) { MainWindow.refresh(owner); }
}
