/*
 * Disposes the window it was built with whenever the action fires, with no check first.
 */
package app.report;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseActionListener implements ActionListener {
    final Window dialog;

    CloseActionListener(Window dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent ev) {
        dialog.dispose();
    }
}
