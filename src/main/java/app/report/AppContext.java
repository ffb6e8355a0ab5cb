package app.report;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.WindowEvent;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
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

	private final JPanel panel = new JPanel(new BorderLayout());
	private final JPanel headerPanel = new JPanel(new BorderLayout());
	private final JPanel contentPanel = new JPanel(new BorderLayout());
	private final JPanel footerPanel = new JPanel(new BorderLayout());
	private final JLabel statusLabel = new JLabel(" ");
	private final JLabel periodLabel = new JLabel(" ");
	private final JProgressBar progressBar = new JProgressBar(0, 100);
	private final ProgressUpdater progress = new ProgressUpdater(progressBar);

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
	private boolean busy;
	private boolean exitOnClose = true;
	private List<Session2> toFetch;

	public AppContext() {
		instance = this;
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		prefix = Prefs.get("view", "view.");

		columns = new ColumnTableModel();
		resultListController = new ResultListController(columns);
		columns.setController(resultListController);
		table = new DetailTable();
		table.setAutoCreateColumnsFromModel(false);
		table.setModel(columns);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		createColumns();

		controller = new ViewMenuBar(this);
		periodTabs = new PeriodTabsPanel(this);
		periodTabs.setHost(controller);
		AliasIndex.getInstance().addObserver(periodTabs);

		headerPanel.add(periodTabs.createPanel(), BorderLayout.CENTER);
		periodTabs.setActive(true);
		contentPanel.add(new JScrollPane(table), BorderLayout.CENTER);
		footerPanel.add(statusLabel, BorderLayout.CENTER);
		JPanel statusBar = new JPanel(new BorderLayout(8, 0));
		statusBar.add(periodLabel, BorderLayout.CENTER);
		statusBar.add(progressBar, BorderLayout.EAST);
		footerPanel.add(statusBar, BorderLayout.EAST);
		panel.add(headerPanel, BorderLayout.NORTH);
		panel.add(contentPanel, BorderLayout.CENTER);
		panel.add(footerPanel, BorderLayout.SOUTH);
		setContentPane(panel);
		setJMenuBar(controller.buildMenuBar());
		controller.syncSettings();
		resultListController.setShowAll(Prefs.isToolbarShown(prefix));
		table.setShowGrid(Boolean.parseBoolean(Prefs.get("grid", "true")));
		setTableFont(SkinTheme.getRegularFont());

		table.addMouseListener(new ResultTableListener(this));
		addComponentListener(new ResizeAdapter(this));
		addComponentListener(new LayoutVisibilityAdapter(this));
		addWindowStateListener(new WindowStateHandler(this));
		restoreBounds();
		setBusy(false);
		columns.setMode(Prefs.getInt("mode"));
		if (setting == null) {
			setSetting(Step.INITIAL);
		}
		refresh(false);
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

	/**
	 * The decimals that amounts are rounded to (the appearance option, 2 when none is set).
	 */
	public static int getPrecision() {
		String decimals = Prefs.get("decimals", "2");
		return NumberParser2.parseInt(decimals);
	}

	/**
	 * The day whose currency rates the amounts are converted at: today.
	 */
	public static Key getRateDay() {
		return TimeZoneCache.forZone(TimeZones.zoneOffsetMinus8Alias);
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
			TableColumn column = new TableColumn(i, preset.size * 8);
			column.setHeaderValue(preset.label);
			column.setIdentifier(preset.label);
			table.addColumn(column);
		}
	}

	private void restoreBounds() {
		setSize(900, 600);
		setLocationRelativeTo(null);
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
		resultListController.applyAction(setting);
	}

	public void setPending(boolean pending) {
		this.pending = pending;
	}

	public boolean isPending() {
		return pending;
	}

	/**
	 * Shows the table for the period; when asked to, first fetches the figures
	 * of the accounts shown (in the background, then shows them).
	 */
	public void refresh(boolean fetch) {
		if (fetch) {
			fetch(getShownAccounts());
			return;
		}
		columns.setPeriod(setting == null ? null : setting.getSetting());
		columns.setChanged(false);
	}

	/**
	 * Fetches the figures of all accounts shown.
	 */
	public void refreshAll() {
		refresh(true);
	}

	private void fetch(List<Session2> accounts) {
		if (busy || setting == null) {
			return;
		}
		setBusy(true);
		toFetch = accounts;
		new WorkerThread().start();
	}

	/**
	 * The fetch run (in a worker thread): runs the chosen accounts from the
	 * given one on over the period shown, then shows their figures.
	 */
	void process(int first) {
		List<Session2> accounts = toFetch.subList(first, toFetch.size());
		Loader loader = new Loader(this, accounts, setting.getSetting(), progress);
		loader.start();
		try {
			loader.join();
		} catch (InterruptedException e) {
			Log.logThrowable(e);
		}
		SwingUtilities.invokeLater(new RefreshTask(this));
		SwingUtilities.invokeLater(() -> setBusy(false));
		ReportBuilder.uploadReport(this);
	}

	private List<Session2> getShownAccounts() {
		List<Session2> accounts = new ArrayList<Session2>();
		for (ResultRow row : columns.getRows()) {
			for (Session2 session : row.getEntries()) {
				if (!accounts.contains(session)) {
					accounts.add(session);
				}
			}
		}
		return accounts;
	}

	private Session2 getSelectedAccount() {
		int row = table.getSelectedRow();
		return row < 0 ? null : columns.getSessionAt(row, 0);
	}

	/**
	 * Fetches the figures of all accounts shown.
	 */
	public void stepOne() {
		refresh(true);
	}

	/**
	 * Fetches the figures of the chosen account.
	 */
	public void stepTwo() {
		Session2 account = getSelectedAccount();
		if (account != null) {
			fetch(Collections.singletonList(account));
		}
	}

	/**
	 * Clears the fetched figures of the accounts shown.
	 */
	public void stepThree() {
		resultListController.flushAll();
		refresh(false);
	}

	public boolean isFirstEnabled() {
		return !busy;
	}

	public boolean isSecondEnabled() {
		return !busy && getSelectedAccount() != null;
	}

	public boolean isThirdEnabled() {
		return !busy;
	}

	/**
	 * Reads the saved accounts again and shows them.
	 */
	public void reloadData() {
		AliasIndex.getInstance().load();
		columns.setMode(columns.getMode());
	}

	public void refreshView() {
		refresh(false);
	}

	/**
	 * Switches to another view: the view options and columns are kept per view.
	 */
	public void selectView(String view) {
		prefix = "view." + view;
		Prefs.put("view", prefix);
		controller.syncSettings();
		resultListController.setShowAll(Prefs.isToolbarShown(prefix));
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
			TableColumn column = new TableColumn(index, ColumnPresets.columns[index].size * 8);
			column.setHeaderValue(ColumnPresets.columns[index].label);
			column.setIdentifier(ColumnPresets.columns[index].label);
			table.addColumn(column);
		}
	}

	/**
	 * Lays the window out anew after its view changed; fitted, it takes the
	 * size the table needs.
	 */
	public void setModified(boolean fit) {
		if (fit) {
			pack();
		} else {
			validate();
			repaint();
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
		this.busy = busy;
		progressBar.setValue(0);
		progressBar.setVisible(busy);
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
		float size = step == 1 || step == -1 ? font.getSize2D() + step : SkinTheme.getRegularFont().getSize2D();
		setTableFont(font.deriveFont(Math.max(6f, size)));
	}

	/** shows the table in a font, its rows as high as the font's lines */
	public void setTableFont(Font font) {
		table.setFont(font);
		table.setRowHeight(table.getFontMetrics(font).getHeight() + 2);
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
