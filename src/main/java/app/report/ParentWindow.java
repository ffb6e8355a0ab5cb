/*
 * Modal check list of the Registry groups, each row toggling whether that group is shown, with a
 * last row for accounts in no shown group. Rows are Version entries followed by a null
 * placeholder. selectEntry flips the entry's flag, or Registry's own flag for the null row, and
 * the renderer reads the same flags, so the list only needs repainting after a toggle. Click and
 * space-key listeners, plus the edit, OK and cancel buttons, act on this window.
 */
package app.report;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;

/**
 * The results list by group: which groups it shows (a check list of the
 * groups, and last the accounts of no shown group), with New to edit the
 * groups (MainWindow). OK shows the list by group.
 */
public class ParentWindow extends JDialog implements ListCellRenderer {

	final AppContext context;

	/**
	 * Holds the groups in Registry order with one null element appended last.
	 */
	private final DefaultListModel model = new DefaultListModel();
	private final JList list = new JList(model);
	/**
	 * One check box is reused to draw every row.
	 */
	private final JCheckBox check = new JCheckBox();

	public ParentWindow(AppContext context) {
		super(context, Messages.getMessage("groups"), true);
		this.context = context;

		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setCellRenderer(this);
		list.addMouseListener(new IndexClickListener(this));
		list.addKeyListener(new ListSpaceKeyListener(this));
		JScrollPane scrollPane = new JScrollPane(list);
		scrollPane.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(5, 5, 5, 5), scrollPane.getBorder()));

		JButton newButton = new JButton(Messages.getMessage("groups.edit"));
		newButton.addActionListener(new NewRowListener(this));
		JButton okButton = new JButton(Messages.getMessage("ok"));
		okButton.addActionListener(new ConfirmListener(this));
		JButton cancelButton = new JButton(Messages.getMessage("cancel"));
		cancelButton.addActionListener(new DisposeResetListener(this));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(newButton);
		buttons.add(okButton);
		buttons.add(cancelButton);

		getContentPane().add(scrollPane, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		refresh(this);
		setSize(320, 360);
		setLocationRelativeTo(context);
		setVisible(true);
	}

	/** shows the groups anew */
	static void refresh(ParentWindow window) {
		reset(window);
		// Clearing first keeps a refresh from appending the groups and the null row a second time.
		fill(window, getEntries(window));
	}

	static void reset(ParentWindow window) {
		window.model.clear();
	}

	/** lists the groups, then the entry of the accounts in none (null) */
	static void fill(ParentWindow window, List entries) {
		for (int i = 0; i < entries.size(); i++) {
			window.model.addElement(entries.get(i));
		}
		window.model.addElement(null);
	}

	static List getEntries(ParentWindow window) {
		return Registry.getInstance().getEntries();
	}

	static JList getList(ParentWindow window) {
		return window.list;
	}

	/** shows or hides the group at that index */
	public void selectEntry(int index) {
		// Indexes outside the model, such as -1, change nothing.
		if (index < 0 || index >= model.getSize()) {
			return;
		}
		Version entry = (Version) model.getElementAt(index);
		if (entry == null) {
			// The null row stands for the accounts of no shown group, whose setting is kept on
			// Registry rather than on an entry.
			Registry.getInstance().setFlagged(!Registry.getInstance().isFlagged());
		} else {
			entry.setFlag(!entry.getFlag());
		}
		list.repaint();
	}

	public Component getListCellRendererComponent(JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus) {
		Version entry = (Version) value;
		// Null draws the groups.other text with Registry's flag; a group draws its label with its
		// own flag.
		check.setText(entry == null ? Messages.getMessage("groups.other") : entry.getLabel());
		check.setSelected(entry == null ? Registry.getInstance().isFlagged() : entry.getFlag());
		check.setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
		check.setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
		return check;
	}
}
