/*
 * Swing action that asks Updater to check for an update for the host's context, passing false as
 * the second argument.
 */
package app.report;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CloseAction2 extends AbstractAction {

    final ViewMenuBar host;

    CloseAction2(final ViewMenuBar host) {

        this.host = host;
    }

    public void actionPerformed(ActionEvent e) {

        Updater.checkUpdate(host.getContext(), false);
    }
}
