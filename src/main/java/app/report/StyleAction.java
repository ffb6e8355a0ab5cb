/*
 * Toggles the results table's grid and saves the new state as the "grid" preference.
 */
package app.report;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTable;

/**
 * Shows or hides the grid lines of the results table.
 */
class StyleAction extends AbstractAction {
   final ViewMenuBar menuBar;

   StyleAction(ViewMenuBar menuBar) {
      this.menuBar = menuBar;
   }

   public void actionPerformed(ActionEvent event) {
      JTable table = menuBar.getContext().getTable();
      // Horizontal lines stand for the whole grid, because setShowGrid sets both directions at
      // once.
      boolean shown = !table.getShowHorizontalLines();
      table.setShowGrid(shown);
      Prefs.setFlag("grid", shown);
   }
}
