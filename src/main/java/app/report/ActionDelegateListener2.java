/*
 * On each action, builds a MainWindow from the shared AppContext, then resets the owner window and
 * refills it with its own entries.
 */
package app.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDelegateListener2 implements ActionListener {
	final ParentWindow owner;
	
	ActionDelegateListener2(ParentWindow aThis) {
		this.owner = aThis;
		
	}
	
	public void actionPerformed(ActionEvent e) {
		new MainWindow(AppContext.getInstance());
		ParentWindow.reset(owner);
		ParentWindow.fill(owner, ParentWindow.getEntries(owner));
	}
}
