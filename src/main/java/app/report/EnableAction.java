package app.report;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class EnableAction extends AbstractAction {

    final ViewMenuBar host;

    EnableAction(final ViewMenuBar host) {
        this.host = host;
    }

    public void actionPerformed(ActionEvent e) {

        host.getContext().setModified(true);
    }
}
