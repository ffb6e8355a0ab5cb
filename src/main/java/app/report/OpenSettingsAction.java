/*
 * A menu action that builds a new TabbedSettingsDialog for the owner's context on every event and
 * keeps no reference to it.
 */
package app.report;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class OpenSettingsAction extends AbstractAction {
   final ViewMenuBar owner;

   OpenSettingsAction(ViewMenuBar owner) {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent event) {
      new TabbedSettingsDialog(this.owner.getContext());
   }
}
