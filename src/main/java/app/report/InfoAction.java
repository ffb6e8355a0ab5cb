/*
 * Opens a new about box over the menu bar's main window each time the action fires.
 */
package app.report;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Shows the about box.
 */
class InfoAction extends AbstractAction {
   final ViewMenuBar menuBar;

   InfoAction(ViewMenuBar menuBar) {
      this.menuBar = menuBar;
   }

   public void actionPerformed(ActionEvent event) {
      new AboutDialog(menuBar.getContext());
   }
}
