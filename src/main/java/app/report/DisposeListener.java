package app.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisposeListener implements ActionListener { final Frame2 owner; DisposeListener(Frame2 owner) { this.owner = owner;}

    public void actionPerformed(ActionEvent event)
    {
      owner.dispose();
    }
  }
