/*
 * Applies the grid item's state: it reads it before resetOf, restores it, sets the filter state
 * with it, and stores it under the context prefix.
 */
package app.report;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ShowGuidesAction extends AbstractAction {
   final ViewMenuBar owner;

   ShowGuidesAction(ViewMenuBar owner) {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent event) {
      boolean selected = ViewMenuBar.getGridItem(this.owner).isSelected();
      ViewMenuBar.resetOf(this.owner);
      ViewMenuBar.getGridItem(this.owner).setSelected(selected);
      this.owner.getContext().getResultListController().setFilterState(selected, true);
      Prefs.setGridShown(this.owner.getContext().getPrefix(), selected);
   }
}
