/*
 * Key handler on a ProxyDialog field that updates the connect button's enabled state each time a
 * key is released.
 */
package app.report;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;

class FieldKeyListener extends KeyAdapter {
    final ProxyDialog owner;
    FieldKeyListener(ProxyDialog owner) {
    this.owner = owner;
    }

    @Override
    public void keyReleased(KeyEvent event) {
        String title = BasePanel.getSharedTitle();
        JButton connectButton = ProxyDialog.getConnectButton(owner);
    // Text that is blank after trimming counts as empty. The flag is inverted only when
    // BasePanel.getSharedTitle returns null, so with a null title, " a " enables the button.
    boolean empty = ProxyDialog.getServerField(owner).getText().trim().equals("");
    if (title == null) {
    empty = !empty;}
    connectButton.setEnabled(empty);
    }
}
