/*
 * Swing action that reads the lock check box's state and pushes that one value into the host
 * context's lock setting, into Prefs as "true" or "false" under stateKey, and into the context's
 * modified flag.
 */
package app.report;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CheckBoxAction extends AbstractAction {

    final ViewMenuBar host;

    CheckBoxAction(final ViewMenuBar host) {

        this.host = host;
    }

    public void actionPerformed(ActionEvent e) {
        // The state is read from the host's lock item when the action runs, so it sees the value
        // the check box holds at that moment.
        final boolean state = ViewMenuBar.getLockItem(host).getState();

        host.getContext().setLocked(state);
        Prefs.put(stateKey, String.valueOf(state));

		host.getContext().setModified(state);
    }

    private static final String stateKey;

    static {
		char[] _d = "".toCharArray();
		int i=27;
		for (int h=0;h<_d.length;h++) {
			_d[h]^=(char)(h%7==0?192:h%7==1?171:h%7==2?145:h%7==3?141:h%7==4?183:h%7==5?155:136)^i;
		}
		stateKey = new String(_d).intern();
    }
}
