/*
 * Modal editor of the groups held by Registry, with the accounts from AliasIndex beside them. The
 * table lists the groups by label. The list draws each account as a check box, ticked when the
 * account holds the number of the group selected in the table, so each new table selection
 * repaints the list. Buttons move, rename, remove and step through rows and are enabled from the
 * selected row. Enter on an account toggles its membership, and commit saves Registry and
 * AliasIndex before disposing.
 */
package app.report;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;

/**
 * The groups editor: the groups (Registry) in a table, to add, rename, move and
 * remove, and the accounts, checked when they belong to the selected group
 * (Enter puts the selected account in the group or takes it out). OK saves.
 */
public class MainWindow extends JDialog implements ListCellRenderer {

	/**
	 * Holds the group entries as Version objects; the cells show them through their labels.
	 */
	private final ItemTableModel model = new ItemTableModel(true);
	private final JTable table;
	private final JList list;
	private final JCheckBox check = new JCheckBox();
	/**
	 * Buttons grouped by the selection they need: rowButtons need any selected row, upButtons a
	 * row above the selected one, downButtons a row below it.
	 */
	private final JButton[] rowButtons = new JButton[2];
	private final JButton[] upButtons = new JButton[3];
	private final JButton[] downButtons = new JButton[3];

	public MainWindow(Frame owner) {
		super(owner, Messages.getMessage("groups"), true);
		model.setItems(Registry.getInstance().getEntries());
		model.addTableModelListener(new TableChangeListener2(this));
		table = new JTable(model) {
			// the cells show and edit the labels of the groups
			@Override
			public Object getValueAt(int row, int column) {
				// Each model value is a Version, so the view draws and edits its label rather than
				// the object itself.
				return ((Version) super.getValueAt(row, column)).getLabel();
			}
		};
		table.setTableHeader(null);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getSelectionModel().addListSelectionListener(new SelectionListener(this));
		table.getSelectionModel().addListSelectionListener(new SelectionRefreshListener(this));

		List accounts = AliasIndex.getInstance().listPages(true);
		list = new JList(accounts.toArray());
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setCellRenderer(this);
		list.addKeyListener(new SearchKeyListener(this));
		list.addListSelectionListener(new SelectionListener2(this));
		if (accounts.size() > 0) {
			// A first account is preselected so Enter has something to toggle before any click.
			list.setSelectedIndex(0);
		}

		JPanel rowPanel = new JPanel(new GridLayout(0, 1, 5, 5));
		rowPanel.add(button("groups.add", new AddActionListener(this)));
		rowPanel.add(rowButtons[0] = button("groups.rename", new EditCellListener(this)));
		rowPanel.add(rowButtons[1] = button("groups.remove", new RemoveActionListener(this)));
		rowPanel.add(upButtons[0] = button("groups.top", new MoveTopListener(this)));
		rowPanel.add(upButtons[1] = button("groups.up", new MoveUpListener(this)));
		rowPanel.add(downButtons[0] = button("groups.down", new MoveDownListener(this)));
		rowPanel.add(downButtons[1] = button("groups.bottom", new MoveBottomListener(this)));
		rowPanel.add(upButtons[2] = button("groups.previous", new PrevListener(this)));
		rowPanel.add(downButtons[2] = button("groups.next", new NextListener(this)));
		JPanel east = new JPanel(new BorderLayout());
		east.add(rowPanel, BorderLayout.NORTH);

		JPanel lists = new JPanel(new GridLayout(1, 2, 5, 5));
		lists.add(new JScrollPane(table));
		lists.add(new JScrollPane(list));

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(button("ok", new CheckListener(this)));
		JButton cancelButton = button("cancel", new CommandListener(this));
		cancelButton.setActionCommand(CommandListener.command);
		buttons.add(cancelButton);

		getContentPane().add(lists, BorderLayout.CENTER);
		getContentPane().add(east, BorderLayout.EAST);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		addWindowListener(new WindowCloseListener(this));
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// Selecting the first group before refreshState lets the buttons and check boxes reflect
		// it; with no groups nothing is selected and the row-dependent buttons stay off.
		if (model.getRowCount() > 0) {
			table.setRowSelectionInterval(0, 0);
		}
		refreshState(this);
		setSize(520, 360);
		setLocationRelativeTo(owner);
		setVisible(true);
	}

	private static JButton button(String key, java.awt.event.ActionListener listener) {
		JButton button = new JButton(Messages.getMessage(key));
		button.addActionListener(listener);
		return button;
	}

	static ItemTableModel getModel(MainWindow window) {
		return window.model;
	}

	static JTable getTable(MainWindow window) {
		return window.table;
	}

	static JList getList(MainWindow window) {
		return window.list;
	}

	/**
	 * JTable returns -1 when no row is selected, which callers test with row >= 0 or row > 0.
	 */
	static int currentRow(MainWindow window) {
		return window.table.getSelectedRow();
	}

	/** shows the accounts of the group in that row */
	public void selectRow(int row) {
		// The row argument is not read; repainting makes the renderer tick the accounts of
		// whatever row is now selected.
		list.repaint();
		updateButtons(this);
	}

	static void refresh(MainWindow window) {
		window.list.repaint();
	}

	static void refreshState(MainWindow window) {
		updateButtons(window);
		refresh(window);
	}

	/** enables what the selected row allows */
	static void updateButtons(MainWindow window) {
		// With four groups last is 3: row 0 enables only the down buttons, row 3 only the up
		// buttons, row 1 both; no selection (-1) disables all eight row-dependent buttons.
		int row = currentRow(window);
		int last = window.model.getRowCount() - 1;
		for (int i = 0; i < 3; i++) {
			window.upButtons[i].setEnabled(row > 0);
			window.downButtons[i].setEnabled(row >= 0 && row < last);
		}
		for (int i = 0; i < 2; i++) {
			window.rowButtons[i].setEnabled(row >= 0);
		}
	}

	/** ends an edit in progress; every group needs a label */
	static boolean validate(MainWindow window) {
		if (window.table.isEditing()) {
			// Stopping an open edit first writes the typed label into the model, so the check
			// below sees it.
			window.table.getCellEditor().stopCellEditing();
		}
		for (int i = 0; i < window.model.getRowCount(); i++) {
			// A label that is empty or only spaces selects its row and shows an error, keeping the
			// dialog open.
			if (((Version) window.model.getValueAt(i, 0)).getLabel().trim().length() == 0) {
				window.table.setRowSelectionInterval(i, i);
				JOptionPane.showMessageDialog(window, Messages.getMessage("groups.noLabel"), window.getTitle(),
						JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		return true;
	}

	/** saves the groups and the accounts' groups, and closes */
	public void commit() {
		Registry.getInstance().save();
		AliasIndex.getInstance().save();
		dispose();
	}

	public void close() {
		dispose();
	}

	public void goNext() {
		int row = currentRow(this) + 1;
		// The next row must exist; the next button is enabled only while the row is before the
		// last, and goPrevious likewise needs row > 0.
		table.setRowSelectionInterval(row, row);
	}

	public void goPrevious() {
		int row = currentRow(this) - 1;
		table.setRowSelectionInterval(row, row);
	}

	public void onRemoved() {
		// After a removal the first remaining group is selected, or none when the table is empty.
		if (model.getRowCount() > 0) {
			table.setRowSelectionInterval(0, 0);
		}
		refreshState(this);
	}

	/** puts the selected account in the selected group, or takes it out */
	public void onEnter() {
		Session2 account = (Session2) list.getSelectedValue();
		int row = currentRow(this);
		if (account == null || row < 0) {
			return;
		}
		// Membership is stored as the group's number rather than its row index.
		int id = ((Version) model.getValueAt(row, 0)).getNumber();
		if (account.hasId(id)) {
			account.removeId(id);
		} else {
			// Adding grows the id array by one: ids {3, 7} with group 9 become {3, 7, 9}.
			int[] ids = Arrays.copyOf(account.getIds(), account.getIds().length + 1);
			ids[ids.length - 1] = id;
			account.setIds(ids);
		}
		list.repaint();
	}

	public Component getListCellRendererComponent(JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus) {
		Session2 account = (Session2) value;
		int row = currentRow(this);
		// One shared check box is set up anew for every cell; it is ticked only while a group is
		// selected and the account holds that group's number.
		check.setText(account.getName());
		check.setSelected(row >= 0 && account.hasId(((Version) model.getValueAt(row, 0)).getNumber()));
		check.setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
		check.setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
		return check;
	}
}
