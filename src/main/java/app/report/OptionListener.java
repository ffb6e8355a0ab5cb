package app.report;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class OptionListener implements ItemListener {
    final AppContext window;
    final TrayManager owner;

    OptionListener(TrayManager owner, AppContext window) {
        super();
        this.owner = owner;
        this.window = window;
    }

    public void itemStateChanged(ItemEvent ev) {
        window.getController().setAutoSave(TrayManager.getOptionItem(owner).getState());
    }

}
