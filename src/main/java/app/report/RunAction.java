/*
 * Menu action that asks the menu bar's current context to refresh everything each time it fires.
 */
package app.report;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RunAction extends AbstractAction {
  final ViewMenuBar menuBar;
 
  RunAction(ViewMenuBar menuBar) {
    this.menuBar = menuBar;
    
  }

  public void actionPerformed(ActionEvent ev) {
    menuBar.getContext().refreshAll();
  }
}
