/*
 * Check-box menu action that copies the item's checked state into the menu bar's auto-save
 * setting. It then sets the owner context to exit on close only while auto-save is off, so the two
 * settings always hold opposite values.
 */
package app.report;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;

class ToggleOptionAction extends AbstractAction {
 final ViewMenuBar menuBar;
  
      ToggleOptionAction(ViewMenuBar menuBar) {
              super();
              this.menuBar = menuBar;
          
              
      }
  
      @Override
      public void actionPerformed(ActionEvent ev) {
        boolean ck = ((JCheckBoxMenuItem)ev.getSource()).getState();
       menuBar.setAutoSave(ck);
       ViewMenuBar.getOwnerContext(menuBar).setExitOnClose(!ck);
       
      
         
      }
  }
