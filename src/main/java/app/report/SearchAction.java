/*
 * Menu action that prompts for text and selects the first results-table row whose account name
 * contains it, ignoring case and surrounding spaces.
 */
package app.report;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * Asks for a name and selects the first account of the results table whose name holds it.
 */
class SearchAction extends AbstractAction {
   final ViewMenuBar menuBar;

   SearchAction(ViewMenuBar menuBar) {
      this.menuBar = menuBar;
   }

   public void actionPerformed(ActionEvent event) {
      AppContext context = menuBar.getContext();
      String text = JOptionPane.showInputDialog(context, Messages.getMessage("search.prompt"));
      // Cancel yields null, and trimmed blank text would match every name through contains, so
      // both return with the selection unchanged.
      if (text == null || text.trim().length() == 0) {
         return;
      }
      ColumnTableModel model = context.getColumns();
      // Rows are scanned top down and the first hit returns; e.g. input " Ab " matches a name
      // "Tabby".
      for (int row = 0; row < model.getRowCount(); row++) {
         Session2 account = model.getSessionAt(row, 0);
         if (account != null && account.getName().toLowerCase().contains(text.trim().toLowerCase())) {
            context.getTable().setRowSelectionInterval(row, row);
            context.getTable().scrollRectToVisible(context.getTable().getCellRect(row, 0, true));
            return;
         }
      }
   }
}
