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
      this.owner.getContext().getCalendarRule().setEnabledFlag(((JCheckBoxMenuItem)event.getSource()).isSelected());
      this.owner.getContext().getCalendarRule().setDirty(true);
      Prefs.storeFlag(this.owner.getContext().getSettingsKey(), ((JCheckBoxMenuItem)event.getSource()).isSelected());
   }
}
