/*
 * Passes every item state change, of either kind, to the owner panel's refreshItems.
 */
package app.report;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class RefreshItemsListener implements ItemListener {
	final SelectionPanel2 owner;
	
	RefreshItemsListener(SelectionPanel2 aThis) {
		this.owner = aThis;
	}
	
	public void itemStateChanged(ItemEvent e) {
		owner.refreshItems();
	}
}
