package app.report;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Copies the selected lines of the results table to the clipboard, as tab-separated text.
 */
class CopyAction2 extends AbstractAction {
   final ViewMenuBar menuBar;

   CopyAction2(ViewMenuBar menuBar) {
      this.menuBar = menuBar;
   }

   public void actionPerformed(ActionEvent event) {
      AppContext.applyGrid(menuBar.getContext().getColumns().toText(menuBar.getContext().getTable().getSelectedRows()));
   }
}
