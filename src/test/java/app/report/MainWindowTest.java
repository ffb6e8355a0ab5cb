/*
 * Starts the whole program once through Main.main, with the preferences folder in a temporary
 * directory, then drives the main window it shows. Every test uses that one AppContext instance,
 * so changes made by one test, such as the selected year or mode, stay in place for the next. Each
 * change is made on the event thread. The test then polls, sleeping 50 ms between checks, until
 * the window shows the result. The quit test calls shutdown on the shared controller and reads the
 * saved preferences file.
 */
package app.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The start and the main window, under Xvfb (real windows), with the
 * preferences in a temporary folder.
 */
class MainWindowTest {

	/**
	 * The preferences folder, read back by the quit test to see what shutdown wrote.
	 */
	private static Path home;

	@BeforeAll
	static void start() throws Exception {
		// A folder already set by another test class in the same run is kept, so all classes share
		// one folder.
		if (System.getProperty("report.home") == null) {
			System.setProperty("report.home", Files.createTempDirectory("report-test").toString());
		}
		home = Path.of(System.getProperty("report.home"));
		// Written before Main.main, so the start finds the program already installed.
		Files.writeString(home.resolve("prefs.properties"), "installed=true\n");
		Main.main(new String[0]);
		// Waits up to 200 polls of 50 ms, about ten seconds, for the window to exist and show; a
		// timeout is not an error here, the first assertion reports it.
		for (int i = 0; i < 200 && (AppContext.getInstance() == null || !AppContext.getInstance().isShowing()); i++) {
			Thread.sleep(50);
		}
		// Running an empty task and waiting for it lets every event queued by the start finish
		// first.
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

	@Test
	void demoAccountsGetFiguresForTheChosenPeriod() throws Exception {
		AppContext context = AppContext.getInstance();
		SwingUtilities.invokeAndWait(() -> {
			context.setMode(0);
			context.setSetting(Step.seventh);
			// The loop below treats a cursor other than the default as a refresh still running and
			// waits for it to end.
			context.refresh(true);
		});
		for (int i = 0; i < 200 && context.getCursor().getType() != java.awt.Cursor.DEFAULT_CURSOR; i++) {
			Thread.sleep(50);
		}
		SwingUtilities.invokeAndWait(() -> { });
		ColumnTableModel model = context.getColumns();
		boolean filled = false;
		for (int row = 0; row < model.getRowCount(); row++) {
			Session2 account = model.getSessionAt(row, 0);
			// Column 5 of a RandomWalker row holds a number once figures are loaded; one non-zero
			// value is enough to pass.
			if (account instanceof RandomWalker && model.getValueAt(row, 5) != null
					&& ((Number) model.getValueAt(row, 5)).intValue() != 0) {
				filled = true;
			}
		}
		assertTrue(filled, "a demo account shows figures for last month");
	}

	@Test
	void aRestrictedPeriodIsRefusedWithTheLicenceNotice() throws Exception {
		AppContext context = AppContext.getInstance();
		JTabbedPane tabs = context.getPeriodTabs().getTabs();
		SwingUtilities.invokeAndWait(() -> {
			javax.swing.JComboBox years = context.getPeriodTabs().getYearSelector();
			// Picks the last year in the selector; the test then expects a month tab other than
			// the first to be selected.
			years.setSelectedIndex(years.getItemCount() - 1);
		});
		int before = tabs.getSelectedIndex();
		assertNotEquals(0, before, "the year view starts on the current month");
		// invokeLater, because the notice is a modal dialog and invokeAndWait would not return
		// until it closed.
		SwingUtilities.invokeLater(() -> tabs.setSelectedIndex(0));
		JDialog notice = null;
		for (int i = 0; i < 100 && notice == null; i++) {
			Thread.sleep(50);
			for (Window window : Window.getWindows()) {
				// The notice is any showing dialog whose content pane starts with a JOptionPane.
				if (window instanceof JDialog && window.isShowing()
						&& ((JDialog) window).getContentPane().getComponent(0) instanceof JOptionPane) {
					notice = (JDialog) window;
				}
			}
		}
		assertNotNull(notice, "the licence notice shows");
		JDialog shown = notice;
		SwingUtilities.invokeAndWait(() -> shown.dispose());
		SwingUtilities.invokeAndWait(() -> { });
		// Closing the notice must also put the selection back on the tab chosen before.
		assertEquals(before, tabs.getSelectedIndex(), "the refused tab is not kept");
	}

	@Test
	void quittingSavesThePreferences() throws Exception {
		AppContext context = AppContext.getInstance();
		// The saved file must hold an account.count entry afterwards.
		SwingUtilities.invokeAndWait(() -> context.getController().shutdown(0));
		String saved = Files.readString(home.resolve("prefs.properties"));
		assertTrue(saved.contains("account.count"), saved);
	}
}
