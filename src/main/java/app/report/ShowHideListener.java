package app.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowHideListener implements ActionListener {
    final TrayManager owner;

    ShowHideListener(TrayManager owner) {
        super();
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent ev) {
        final String[] config = NumberParser2.getConfig();
        owner.window.setVisible(config != null ^ !owner.window.isVisible());
        if (config != null || owner.window.isVisible()) {
            owner.window.requestFocus();
        }
    }

}
