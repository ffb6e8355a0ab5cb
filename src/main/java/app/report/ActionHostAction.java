/*
 * Swing action tied to the host menu bar that opens a new ConfirmDialog on the host's context each
 * time it fires.
 */
package app.report;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ActionHostAction extends AbstractAction {

    final ViewMenuBar host;

    ActionHostAction(final ViewMenuBar host) {

        this.host = host;
    }

    public void actionPerformed(ActionEvent e) {

        new ConfirmDialog(host.getContext());
    }
}
