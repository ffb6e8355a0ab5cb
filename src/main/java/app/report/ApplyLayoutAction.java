/*
 * When rules are loaded, handles a check-box menu item: it first unchecks the hidden item if both
 * are checked, then refreshes the result list filter and stores the new state under the context
 * prefix.
 */
package app.report;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;

class ApplyLayoutAction extends AbstractAction {
   final ViewMenuBar owner;

   ApplyLayoutAction(ViewMenuBar owner) {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent event) {
      CalendarRule[] rules = AppContext.getRules();
      boolean selected = ((JCheckBoxMenuItem)event.getSource()).isSelected();
      boolean hiddenSelected = ViewMenuBar.getHiddenItem(this.owner).isSelected();
      if (rules != null) {
         if (selected && hiddenSelected) {
            // doClick fires the hidden item's own listeners, so its unchecking goes through that
            // item's normal handling.
            ViewMenuBar.getHiddenItem(this.owner).doClick();
         }

         this.owner.getContext().getResultListController().setFilterStateAndRefresh(false, selected, true);
         Prefs.setDimmedShown(this.owner.getContext().getPrefix(), selected);
      }
   }
}
