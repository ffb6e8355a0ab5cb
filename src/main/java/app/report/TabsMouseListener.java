package app.report;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenu;

/**
 * Shows the menu of the preset periods (which of them stand as tabs) when the
 * period tabs are right-clicked.
 */
class TabsMouseListener extends MouseAdapter {
   final PeriodTabsPanel owner;

   TabsMouseListener(PeriodTabsPanel owner) {
      this.owner = owner;
   }

   public void mousePressed(MouseEvent event) {
      showMenu(event);
   }

   public void mouseReleased(MouseEvent event) {
      showMenu(event);
   }

   private void showMenu(MouseEvent event) {
      JMenu menu = owner.getFirstMenu();
      if (event.isPopupTrigger() && menu != null && menu.isEnabled()) {
         menu.getPopupMenu().show(event.getComponent(), event.getX(), event.getY());
      }
   }
}
