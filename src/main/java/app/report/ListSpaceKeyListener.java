/*
 * When the space key (key code 32) is released, selects the list's current entry in the
 * ParentWindow.
 */
package app.report;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ListSpaceKeyListener extends KeyAdapter {
    final ParentWindow panel;

    ListSpaceKeyListener(ParentWindow panel)
    {
        this.panel = panel;
    }

    @Override
    public void keyReleased(KeyEvent evt)
    {
        if (evt.getKeyCode() == 32)
            panel.selectEntry(ParentWindow.getList(panel).getSelectedIndex());
    }
}
