/*
 * Applies the firing check-box item's state: the result list shows all entries when checked, the
 * context is marked dirty, and the state is stored under the context prefix.
 */
package app.report;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;

class CheckBoxSettingAction extends AbstractAction {
   final ViewMenuBar owner;

   CheckBoxSettingAction(ViewMenuBar owner) {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent event) {
      this.owner.getContext().getResultListController().setShowAll(((JCheckBoxMenuItem)event.getSource()).isSelected());
      this.owner.getContext().setDirty(true);
      Prefs.setToolbarShown(this.owner.getContext().getPrefix(), ((JCheckBoxMenuItem)event.getSource()).isSelected());
   }
}
