/*
 * Swing action that flushes Prefs and refreshes the context's view. If AppContext held rules
 * before the flush and the context is pending, it first resets the context to Step.INITIAL.
 */
package app.report;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SaveAction2 extends AbstractAction {

    final ViewMenuBar host;

    SaveAction2(final ViewMenuBar host) {

        this.host = host;
    }

    public void actionPerformed(ActionEvent e) {
        // The rules are read before Prefs.flush(), so the check uses the state from before the
        // flush.
        final CalendarRule[] oldRules = AppContext.getRules();
        Prefs.flush();
        AppContext context = host.getContext();
        if (oldRules!=null) {
            if (context.isPending())
                host.getContext().setSetting(Step.INITIAL);
            context = host.getContext();
        }
        context.refreshView();
    }
}
