package app.report;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Shows the first period tab of the chosen year or of the presets.
 */
class NavigateAction extends AbstractAction {
   final ViewMenuBar menuBar;

   NavigateAction(ViewMenuBar menuBar) {
      this.menuBar = menuBar;
   }

   public void actionPerformed(ActionEvent event) {
      menuBar.getContext().getPeriodTabs().selectTab(0);
   }
}
