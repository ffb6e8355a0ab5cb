/*
 * Runs an ItemAction for the stored name when the action fires, passing the alias index, the owner
 * panel's host, listener and limit, and two false flags.
 */
package app.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NamedActionListener implements ActionListener {
    final ResultTablePanel owner;
    final String name;

    NamedActionListener(ResultTablePanel owner, String name) {
        this.owner = owner;
        this.name = name;
    }

    public void actionPerformed(ActionEvent e) {
        (new ItemAction(AliasIndex.getInstance(), ResultTablePanel.hostOf(owner), name, owner.getListener(), owner.getLimit(), false, false)).execute();
    }
}
