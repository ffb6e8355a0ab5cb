/*
 * Recomputes the enabled state of the proxy dialog's test button on each key release, from whether
 * the proxy field holds only blanks.
 */
package app.report;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;

class ProxyKeyListener extends KeyAdapter {
    final ProxyDialog owner;
    ProxyKeyListener(ProxyDialog owner) {
    this.owner = owner;
    }

    @Override
    public void keyReleased(KeyEvent event) {
        String title = BasePanel.getSharedTitle();
        JButton testButton = ProxyDialog.getTestButton(owner);
    boolean empty = ProxyDialog.getProxyField(owner).getText().trim().equals("");
    // When the shared title is null the test is inverted, so the button then enables only for
    // non-blank text.
    if (title == null) {
    empty = !empty;}
    testButton.setEnabled(empty);
    }
}
