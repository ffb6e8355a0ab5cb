package app.report;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter {

    final MainWindow owner;

    WindowCloseListener(MainWindow window) {
        owner = window;
    }

    @Override
    public void windowClosing(WindowEvent event) {
        Prefs.flush();
    }
}
