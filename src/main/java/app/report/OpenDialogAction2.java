/*
 * A menu action that builds a new ParentWindow for the owner's context on every event and keeps no
 * reference to it.
 */
package app.report;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class OpenDialogAction2 extends AbstractAction {
   final ViewMenuBar owner;

   OpenDialogAction2(ViewMenuBar owner) {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent event) {
      new ParentWindow(this.owner.getContext());
   }
}
