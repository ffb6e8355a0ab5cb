package app.report;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class ResultTablePanel extends JPanel  {

	private JTable table;
	private ResultTableModel model;
	private String query;
	private FontMetrics[] fontMetrics;
	private JScrollPane scrollPane;
	private JPopupMenu cellPopupMenu;
	private Session2 host;
	private AbstractAction actionOne;
	private AbstractAction actionTwo;
	private TableColumn optionalColumn;
	private JPopupMenu headerPopupMenu;
	private int limit;
	private DateRange2 listener;
	private boolean persistState;

	private static final String[] strings;
	private static final int menuShortcutMask;

	// The string table is stored XOR-encoded in two packed parts and decoded once at class load.
	static {
		String[] decoded = new String[13];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char partLength = '\u0005';
		int offset = -1;
		while (true) {
			offset++;
			char[] chars = packed.substring(offset, Math.min(offset + partLength, packedLength)).toCharArray();
			decoded[count++] = decode(chars, 77);
			if ((offset += partLength) >= packedLength) {
				break;
			}
			partLength = packed.charAt(offset);
		}
		packed = "";
		packedLength = packed.length();
		partLength = '\u0010';
		offset = -1;
		while (true) {
			offset++;
			char[] chars = packed.substring(offset, Math.min(offset + partLength, packedLength)).toCharArray();
			decoded[count++] = decode(chars, 198);
			if ((offset += partLength) >= packedLength) {
				break;
			}
			partLength = packed.charAt(offset);
		}
		strings = decoded;
		menuShortcutMask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
	}

	private static String decode(char[] chars, int seed) {
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 126;
				break;
			case 1:
				mask = 168;
				break;
			case 2:
				mask = 200;
				break;
			case 3:
				mask = 104;
				break;
			case 4:
				mask = 181;
				break;
			case 5:
				mask = 38;
				break;
			default:
				mask = 128;
				break;
			}
			chars[index] = (char) (chars[index] ^ (seed ^ mask));
		}
		return new String(chars).intern();
	}

	public ResultTablePanel(FormattedColumn[] columns, Session2 host, boolean persistState) {

		this.host = host;
		this.persistState = persistState;
		initTable(columns);
	}

	public void initTable(FormattedColumn[] columns) {

		table = new JTable();
		model = new ResultTableModel();
		model.setColumns(columns);
		table.setShowHorizontalLines(false);
		table.setAutoCreateColumnsFromModel(false);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		table.setRowSelectionAllowed(true);
		table.setColumnSelectionAllowed(false);
		table.setGridColor(SkinTheme.instance.backgroundColor);
		table.setFont(SkinTheme.getRegularFont());

		fontMetrics = new FontMetrics[2];
		fontMetrics[0] = table.getFontMetrics(SkinTheme.getRegularFont());
		fontMetrics[1] = table.getFontMetrics(SkinTheme.getBoldFont());
		table.setRowHeight(fontMetrics[1].getHeight() + 2);
		table.setModel(model);

		createColumns(table, columns);
		addListeners();

		cellPopupMenu = createCellMenu();
		scrollPane = new JScrollPane(table);
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Dimension dimension = toolkit.getScreenSize();
		scrollPane.getViewport().setMaximumSize(dimension);
		JScrollPane scrollPane2 = scrollPane;
		scrollPane2.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		this.setLayout(new BorderLayout());
		this.add(scrollPane, strings[6]);
		this.initLayout();
	}

	private JPopupMenu createCellMenu() {

		JPopupMenu menu = new JPopupMenu();
		CopyAction copyAction = new CopyAction(this, Messages.getMessage(strings[5]));
		JMenuItem menuItem = new JMenuItem(copyAction);
		menu.add(menuItem);
		PrintAction printAction = new PrintAction(this, Messages.getMessage(strings[8]));
		menuItem = new JMenuItem(printAction);
		menu.add(menuItem);
		menu.addSeparator();
		actionOne = new PreviewAction(this, Messages.getMessage(strings[4]));
		menuItem = new JMenuItem(actionOne);
		menu.add(menuItem);
		actionTwo = new ExportAction(this, Messages.getMessage(strings[2]));
		menuItem = new JMenuItem(actionTwo);
		menu.add(menuItem);

		table.getInputMap(1)
				.put(KeyStroke.getKeyStroke(KeyEvent.VK_C, menuShortcutMask), copyAction);
		table.getInputMap(0)
				.put(KeyStroke.getKeyStroke(KeyEvent.VK_C, menuShortcutMask), copyAction);
		table.getInputMap(2)
				.put(KeyStroke.getKeyStroke(KeyEvent.VK_C, menuShortcutMask), copyAction);
		ActionMap actionMap = table.getActionMap();
		actionMap.put(copyAction, copyAction);
		table.getInputMap(1)
				.put(KeyStroke.getKeyStroke(KeyEvent.VK_P, menuShortcutMask), printAction);
		table.getInputMap(0)
				.put(KeyStroke.getKeyStroke(KeyEvent.VK_P, menuShortcutMask), printAction);
		table.getInputMap(2)
				.put(KeyStroke.getKeyStroke(KeyEvent.VK_P, menuShortcutMask), printAction);
		actionMap = table.getActionMap();
		actionMap.put(printAction, printAction);
		return menu;
	}

	public void setOptionalColumnVisible(boolean visible) {
		actionOne.setEnabled(visible);
		CalendarRule[] rules = AppContext.getRules();
		actionTwo.setEnabled(visible);
		CalendarRule[] rules1 = rules;
		TableColumnModel tcm = table.getColumnModel();
		if (rules1 != null) {
			if (optionalColumn == null) {
				return;
			}
			tcm.removeColumn(optionalColumn);
		}
		if(rules1 != null) {
			if(!visible) {
				return;
			}
			tcm.addColumn(optionalColumn);
		}
		tcm.moveColumn(tcm.getColumnCount() - 1, optionalColumn.getModelIndex());
	}

	private void createColumns(JTable table, FormattedColumn[] columns) {

		int n = columns.length;
		CalendarRule[] rules = AppContext.getRules();
		optionalColumn = null;
		int n2 = 0;
		CalendarRule[] rules1 = rules;
		while (n2 < n) {
			TableColumn column = new TableColumn();
			column.setModelIndex(n2);
			column.setIdentifier(columns[n2].label);
			HeaderRenderer renderer = new HeaderRenderer();
			renderer.setToolTipText(Messages.getMessage(strings[7]) + " " + columns[n2].label);
			int width = model.getColumns()[n2].width;
			int align = AppContext.toAlignment(width);
			renderer.setHorizontalAlignment(align);
			column.setHeaderRenderer(renderer);
			DefaultTableCellRenderer cellRenderer = null;
			if (columns[n2] == ColumnPresets.columns[2]) {
				cellRenderer = new HighlightRenderer();
				optionalColumn = column;
			} else {
				cellRenderer = new StyledCellRenderer();
			}
			width = model.getColumns()[n2].width;
			align = AppContext.toAlignment(width);
			cellRenderer.setHorizontalAlignment(align);
			column.setCellRenderer(cellRenderer);
			table.addColumn(column);
			++n2;
			if (rules1 == null) break;
		}
	}

	public void clear() {
		model.clearRows();
	}

	public void addRecord(AbstractRowValue rowValue) {
		model.addRow(rowValue);
	}

	public void addGroup(SimpleNode simpleNode) {
		model.setFooter(simpleNode);
	}

	public void setQuery(String query) {
		this.query = query;
	}

	public void initLayout() {
		Dimension dimension;
		int n;
		this.fitColumnWidths();
		SwingUtilities.invokeLater(new TableRefreshTask(this));
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		dimension = toolkit.getScreenSize();
		if ((n = (int) (dimension.height * 0.7)) > (dimension = table.getPreferredSize()).height) {
			n = dimension.height;
		}
		int n2 = dimension.width;
		dimension = new Dimension(n2, n);
		SwingUtilities.invokeLater(new ViewportResizeTask(this, dimension));
	}

	public void setFilterColumn(int n) {
		model.setDecimals(n);
	}

	private void fitColumnWidths() {
		TableColumnModel tcm = table.getColumnModel();
		CalendarRule[] rules = AppContext.getRules();
		int n = tcm.getColumnCount();
		int n2 = 0;
		CalendarRule[] rules1 = rules;
		while (n2 < n) {
			TableColumn column = tcm.getColumn(n2);
			column.sizeWidthToFit();
			int n3 = column.getModelIndex();
			int n4 = model.computeColumnWidth(n3, fontMetrics);
			column.setPreferredWidth(n4);
			++n2;
			if (rules1 == null) break;
		}
	}

	private void addListeners() {
		table.getTableHeader().addMouseListener(new ColumnSortListener(this));
		table.addMouseListener(new TableMouseAdapter(this));
	}

	protected void showHeaderMenu(MouseEvent event) {
		int column = table.columnAtPoint(event.getPoint());
		int n = table.convertColumnIndexToModel(column);
		CalendarRule[] rules = AppContext.getRules();
		String label = model.getColumns()[n].label;
		JPopupMenu menu = headerPopupMenu;
		CalendarRule[] rules1 = rules;
		if (rules1 != null) {
			if (menu == null) {
				headerPopupMenu = new JPopupMenu(label);
				menu = headerPopupMenu;
				if (rules1 == null) {
					menu.removeAll();
				}
			} else {
				menu = headerPopupMenu;
				menu.removeAll();
			}
		} else {
			menu.removeAll();
		}
		StringBuilder sb = new StringBuilder();
		JMenuItem menuItem = new JMenuItem(sb.append(Messages.getMessage(strings[9])).append(label).toString());
		menuItem.addActionListener(new ItemActionListener(this, n, label));
		headerPopupMenu.add(menuItem);
		headerPopupMenu.addSeparator();
		menuItem = new JMenuItem(Messages.getMessage(strings[3]));
		menuItem.addActionListener(new NamedActionListener(this, label));
		headerPopupMenu.add(menuItem);
		headerPopupMenu.show(event.getComponent(), event.getX(), event.getY());
	}

	protected DateRange2 getListener() {
		return listener;
	}

	protected int getLimit() {
		return limit;
	}

	protected void selectRowAt(MouseEvent event) {
		int row = table.rowAtPoint(event.getPoint());
		table.changeSelection(row, 0, false, false);
	}

	protected void showCellMenu(MouseEvent event) {
		CalendarRule[] rules = AppContext.getRules();
		JPopupMenu menu = cellPopupMenu;
		int column = table.columnAtPoint(event.getPoint());
		int n = table.convertColumnIndexToModel(column);
		ResultTablePanel resultTablePanel = this;
		if (rules != null) {
			resultTablePanel = this;
			if ((resultTablePanel = resultTablePanel).model.getColumns()[n] == ColumnPresets.columns[3]) {
				return;
			}
			menu = cellPopupMenu;
		}
		menu.show(event.getComponent(), event.getX(), event.getY());
	}

	protected void resetModel() {
		model.applyGrid();
	}

	protected void applyQuery() {
		model.exportCsv(query);
	}

	public JTable getTable() {
		return table;
	}

	public void addTableListener(TableMouseAdapter tableMouseHandler) {
		table.addMouseListener(tableMouseHandler);
	}

	protected void updateSelection(boolean bl) {
		int[] nArray = table.getSelectedRows();
		CalendarRule[] rules = AppContext.getRules();
		int n = nArray.length;
		int n2 = 0;
		CalendarRule[] rules1 = rules;
		while (n2 < n) {
			int n3 = nArray[n2];
			AbstractRowValue rowValue = model.getRow(n3);
			if (rules1 == null) return;
			if (rules1 != null) {
				if (rowValue.getMeta() != null) {
					if (bl) {
						host.addItem(rowValue.getMeta());
						if (rules1 == null)
							host.removeItem(rowValue.getMeta());
					} else {
						host.removeItem(rowValue.getMeta());
					}
				}
				++n2;
			}
			if (rules1 == null) break;
		}
		model.fireTableDataChanged();
		host.refresh();
		host.getStore().save();
	}

	public void setHost(Session2 session2) {
		this.host = session2;
	}

	public void setListener(DateRange2 listener) {
		this.listener = listener;
	}

	public void setLimit(int n) {
		this.limit = n;
	}

	public void loadSettings() {
		int n = 0;
		CalendarRule[] rules = AppContext.getRules();
		CalendarRule[] rules1 = rules;
		boolean bl = this.persistState;
		boolean bl2;
		settings: {
			if (rules1 != null) {
				if (bl) {
					n = NumberParser2.parseInt(Prefs.get(strings[11], ""));
					bl2 = Boolean.parseBoolean(Prefs.get(strings[1], strings[0]));
					if (rules1 != null) {
						break settings;
					}
				}
				n = NumberParser2.parseInt(Prefs.get(strings[10], ""));
				bl = Boolean.parseBoolean(Prefs.get(strings[12], strings[0]));
			}
			bl2 = bl;
		}
		int n2 = table.getColumnModel().getColumnCount();
		if (rules1 != null) {
			if (n >= n2) {
				return;
			}
			model.sortColumnReversed(n, bl2);
		}
		model.fireTableDataChanged();
	}

	static ResultTableModel modelOf(ResultTablePanel resultTablePanel) {
		return resultTablePanel.model;
	}

	static JScrollPane scrollPaneOf(ResultTablePanel resultTablePanel) {
		return resultTablePanel.scrollPane;
	}

	static JTable tableOf(ResultTablePanel resultTablePanel) {
		return resultTablePanel.table;
	}

	static boolean persistOf(ResultTablePanel resultTablePanel) {
		return resultTablePanel.persistState;
	}

	static Session2 hostOf(ResultTablePanel resultTablePanel) {
		return resultTablePanel.host;
	}
}
