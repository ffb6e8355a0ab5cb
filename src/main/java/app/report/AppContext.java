package app.report;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.WindowEvent;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.StringTokenizer;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.table.TableColumn;

/**
 * The main window and the application context: it holds the menu bar, the
 * period tabs, the results table with its controller, the status bar and the
 * tray, and the view that the table shows.
 */
public class AppContext extends JFrame {

	private static AppContext instance;

	/** Opaque flag holders: non-null on the normal path. */
	private static final CalendarRule[] rules = new CalendarRule[0];
	private static final Guard[] guardTable = new Guard[0];

	/** The view prefixes of the three list modes. */
	static final String[] VIEWS = { "view.list", "view.type", "view.group" };

	private final JPanel panel = new JPanel(new BorderLayout());
	private final JPanel headerPanel = new JPanel(new BorderLayout());
	private final JPanel contentPanel = new JPanel(new BorderLayout());
	private final JPanel footerPanel = new JPanel(new BorderLayout());
	private final JLabel statusLabel = new JLabel(" ");
	private final JLabel periodLabel = new JLabel(" ");

	private final ColumnTableModel columns;
	private final DetailTable table;
	private final ResultListController resultListController;
	private final ViewMenuBar controller;
	private final PeriodTabsPanel periodTabs;
	private TrayManager tray;
	private JCheckBoxMenuItem statusItem;

	private String prefix;
	private Setting setting;
	private boolean pending;
	private boolean exitOnClose = true;

	public AppContext() {
		instance = this;
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		prefix = Prefs.get("view", VIEWS[0]);

		columns = new ColumnTableModel();
		resultListController = new ResultListController(columns);
		columns.setController(resultListController);
		table = new DetailTable();
		table.setModel(columns);
		table.setAutoCreateColumnsFromModel(false);
		createColumns();

		controller = new ViewMenuBar(this);
		periodTabs = new PeriodTabsPanel(this);
		periodTabs.setHost(controller);

		headerPanel.add(periodTabs.createPanel(), BorderLayout.CENTER);
		contentPanel.add(new JScrollPane(table), BorderLayout.CENTER);
		footerPanel.add(statusLabel, BorderLayout.CENTER);
		footerPanel.add(periodLabel, BorderLayout.EAST);
		panel.add(headerPanel, BorderLayout.NORTH);
		panel.add(contentPanel, BorderLayout.CENTER);
		panel.add(footerPanel, BorderLayout.SOUTH);
		setContentPane(panel);
		setJMenuBar(controller.buildMenuBar());
		controller.syncSettings();

		addComponentListener(new ResizeAdapter(this));
		addComponentListener(new LayoutVisibilityAdapter(this));
		addWindowStateListener(new WindowStateHandler(this));
		restoreBounds();
		columns.setMode(Prefs.getInt("mode"));
	}

	/**
	 * Closing the window hides it in the tray when the user chose so, else ends the program
	 * with its preferences saved.
	 */
	@Override
	protected void processWindowEvent(WindowEvent event) {
		super.processWindowEvent(event);
		if (event.getID() == WindowEvent.WINDOW_CLOSING) {
			if (!exitOnClose && tray != null) {
				setVisible(false);
			} else {
				controller.shutdown(0);
				System.exit(0);
			}
		}
	}

	/**
	 * Creates the main window, shows it and starts what runs beside it.
	 */
	public static AppContext create() {
		AppContext context = new AppContext();
		context.setVisible(true);
		try {
			context.tray = new TrayManager(context);
		} catch (Exception e) {
			Log.logThrowable(e);
		}
		return context;
	}

	public static AppContext getInstance() {
		return instance;
	}

	public static CalendarRule[] getRules() {
		return rules;
	}

	public static Guard[] guards() {
		return guardTable;
	}

	static Callback getCallback(AppContext context) {
		return context.tray;
	}

	static JPanel getPanel(AppContext context) {
		return context.panel;
	}

	static JPanel getHeaderPanel(AppContext context) {
		return context.headerPanel;
	}

	static JPanel getContentPanel(AppContext context) {
		return context.contentPanel;
	}

	static JPanel getFooterPanel(AppContext context) {
		return context.footerPanel;
	}

	private void createColumns() {
		for (int i = 0; i < ColumnPresets.columns.length; i++) {
			FormattedColumn preset = ColumnPresets.columns[i];
			TableColumn column = new TableColumn(i);
			column.setHeaderValue(preset.label);
			column.setIdentifier(preset.label);
			table.addColumn(column);
		}
	}

	private void restoreBounds() {
		String bounds = Prefs.get("bounds", null);
		if (bounds == null) {
			setSize(900, 600);
			setLocationRelativeTo(null);
			return;
		}
		StringTokenizer tokens = new StringTokenizer(bounds, ";");
		try {
			setBounds(new Rectangle(Integer.parseInt(tokens.nextToken()), Integer.parseInt(tokens.nextToken()),
					Integer.parseInt(tokens.nextToken()), Integer.parseInt(tokens.nextToken())));
		} catch (RuntimeException e) {
			setSize(900, 600);
		}
		if (Boolean.parseBoolean(Prefs.get("maximized", "false"))) {
			setExtendedState(Frame.MAXIMIZED_BOTH);
		}
	}

	public ColumnTableModel getColumns() {
		return columns;
	}

	public JTable getTable() {
		return table;
	}

	public ViewMenuBar getController() {
		return controller;
	}

	public PeriodTabsPanel getPeriodTabs() {
		return periodTabs;
	}

	public ResultListController getResultListController() {
		return resultListController;
	}

	/**
	 * The preferences prefix of the view that the table shows.
	 */
	public String getPrefix() {
		return prefix;
	}

	/**
	 * The text that names the chosen period in the column headers.
	 */
	public String getPeriodLabel() {
		return setting == null ? "" : setting.getSetting().toString();
	}

	public Setting getSetting() {
		return setting;
	}

	/**
	 * Takes the period that the table shows.
	 */
	public void setSetting(Setting setting) {
		this.setting = setting;
		pending = true;
		periodLabel.setText(getPeriodLabel());
	}

	public void setPending(boolean pending) {
		this.pending = pending;
	}

	public boolean isPending() {
		return pending;
	}

	/**
	 * Shows the table for the period, fetching the accounts' figures anew when
	 * asked to.
	 */
	public void refresh(boolean fetch) {
		setBusy(true);
		columns.setPeriod(setting == null ? null : setting.getSetting(), fetch);
		resultListController.commitState();
	}

	public void refreshView() {
		refresh(false);
	}

	/**
	 * Switches the list to another view (a prefix of {@link #VIEWS}) and shows it.
	 */
	public void selectView(String view) {
		if (view == null || view.length() == 0) {
			return;
		}
		prefix = view;
		Prefs.put("view", view);
		for (int i = 0; i < VIEWS.length; i++) {
			if (view.endsWith(VIEWS[i])) {
				setMode(i + 1);
			}
		}
	}

	/**
	 * Sets the list mode (0: demo accounts, 1: accounts, 2: by kind, 3: by group).
	 */
	public void setMode(int mode) {
		Prefs.put("mode", String.valueOf(mode));
		columns.setMode(mode);
	}

	public void setColumnVisible(int index, boolean visible) {
		if (visible && !controller.hasColumn(ColumnPresets.columns[index].label)) {
			TableColumn column = new TableColumn(index);
			column.setHeaderValue(ColumnPresets.columns[index].label);
			column.setIdentifier(ColumnPresets.columns[index].label);
			table.addColumn(column);
		}
	}

	/**
	 * Marks the table as changed: it is painted anew.
	 */
	public void setDirty(boolean dirty) {
		columns.setChanged(!dirty);
		table.repaint();
	}

	public void setBusy(boolean busy) {
		setCursor(Cursor.getPredefinedCursor(busy ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR));
		statusLabel.setText(busy ? Messages.getMessage("busy") : " ");
	}

	public void registerItem(JCheckBoxMenuItem item) {
		statusItem = item;
	}

	public JCheckBoxMenuItem getStatusItem() {
		return statusItem;
	}

	/**
	 * Keeps the window above the others.
	 */
	public void setLocked(boolean locked) {
		setAlwaysOnTop(locked);
	}

	/**
	 * Whether closing the window ends the program (else it hides in the tray).
	 */
	public void setExitOnClose(boolean exit) {
		exitOnClose = exit;
	}

	public void setZoom(int step) {
		Font font = table.getFont();
		float size = step == 1 || step == -1 ? font.getSize2D() + step : new JTable().getFont().getSize2D();
		table.setFont(font.deriveFont(Math.max(6f, size)));
		table.setRowHeight(table.getFontMetrics(table.getFont()).getHeight() + 2);
	}

	/**
	 * Copies a table of text to the clipboard, one row a line, tab-separated.
	 */
	static void applyGrid(String[][] data) {
		StringBuilder text = new StringBuilder();
		for (String[] row : data) {
			for (int i = 0; i < row.length; i++) {
				if (i > 0) {
					text.append('\t');
				}
				text.append(row[i] == null ? "" : row[i]);
			}
			text.append('\n');
		}
		StringSelection selection = new StringSelection(text.toString());
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
	}

	/**
	 * Writes a table of text as an HTML page.
	 */
	static void writeTable(String title, String path, String[][] data, int[] alignments, boolean header)
			throws IOException {
		try (Writer out = new FileWriter(path)) {
			out.write("<html><head><title>" + escape(title) + "</title></head><body><table border=\"1\">\n");
			for (int r = 0; r < data.length; r++) {
				out.write("<tr>");
				String cell = header && r == 0 ? "th" : "td";
				for (int c = 0; c < data[r].length; c++) {
					String align = c < alignments.length ? alignmentName(alignments[c]) : "left";
					out.write("<" + cell + " align=\"" + align + "\">" + escape(data[r][c]) + "</" + cell + ">");
				}
				out.write("</tr>\n");
			}
			out.write("</table></body></html>\n");
		}
	}

	private static String alignmentName(int alignment) {
		return alignment == SwingConstants.RIGHT ? "right" : alignment == SwingConstants.CENTER ? "center" : "left";
	}

	private static String escape(String text) {
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * The alignment of a column's cells for the export.
	 */
	static int convertWidth(int width) {
		return toAlignment(width);
	}

	/**
	 * The horizontal alignment of a column's cells from its kind (0 text, else figures).
	 */
	static int toAlignment(int width) {
		return width == 0 ? SwingConstants.LEFT : SwingConstants.RIGHT;
	}
}
