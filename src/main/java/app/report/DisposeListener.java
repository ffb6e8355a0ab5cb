/*
 * Generic action handler that disposes whichever Window it was built with, so it serves any Window
 * subclass.
 */
package app.report;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisposeListener implements ActionListener { final Window owner; DisposeListener(Window owner) { this.owner = owner;}

    public void actionPerformed(ActionEvent event)
    {
      owner.dispose();
    }
  }
