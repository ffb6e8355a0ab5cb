/*
 * Menu action that calls stepThree on the context it looks up from the menu bar each time it
 * fires.
 */
package app.report;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

 class StepThreeAction extends AbstractAction{ 
 final ViewMenuBar menuBar;
  
  StepThreeAction(ViewMenuBar menuBar){
      this.menuBar = menuBar;
  }
  @Override
    public void actionPerformed(ActionEvent ae) {
        menuBar.getContext().stepThree();
    }
}
