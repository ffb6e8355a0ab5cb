package app.report;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;

/**
 * Closes the main window: the program ends, or hides in the tray when the user chose so.
 */
class WrapAction extends AbstractAction {
   final ViewMenuBar menuBar;

   WrapAction(ViewMenuBar menuBar) {
      this.menuBar = menuBar;
   }

   public void actionPerformed(ActionEvent event) {
      AppContext context = menuBar.getContext();
      context.dispatchEvent(new WindowEvent(context, WindowEvent.WINDOW_CLOSING));
   }
}
