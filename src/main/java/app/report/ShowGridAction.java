/*
 * Applies the status-bar item's state: it reads it before resetOf, restores it, clears the result
 * filter with it, and stores it under the context prefix.
 */
package app.report;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ShowGridAction extends AbstractAction {
   final ViewMenuBar owner;

   ShowGridAction(ViewMenuBar owner) {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent event) {
      boolean selected = ViewMenuBar.getStatusBarItem(this.owner).isSelected();
      // Reading first matters because resetOf could otherwise change the value that is restored.
      ViewMenuBar.resetOf(this.owner);
      ViewMenuBar.getStatusBarItem(this.owner).setSelected(selected);
      this.owner.getContext().getResultListController().clearFilter(selected, true);
      Prefs.setStatusBarShown(this.owner.getContext().getPrefix(), selected);
   }
}
