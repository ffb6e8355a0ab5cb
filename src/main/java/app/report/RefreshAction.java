package app.report;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Fetches the figures of the accounts for the period shown.
 */
class RefreshAction extends AbstractAction {
   final ViewMenuBar menuBar;

   RefreshAction(ViewMenuBar menuBar) {
      this.menuBar = menuBar;
   }

   public void actionPerformed(ActionEvent event) {
      menuBar.getContext().refresh(true);
   }
}
