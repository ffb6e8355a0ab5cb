/*
 * A Swing action that prints the context's results table. A printer failure is only logged, so the
 * action returns normally and nothing is shown.
 */
package app.report;

import java.awt.event.ActionEvent;
import java.awt.print.PrinterException;

import javax.swing.AbstractAction;

/**
 * Prints the results table.
 */
class PrintAction2 extends AbstractAction {
   final ViewMenuBar menuBar;

   PrintAction2(ViewMenuBar menuBar) {
      this.menuBar = menuBar;
   }

   public void actionPerformed(ActionEvent event) {
      try {
         menuBar.getContext().getTable().print();
      } catch (PrinterException e) {
         Log.logThrowable(e);
      }
   }
}
