/*
 * Passes every item state change to ViewMenuBar.dispatchItemEvent together with the owning bar,
 * and keeps no state of its own.
 */
package app.report;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemStateListener implements ItemListener {

	final ViewMenuBar owner;

	ItemStateListener(ViewMenuBar viewMenuBar) {
		owner = viewMenuBar;
	}

	public void itemStateChanged(ItemEvent e) {
		ViewMenuBar.dispatchItemEvent(owner, e);
	}

}
