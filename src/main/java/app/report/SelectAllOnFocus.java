package app.report;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class SelectAllOnFocus extends FocusAdapter {
    final PasswordPanel owner;
    SelectAllOnFocus(PasswordPanel parent) {
    	owner=parent;
    }
    @Override
    public void focusGained(FocusEvent e) {
        super.focusGained(e);
        PasswordPanel.getPasswordField(owner).selectAll();
    }
}
