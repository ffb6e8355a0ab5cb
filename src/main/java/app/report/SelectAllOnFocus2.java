package app.report;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Listener to select the whole confirm field when focus is gained to it.
 */
class SelectAllOnFocus2 extends FocusAdapter {
    final LoginPanel2 owner;

    SelectAllOnFocus2(final LoginPanel2 owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void focusGained(final FocusEvent e) {
        super.focusGained(e);
        LoginPanel2.getConfirmField(owner).selectAll();
    }
}
