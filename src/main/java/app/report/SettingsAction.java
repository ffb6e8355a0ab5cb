/*
 * Opens the file manager through Desktop when the action fires; an IOException from that call is
 * passed to Log.logThrowable rather than rethrown.
 */
package app.report;

import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.AbstractAction;

/**
 * Opens the file manager.
 */
class SettingsAction extends AbstractAction {
   final ViewMenuBar menuBar;

   SettingsAction(ViewMenuBar menuBar) {
      this.menuBar = menuBar;
   }

   public void actionPerformed(ActionEvent event) {
      try {
         Desktop.openFileManager();
      } catch (IOException e) {
         Log.logThrowable(e);
      }
   }
}
