/*
 * Swing action for a check-box menu item. Once rules are loaded, it passes the item's new state to
 * the result list filter, refreshes the list and saves the state as a preference under the context
 * prefix.
 */
package app.report;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;

class CheckBoxToggleAction extends AbstractAction {
   final ViewMenuBar muBar;
  
   CheckBoxToggleAction(ViewMenuBar muBar) {
         this.muBar = muBar;  
   }
   @Override
    public void actionPerformed(ActionEvent ev) {
         CalendarRule[] rules = AppContext.getRules();
         boolean tgl =((JCheckBoxMenuItem)ev.getSource()).isSelected();
         boolean tgl2 =ViewMenuBar.getDimmedItem(muBar).isSelected();
       
        if(rules!=null) {
          // doClick toggles the dimmed item, so checking this item unchecks the dimmed one and
          // leaves them never both checked.
          if(tgl&&tgl2) {
             ViewMenuBar.getDimmedItem(muBar).doClick();
          }
          muBar.getContext().getResultListController().setFilterStateAndRefresh(true, tgl, true);
          Prefs.setHiddenShown(muBar.getContext().getPrefix(), tgl);
        }   
        
              
    }

}
