package app.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConditionalCloseListener implements ActionListener {
    final LinkLabel dialog;

    ConditionalCloseListener(LinkLabel dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        if (AppContext.getRules() != null && !LinkLabel.canClose(dialog)) {
            return;
        }
        dialog.dispose();
    }
}
