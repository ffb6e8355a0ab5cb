package app.report;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ListSpaceKeyListener extends KeyAdapter {
    final HistoryPanel panel;

    ListSpaceKeyListener(HistoryPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void keyReleased(KeyEvent evt)
    {
        if (evt.getKeyCode() == 32)
            panel.selectEntry(HistoryPanel.getList(panel).getSelectedIndex());
    }
}
