/*
 * Passes every item state change, selection or deselection, to the owner panel's updateText.
 */
package app.report;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemHideListener implements ItemListener {
	final SelectionPanel2 owner;
	
	ItemHideListener(SelectionPanel2 aThis) {
		this.owner = aThis;
	}
	
	public void itemStateChanged(ItemEvent e) {
		owner.updateText();
	}
}
