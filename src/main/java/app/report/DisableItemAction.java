/*
 * Swing action that disables the JCheckBoxMenuItem firing it and then clears Prefs; a source of
 * any other type fails the cast.
 */
package app.report;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;

class DisableItemAction extends AbstractAction {

    final ViewMenuBar host;

    DisableItemAction(ViewMenuBar host) {
        this.host=host;
    }

    public void actionPerformed(ActionEvent e) {

        final JCheckBoxMenuItem item = (JCheckBoxMenuItem)e.getSource();

        item.setEnabled(false);

        Prefs.clear();
    }
}
