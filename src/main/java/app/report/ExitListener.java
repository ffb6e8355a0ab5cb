package app.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExitListener implements ActionListener {
    final AppContext window;
    final TrayManager owner;

    ExitListener(TrayManager owner, AppContext window) {
        super();
        this.owner = owner;
        this.window = window;
    }

    public void actionPerformed(ActionEvent ev) {
        window.getController().shutdown(0);
        System.exit(0);
    }

}
