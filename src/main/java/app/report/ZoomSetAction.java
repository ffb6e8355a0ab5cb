/*
 * Menu action that passes the fixed value 1111 to setZoom on the menu bar's context each time it
 * fires.
 */
package app.report;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ZoomSetAction extends AbstractAction {
 final ViewMenuBar menuBar;
   ZoomSetAction(ViewMenuBar menuBar) {
     this.menuBar = menuBar;
   }

   public void actionPerformed(ActionEvent ev) {
      menuBar.getContext().setZoom(1111);
    }
 }
