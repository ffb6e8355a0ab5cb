package app.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseActionListener implements ActionListener {
    final CloseableFrame dialog;

    CloseActionListener(CloseableFrame dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent ev) {
        dialog.dispose();
    }
}
