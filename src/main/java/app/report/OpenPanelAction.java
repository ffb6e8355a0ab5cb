/*
 * Swing action that opens a new OptionsDialog on the host's context each time it fires.
 */
package app.report;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class OpenPanelAction extends AbstractAction {

    final ViewMenuBar host;

    OpenPanelAction(final ViewMenuBar host) {

        this.host = host;
    }

    public void actionPerformed(ActionEvent e) {

        new OptionsDialog(host.getContext());
    }
}
