/*
 * Applies the ruler item's state: it reads it before resetOf, restores it, toggles the filter with
 * it, and stores it under the context prefix.
 */
package app.report;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ShowRulersAction extends AbstractAction {
   final ViewMenuBar owner;

   ShowRulersAction(ViewMenuBar owner) {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent event) {
      boolean selected = ViewMenuBar.getRulerItem(this.owner).isSelected();
      ViewMenuBar.resetOf(this.owner);
      ViewMenuBar.getRulerItem(this.owner).setSelected(selected);
      this.owner.getContext().getResultListController().toggleFilter(selected, true);
      Prefs.setRulerShown(this.owner.getContext().getPrefix(), selected);
   }
}
