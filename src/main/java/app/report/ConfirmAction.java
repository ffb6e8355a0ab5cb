/*
 * Swing action that initializes the host's panel listener only when
 * Environment.INSTANCE.check(true) returns true, and otherwise does nothing.
 */
package app.report;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ConfirmAction extends AbstractAction {

    final ViewMenuBar host;

    ConfirmAction(final ViewMenuBar host) {

        this.host = host;
    }

    public void actionPerformed(ActionEvent e) {
        if (Environment.INSTANCE.check(true))
            host.initPanelListener();
    }
}
