package app.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The start and the main window, under Xvfb (real windows), with the
 * preferences in a temporary folder.
 */
class MainWindowTest {

	private static Path home;

	@BeforeAll
	static void start() throws Exception {
		if (System.getProperty("report.home") == null) {
			System.setProperty("report.home", Files.createTempDirectory("report-test").toString());
		}
		home = Path.of(System.getProperty("report.home"));
		Files.writeString(home.resolve("prefs.properties"), "installed=true\n");
		Main.main(new String[0]);
		for (int i = 0; i < 200 && (AppContext.getInstance() == null || !AppContext.getInstance().isShowing()); i++) {
			Thread.sleep(50);
		}
		SwingUtilities.invokeAndWait(() -> { });
	}

	@Test
	void startShowsTheMainWindowWithMenuBarTabsAndTable() {
		AppContext context = AppContext.getInstance();
		assertTrue(context.isShowing());
		assertEquals(6, context.getJMenuBar().getMenuCount());
		assertTrue(context.getPeriodTabs().getTabs().getTabCount() > 0);
		assertTrue(context.getTable().getRowCount() > 0, "the demo accounts fill the table");
	}

	/** Fetches the demo accounts' figures of a period, as its tab does, and waits for the run to end. */
	private static void refreshDemo(Step period) throws Exception {
		AppContext context = AppContext.getInstance();
		SwingUtilities.invokeAndWait(() -> {
			context.setSetting(period);
			context.refresh(true);
		});
		for (int i = 0; i < 200 && context.getCursor().getType() != java.awt.Cursor.DEFAULT_CURSOR; i++) {
			Thread.sleep(50);
		}
		SwingUtilities.invokeAndWait(() -> { });
	}

	@Test
	void demoAccountsGetFiguresForTheChosenPeriod() throws Exception {
		AppContext context = AppContext.getInstance();
		SwingUtilities.invokeAndWait(() -> context.setMode(0));
		// last month, then today: the second run on another period runs too
		for (Step period : new Step[] { Step.seventh, Step.first }) {
			refreshDemo(period);
			assertEquals(java.awt.Cursor.DEFAULT_CURSOR, context.getCursor().getType(), "the run has ended");
			ColumnTableModel model = context.getColumns();
			boolean filled = false;
			for (int row = 0; row < model.getRowCount(); row++) {
				Session2 account = model.getSessionAt(row, 0);
				if (account instanceof RandomWalker && model.getValueAt(row, 5) != null
						&& ((Number) model.getValueAt(row, 5)).intValue() != 0) {
					filled = true;
				}
			}
			assertTrue(filled, "a demo account shows figures for " + model.getPeriod());
		}
	}

	@Test
	void theTableShowsAnAccountsFiguresAsItsBreakdownAndChartDo() throws Exception {
		AppContext context = AppContext.getInstance();
		SwingUtilities.invokeAndWait(() -> context.setMode(0));
		refreshDemo(Step.seventh);
		SwingUtilities.invokeAndWait(() -> {
			ColumnTableModel model = context.getColumns();
			int row = 0;
			while (!(model.getSessionAt(row, 0) instanceof RandomWalker)) {
				row++;
			}
			Session2 account = model.getSessionAt(row, 0);
			ReportDialog dialog = new ReportDialog(context, AliasIndex.getInstance(), account, model.getPeriod(), false);
			ResultTableModel breakdown = (ResultTableModel) ReportsTest
					.find(dialog.getContentPane(), ResultTablePanel.class).get(0).getTable().getModel();
			int totals = breakdown.getRowCount() - 1;
			for (int column = 0; column < breakdown.getColumnCount(); column++) {
				int shown = java.util.Arrays.asList(ColumnPresets.columns).indexOf(breakdown.getColumns()[column]);
				if (shown >= 5) {
					Object value = model.getValueAt(row, shown);
					assertEquals(breakdown.getValueAt(totals, column).toString(), value == null ? "" : value.toString(),
							breakdown.getColumns()[column].label);
				}
			}
			// the chart of the amount draws the breakdown's days
			double drawn = 0;
			for (double day : PeriodSeries.collectValues(account, 14, model.getPeriod(), 0).values()) {
				drawn += day;
			}
			assertEquals(NumberParser2.formatDecimal(drawn, AppContext.getPrecision()), model.getValueAt(row, 14));
			dialog.dispose();
		});
	}

	@Test
	void aRatioCellShowsItsRatio() throws Exception {
		Session2 account = ReportsTest.manualAmount("ratio");
		account.addBits((short) (2 | 8));
		Attributes day = new Attributes();
		day.slot2 = 4;
		day.slot8 = 3;
		int[] figures = new int[ColumnPresets.columns.length];
		java.util.Arrays.fill(figures, -1);
		StyledCellRenderer renderer = new StyledCellRenderer();
		JTable table = AppContext.getInstance().getTable();
		Object cell = new SimpleNode(account, null, day, figures).getItem(18);
		assertEquals("0.75", ((JLabel) renderer.getTableCellRendererComponent(table, cell, false, false, 0, 18)).getText());
		day.slot2 = 0;
		cell = new SimpleNode(account, null, day, figures).getItem(18);
		assertEquals("0.00", ((JLabel) renderer.getTableCellRendererComponent(table, cell, false, false, 0, 18)).getText());
	}

	@Test
	void aRestrictedPeriodIsRefusedWithTheLicenceNotice() throws Exception {
		AppContext context = AppContext.getInstance();
		PeriodTabsPanel periods = context.getPeriodTabs();
		JTabbedPane tabs = periods.getTabs();
		javax.swing.JComboBox years = periods.getYearSelector();
		SwingUtilities.invokeAndWait(() -> years.setSelectedIndex(years.getItemCount() - 1));
		int before = tabs.getSelectedIndex();
		assertNotEquals(0, before, "the year view starts on the current month");
		SwingUtilities.invokeLater(() -> tabs.setSelectedIndex(0));
		assertTrue(closeNotice(), "the licence notice shows");
		assertEquals(before, tabs.getSelectedIndex(), "the refused tab is not kept");

		// back on the presets: last month is kept, last year is refused by its period
		SwingUtilities.invokeAndWait(() -> years.setSelectedIndex(0));
		int lastMonth = periods.getItems().indexOf(Step.seventh);
		SwingUtilities.invokeLater(() -> tabs.setSelectedIndex(lastMonth));
		SwingUtilities.invokeLater(() -> tabs.setSelectedIndex(periods.getItems().indexOf(Step.eleventh)));
		assertTrue(closeNotice(), "last year needs the licence");
		assertEquals(lastMonth, tabs.getSelectedIndex(), "the refused preset is not kept");
		assertEquals(Step.seventh.getSetting(), context.getSetting().getSetting(), "last month stays the period");
	}

	@Test
	void theExportIsShutWithTheLicenceNotice() throws Exception {
		ViewMenuBar menuBar = AppContext.getInstance().getController();
		javax.swing.JMenu menu = AppContext.getInstance().getJMenuBar().getMenu(5);
		for (int i = 0; i < menu.getItemCount(); i++) {
			javax.swing.JMenuItem item = menu.getItem(i);
			if (item != null && item.getAction() instanceof ExportAction2) {
				SwingUtilities.invokeLater(item::doClick);
			}
		}
		assertTrue(closeNotice(), "the export needs the licence");
		assertTrue(!menuBar.fileChooser.isShowing(), "no page is asked for");
	}

	/** Waits for the licence notice and closes it; false when none showed. */
	private static boolean closeNotice() throws Exception {
		for (int i = 0; i < 100; i++) {
			Thread.sleep(50);
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing()
						&& ((JDialog) window).getContentPane().getComponent(0) instanceof JOptionPane) {
					SwingUtilities.invokeAndWait(() -> window.dispose());
					SwingUtilities.invokeAndWait(() -> { });
					return true;
				}
			}
		}
		return false;
	}

	@Test
	void quittingSavesThePreferences() throws Exception {
		AppContext context = AppContext.getInstance();
		SwingUtilities.invokeAndWait(() -> context.getController().shutdown(0));
		String saved = Files.readString(home.resolve("prefs.properties"));
		assertTrue(saved.contains("account.count"), saved);
	}
}
