/*
 * Swing action that selects the view named by a fixed key and sets the toolbar item to the flag
 * stored under that key. It then clears the context's modified flag.
 */
package app.report;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SelectAction2 extends AbstractAction {

    final ViewMenuBar host;

    SelectAction2(ViewMenuBar host) {
        this.host=host;
    }

    public void actionPerformed(ActionEvent e) {
        // autoSave stays false through these updates and is set true again only after them; if any
        // step throws, it remains false.
        host.autoSave = false;
        host.getContext().selectView((key));
        ViewMenuBar.getToolbarItem(host).setSelected(Prefs.loadFlag(key));
        host.getContext().setModified(false);

        host.autoSave = true;
    }

    private static final String key;

    static {
		char[] _d = "".toCharArray();
		int i=199;
		for (int h=0;h<_d.length;h++) {
			_d[h]^=(char)(h%7==0?252:h%7==1?254:h%7==2?236:h%7==3?131:h%7==4?45:h%7==5?236:121)^i;
		}
		key = new String(_d).intern();
    }
}
