package app.report;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class HideAction extends AbstractAction {

    final ViewMenuBar host;

    HideAction(final ViewMenuBar host) {

        this.host = host;
    }

    public void actionPerformed(ActionEvent e) {

        host.getContext().setVisible(false);
    }
}
