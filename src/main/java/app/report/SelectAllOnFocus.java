package app.report;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class SelectAllOnFocus extends FocusAdapter {
    final LoginPanel2 owner;
    SelectAllOnFocus(LoginPanel2 parent) {
    	owner=parent;
    }
    @Override
    public void focusGained(FocusEvent e) {
        super.focusGained(e);
        LoginPanel2.getPasswordField(owner).selectAll();
    }
}
