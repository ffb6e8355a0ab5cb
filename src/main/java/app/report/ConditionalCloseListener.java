/*
 * Disposes an options dialog when the action fires, unless AppContext has rules and
 * OptionsDialog.canClose refuses the close.
 */
package app.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConditionalCloseListener implements ActionListener {
    final OptionsDialog dialog;

    ConditionalCloseListener(OptionsDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        if (AppContext.getRules() != null && !OptionsDialog.canClose(dialog)) {
            return;
        }
        dialog.dispose();
    }
}
