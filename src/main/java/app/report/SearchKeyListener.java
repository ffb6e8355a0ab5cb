/*
 * Handles key presses on the main window's list. It moves the selection to the next item whose
 * text starts with the typed character, searching forward from the current selection. When the key
 * is Enter, it calls owner.onEnter.
 */
package app.report;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.text.Position;

// 键盘按键监听
class SearchKeyListener extends KeyAdapter {

    final MainWindow owner;

    SearchKeyListener(MainWindow owner) {
        this.owner = owner;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        Token[] tokens = TokenStore.tokens();
        // JList.getNextMatch compares prefixes without regard to case and wraps around the end of
        // the list.
        int index = MainWindow.getList(owner).getNextMatch(e.getKeyChar() + "",
                MainWindow.getList(owner).getSelectedIndex(), Position.Bias.Forward);
        if (tokens != null) {
            MainWindow.getList(owner).setSelectedIndex(index);
            if (e.getKeyCode() != KeyEvent.VK_ENTER) {
                return;
            }
        }
        owner.onEnter();
    }
}
