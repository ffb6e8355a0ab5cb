/*
 * Action that, when fired, selects the period tab at index 1 through the menu bar's context.
 */
package app.report;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Shows the next period tab.
 */
class NextAction extends AbstractAction {
   final ViewMenuBar menuBar;

   NextAction(ViewMenuBar menuBar) {
      this.menuBar = menuBar;
   }

   public void actionPerformed(ActionEvent event) {
      menuBar.getContext().getPeriodTabs().selectTab(1);
   }
}
