/*
 * Menu action that saves the AliasIndex accounts and then flushes the preferences, whatever event
 * fires it.
 */
package app.report;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Writes the accounts and the preferences now.
 */
class SaveAction3 extends AbstractAction {
   final ViewMenuBar menuBar;

   SaveAction3(ViewMenuBar menuBar) {
      this.menuBar = menuBar;
   }

   public void actionPerformed(ActionEvent event) {
      AliasIndex.getInstance().save();
      Prefs.flush();
   }
}
