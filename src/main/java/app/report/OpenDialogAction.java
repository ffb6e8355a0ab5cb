/*
 * Swing action that opens a new ItemListDialog on the host's context each time it fires.
 */
package app.report;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class OpenDialogAction extends AbstractAction {

    final ViewMenuBar host;

    OpenDialogAction(final ViewMenuBar host) {

        this.host = host;
    }

    public void actionPerformed(ActionEvent e) {

        new ItemListDialog(host.getContext());
    }
}
