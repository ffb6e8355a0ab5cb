package app.report;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the options window drops its changes, as Cancel does.
 */
class WindowCloseAdapter extends WindowAdapter {

    final OptionsDialog owner;

    WindowCloseAdapter(OptionsDialog dialog) {
        owner = dialog;
    }

    @Override
    public void windowClosing(WindowEvent event) {
        owner.dispose();
    }
}
