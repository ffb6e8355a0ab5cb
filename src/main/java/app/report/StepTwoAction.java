/*
 * Menu action that calls stepTwo on the context it looks up from the menu bar each time it fires.
 */
package app.report;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

 class StepTwoAction extends AbstractAction{

  final ViewMenuBar menuBar;
  
  StepTwoAction(ViewMenuBar menuBar){
      this.menuBar = menuBar;
  }

  @Override
    public void actionPerformed(ActionEvent ae) {
        menuBar.getContext().stepTwo();
    }
}
