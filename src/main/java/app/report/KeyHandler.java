package app.report;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Keys of the account list: Enter opens the selected account.
 */
class KeyHandler extends KeyAdapter {

	final ItemListDialog owner;

	KeyHandler(ItemListDialog owner) {
		this.owner = owner;
	}

	@Override
	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			ItemListDialog.requestOpen(owner);
		}
	}
}
