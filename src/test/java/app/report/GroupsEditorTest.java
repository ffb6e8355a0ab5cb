package app.report;

import static app.report.AccountDialogsTest.answer;
import static app.report.AccountDialogsTest.button;
import static app.report.AccountDialogsTest.later;
import static app.report.AccountDialogsTest.onEdt;
import static app.report.AccountDialogsTest.waitClosed;
import static app.report.AccountDialogsTest.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The groups editor, driven through its own listeners under a display
 * (xvfb-run), and the groups kept by Registry.
 */
class GroupsEditorTest {

	@BeforeAll
	static void home() throws Exception {
		System.setProperty("report.home", Files.createTempDirectory("report").toString());
		Registry2.registerAll();
		Registry2.register(AccountDialogsTest.KIND);
	}

	@Test
	void groupsAreAddedRenamedMovedRemovedAndKept() throws Exception {
		Session2 account = Registry2.getInstance().create(AccountDialogsTest.KIND.getKindId());
		account.setName("Grouped");
		AliasIndex.getInstance().addPage(account);
		Registry.getInstance().clear();

		SwingUtilities.invokeLater(() -> new MainWindow(null));
		MainWindow editor = waitFor(MainWindow.class);
		JTable table = MainWindow.getTable(editor);
		for (String label : new String[] { "A", "B", "C" }) {
			onEdt(() -> {
				button(editor, AddActionListener.class).doClick();
				button(editor, EditCellListener.class).doClick();
				((JTextField) table.getEditorComponent()).setText(label);
				table.getCellEditor().stopCellEditing();
			});
		}
		assertEquals("[A, B, C]", labels());
		onEdt(() -> button(editor, MoveTopListener.class).doClick());
		assertEquals("[C, A, B]", labels());
		onEdt(() -> button(editor, MoveDownListener.class).doClick());
		assertEquals("[A, C, B]", labels());
		onEdt(() -> button(editor, MoveBottomListener.class).doClick());
		assertEquals("[A, B, C]", labels());
		onEdt(() -> button(editor, MoveUpListener.class).doClick());
		assertEquals("[A, C, B]", labels());
		assertEquals(1, table.getSelectedRow());

		later(() -> button(editor, RemoveActionListener.class).doClick());
		answer(0);
		assertEquals("[A, B]", labels());

		// Enter on the accounts puts the selected one in the selected group
		int groupA = Registry.getInstance().getEntries().get(0).getNumber();
		onEdt(() -> {
			table.setRowSelectionInterval(0, 0);
			MainWindow.getList(editor).setSelectedValue(account, false);
			AccountDialogsTest.key(MainWindow.getList(editor), SearchKeyListener.class, KeyEvent.VK_ENTER);
		});
		assertTrue(account.hasId(groupA));
		later(() -> button(editor, CheckListener.class).doClick());
		waitClosed(editor);

		Registry.getInstance().clear();
		Registry.getInstance().load(Prefs.get("groups", null));
		assertEquals("[A, B]", labels());
		assertTrue(Registry.getInstance().getEntries().get(1).getFlag());
		AliasIndex.getInstance().load();
		assertTrue(AliasIndex.getInstance().findPage("Grouped").hasId(groupA));
		assertFalse(AliasIndex.getInstance().findPage("Grouped").hasId(groupA + 1));
	}

	@Test
	void theViewByGroupShowsItsAccountsBeforeARefreshAndOnTheNextStart() throws Exception {
		int asia = Registry.getInstance().addEntry("Asia").getNumber();
		int europe = Registry.getInstance().addEntry("EU-West").getNumber();
		Registry.getInstance().save();
		grouped("40", asia);
		grouped("300", asia);
		// a start on preferences that keep the view by group
		Prefs.put("mode", "3");
		Prefs.setFlag("installed", true);
		Prefs.flush();
		Main.main(new String[0]);
		AppContext context = waitFor(AppContext.class);
		onEdt(() -> { });
		assertTrue(rows(context).contains("Asia, 40, 300, EU-West"), rows(context));

		// OK in the groups list, before any refresh, with an account new to the list
		grouped("7.5", europe);
		later(() -> new ParentWindow(context));
		ParentWindow groups = waitFor(ParentWindow.class);
		onEdt(() -> button(groups, ConfirmListener.class).doClick());
		assertTrue(rows(context).contains("Asia, 40, 300, EU-West, 7.5"), rows(context));
	}

	private static void grouped(String amount, int group) {
		Session2 account = ReportsTest.manualAmount(amount);
		account.setIds(new int[] { group });
		AliasIndex.getInstance().addPage(account);
	}

	private static String rows(AppContext context) {
		List<Object> rows = new ArrayList<Object>();
		for (int row = 0; row < context.getTable().getRowCount(); row++) {
			rows.add(context.getTable().getModel().getValueAt(row, 0));
		}
		return rows.toString();
	}

	private static String labels() {
		List<String> labels = new ArrayList<String>();
		for (Version entry : Registry.getInstance().getEntries()) {
			labels.add(entry.getLabel());
		}
		return labels.toString();
	}
}
