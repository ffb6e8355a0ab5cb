/*
 * A Swing action that asks the period tabs of the menu bar's context to select the tab one step
 * back.
 */
package app.report;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Shows the previous period tab.
 */
class PrevAction extends AbstractAction {
   final ViewMenuBar menuBar;

   PrevAction(ViewMenuBar menuBar) {
      this.menuBar = menuBar;
   }

   public void actionPerformed(ActionEvent event) {
      menuBar.getContext().getPeriodTabs().selectTab(-1);
   }
}
