/*
 * Table model handler that calls MainWindow.refresh for its owner on every change, whichever rows
 * or columns the event names.
 */
package app.report;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class TableChangeListener2 implements TableModelListener {
  final MainWindow owner; TableChangeListener2(MainWindow owner) { this.owner = owner;}
  public void tableChanged(final TableModelEvent event) { MainWindow.refresh(owner); }
}
