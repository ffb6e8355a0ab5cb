/*
 * Takes action events for a SelectionPanel2 and ignores them; this class never reads the stored
 * owner.
 */
package app.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NoOpActionListener implements ActionListener {
	final SelectionPanel2 owner;
	
	NoOpActionListener(SelectionPanel2 aThis) {
		this.owner = aThis;
	}
	
	public void actionPerformed(ActionEvent e) {
	}
}
