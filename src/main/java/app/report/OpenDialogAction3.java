/*
 * On each action, opens a new ItemListDialog2 over the shared AppContext. It passes the stored
 * parent group, toggle buttons, title and modality, and uses a DialogCallback renderer with a
 * fixed size.
 */
package app.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class OpenDialogAction3 implements ActionListener {
	private ToggleButton[] items;
	private String title;
	private SelectionGroup parent;
	private boolean modal;
	
	public OpenDialogAction3(ToggleButton[] groupItems, SelectionGroup parent, String title, boolean modal) {
		this.items = groupItems;
		this.parent = parent;
		this.title = title;
		this.modal = modal;
	}
	
	public void actionPerformed(ActionEvent e) {
		// A fresh dialog is built for each event, so nothing carries over between openings.
		ItemListDialog2 dialog = new ItemListDialog2(AppContext.getInstance(), parent, items, title, modal);
		dialog.setCellRenderer(new DialogCallback());
		dialog.setResizable(false);
		dialog.display();
	}
}
