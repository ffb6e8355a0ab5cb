package app.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The breakdown window, its page of the table, the export dialog and the summary report,
 * over a manual-amount account holding known figures (under a display: xvfb-run).
 */
class ReportsTest {

	/** Monday 1 January 2024 to Sunday 25 February 2024: eight whole weeks. */
	static final DateRange2 RANGE = new DateRange2(Key.of(2024, 1, 1), Key.of(2024, 2, 25));

	@BeforeAll
	static void home() throws Exception {
		System.setProperty("report.home", Files.createTempDirectory("report").toString());
		Registry2.registerAll();
		// the folder that pages and exports go to
		Prefs.put("folder", Files.createTempDirectory("pages").toString());
	}

	/** A manual amount (its name is its amount) holding each January day's number as that day's amount, 10 a day in February. */
	static Session2 account(String name) {
		Session2 account = manualAmount(name);
		account.reset();
		for (Key day = Key.of(2024, 1, 1); !day.isAfter(Key.of(2024, 2, 29)); day = day.next()) {
			Attributes figures = new Attributes();
			figures.weight = day.month == 1 ? day.day : 10;
			account.record(day, figures);
		}
		return account;
	}

	/** A new manual amount named (as the amount dialog names it) after its amount. */
	static Session2 manualAmount(String name) {
		Iterator<Session2> kinds = Registry2.getInstance().definitionIterator();
		Session2 kind = kinds.next();
		while (!(kind instanceof ClockInstrument)) {
			kind = kinds.next();
		}
		Session2 account = Registry2.getInstance().create(kind.getKindId());
		account.setName(name);
		return account;
	}

	static void onEdt(Runnable job) throws Exception {
		SwingUtilities.invokeAndWait(job);
	}

	static <T> List<T> find(Container root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) {
				found.add(type.cast(c));
			}
			if (c instanceof Container) {
				found.addAll(find((Container) c, type));
			}
		}
		return found;
	}

	static ReportDialog breakdown(Session2 account) throws Exception {
		AtomicReference<ReportDialog> dialog = new AtomicReference<ReportDialog>();
		onEdt(() -> dialog.set(new ReportDialog(null, AliasIndex.getInstance(), account, RANGE, false)));
		return dialog.get();
	}

	/** The amounts of the breakdown's rows, the totals row last. */
	static List<Double> amounts(ReportDialog dialog) throws Exception {
		List<Double> amounts = new ArrayList<Double>();
		onEdt(() -> {
			JTable table = find(dialog.getContentPane(), ResultTablePanel.class).get(0).getTable();
			ResultTableModel model = (ResultTableModel) table.getModel();
			int column = 0;
			while (model.getColumns()[column] != ColumnPresets.columns[14]) {
				column++;
			}
			for (int row = 0; row < model.getRowCount(); row++) {
				amounts.add(Math.abs(Double.parseDouble(model.getValueAt(row, column).toString())));
			}
		});
		return amounts;
	}

	@Test
	void theBreakdownSumsKnownDailyFiguresByWeekAndByMonth() throws Exception {
		Session2 account = account("101");
		ReportDialog dialog = breakdown(account);
		try {
			onEdt(() -> dialog.accept(account.getName(), RANGE, 3));
			assertEquals(List.of(28.0, 77.0, 126.0, 175.0, 130.0, 70.0, 70.0, 70.0, 746.0), amounts(dialog));

			onEdt(() -> dialog.accept(account.getName(), RANGE, 5));
			// a month row holds the whole month
			assertEquals(List.of(496.0, 290.0, 786.0), amounts(dialog));
		}
		finally {
			onEdt(dialog::dispose);
		}
	}

	@Test
	void theTablesPageHoldsTheShownRows() throws Exception {
		Session2 account = account("102");
		ReportDialog dialog = breakdown(account);
		try {
			onEdt(() -> dialog.accept(account.getName(), RANGE, 5));
			File folder = new File(Cleanup.getDirectory());
			List<File> before = List.of(folder.listFiles() == null ? new File[0] : folder.listFiles());
			onEdt(() -> {
				JTable table = find(dialog.getContentPane(), ResultTablePanel.class).get(0).getTable();
				KeyStroke print = KeyStroke.getKeyStroke(KeyEvent.VK_P, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask());
				Object key = table.getInputMap(JComponent.WHEN_FOCUSED).get(print);
				((Action) table.getActionMap().get(key)).actionPerformed(null);
			});
			List<File> written = new ArrayList<File>(List.of(folder.listFiles()));
			written.removeAll(before);
			assertEquals(1, written.size());
			String page = Files.readString(written.get(0).toPath());
			assertTrue(page.contains("496.00<") && page.contains("290.00<") && page.contains("786.00<"), page);
		}
		finally {
			onEdt(dialog::dispose);
		}
	}

	@Test
	void theExportDialogWritesThePeriodsFigures() throws Exception {
		Session2 account = account("103");
		AliasIndex.getInstance().addPage(account);
		File file = File.createTempFile("export", ".csv");
		try {
			ViewMenuBar menuBar = new ViewMenuBar(null);
			SwingUtilities.invokeLater(() -> new ExportDialog(null, menuBar, new DateRange2(Key.of(2024, 2, 1), Key.of(2024, 2, 3))));
			ExportDialog dialog = null;
			while (dialog == null) {
				Thread.sleep(50);
				for (Window w : Window.getWindows()) {
					if (w instanceof ExportDialog && w.isShowing()) {
						dialog = (ExportDialog) w;
					}
				}
			}
			ExportDialog shown = dialog;
			onEdt(() -> {
				find(shown.getContentPane(), JTextField.class).get(find(shown.getContentPane(), JTextField.class).size() - 1)
						.setText(file.getPath());
				for (JButton button : find(shown.getContentPane(), JButton.class)) {
					if (button.getText().equals(UIManager.getString("OptionPane.okButtonText"))) {
						button.doClick();
					}
				}
			});
			List<String> lines = Files.readAllLines(file.toPath());
			assertTrue(lines.contains("103;2024-02-01;" + account.get(Key.of(2024, 2, 1))), lines.toString());
			assertTrue(lines.contains("103;2024-02-03;" + account.get(Key.of(2024, 2, 3))), lines.toString());
			assertEquals(3, lines.stream().filter(line -> line.startsWith("103;")).count());
		}
		finally {
			AliasIndex.getInstance().removePage("103");
			file.delete();
		}
	}

	@Test
	void theSummaryReportComparesTwoPeriods() {
		Session2 account = account("104");
		Setting january = new Setting() {
			public DateRange2 getSetting() {
				return DateRange2.ofMonth(2024, 1);
			}

			public String getName() {
				return "january";
			}
		};
		Setting february = new Setting() {
			public DateRange2 getSetting() {
				return DateRange2.ofMonth(2024, 2);
			}

			public String getName() {
				return "february";
			}
		};
		String report = ReportBuilder.formatTable(new Setting[] { january, february }, List.of(account), "all");
		assertTrue(report.contains("january") && report.contains("february"), report);
		assertTrue(report.contains(NumberParser2.doubleParser.formatValue(496.0)), report);
		assertTrue(report.contains(NumberParser2.doubleParser.formatValue(290.0)), report);
	}
}
