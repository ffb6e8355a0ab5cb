package app.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The account list and the account editor, driven through their own buttons
 * and keys under a display (xvfb-run).
 */
class AccountDialogsTest {

	static final Session2 KIND = new Session2("Shop kind") {
		@Override
		protected BaseAccrual createTimer(String segmentId, TimeZone tz) {
			return null;
		}
	};

	@BeforeAll
	static void home() throws Exception {
		System.setProperty("report.home", Files.createTempDirectory("report").toString());
		Registry2.registerAll();
		Registry2.register(KIND);
	}

	@Test
	void anAccountIsCreatedEditedAndDeletedFromTheList() throws Exception {
		SwingUtilities.invokeLater(() -> new ItemListDialog(null));
		ItemListDialog list = waitFor(ItemListDialog.class);
		later(() -> button(list, CloseListener.class).doClick());
		TabbedSettingsDialog editor = waitFor(TabbedSettingsDialog.class);
		LoginPanel2 login = find(editor, LoginPanel2.class).get(0);
		onEdt(() -> {
			TabbedSettingsDialog.getEditorTab(editor).setSelectedItemName(KIND.getKindId());
			find(TabbedSettingsDialog.getEditorTab(editor), JTextField.class).get(0).setText("Shop");
			userField(login).setText("me");
			LoginPanel2.getPasswordField(login).setText("one");
			LoginPanel2.getConfirmField(login).setText("two");
		});
		later(() -> button(editor, ConnectAction.class).doClick());
		answer(0);
		assertTrue(editor.isShowing());
		assertNull(AliasIndex.getInstance().findPage("Shop"));
		onEdt(() -> LoginPanel2.getConfirmField(login).setText("one"));
		later(() -> button(editor, ConnectAction.class).doClick());
		waitClosed(editor);
		AliasIndex.getInstance().load();
		assertEquals("me", AliasIndex.getInstance().findPage("Shop").getUsername());
		assertEquals("one", AliasIndex.getInstance().findPage("Shop").getPassword());

		// Enter on the list opens the account; Cancel leaves it as it was
		JList items = find(list, JList.class).get(0);
		onEdt(() -> items.setSelectedIndex(0));
		later(() -> key(items, KeyHandler.class, KeyEvent.VK_ENTER));
		TabbedSettingsDialog cancelled = waitFor(TabbedSettingsDialog.class);
		onEdt(() -> userField(find(cancelled, LoginPanel2.class).get(0)).setText("other"));
		later(() -> button(cancelled, ExitAction.class).doClick());
		waitClosed(cancelled);
		assertEquals("me", AliasIndex.getInstance().findPage("Shop").getUsername());

		later(() -> button(list, HelpListener.class).doClick());
		TabbedSettingsDialog edited = waitFor(TabbedSettingsDialog.class);
		onEdt(() -> userField(find(edited, LoginPanel2.class).get(0)).setText("you"));
		later(() -> button(edited, ConnectAction.class).doClick());
		waitClosed(edited);
		assertEquals("you", AliasIndex.getInstance().findPage("Shop").getUsername());

		// a deletion asks first: No keeps the account, Yes removes it
		onEdt(() -> items.setSelectedIndex(0));
		later(() -> button(list, RefreshActionListener.class).doClick());
		answer(1);
		assertEquals("you", AliasIndex.getInstance().findPage("Shop").getUsername());
		onEdt(() -> items.setSelectedIndex(0));
		later(() -> button(list, RefreshActionListener.class).doClick());
		answer(0);
		onEdt(() -> { });
		assertNull(AliasIndex.getInstance().findPage("Shop"));
		assertEquals(0, items.getModel().getSize());
		later(() -> button(list, WindowCloseListener3.class).doClick());
		waitClosed(list);
	}

	@Test
	void aManualAmountIsKeptWithItsDay() throws Exception {
		later(() -> new ConfirmDialog(null));
		ConfirmDialog dialog = waitFor(ConfirmDialog.class);
		List<JTextField> fields = find(dialog, JTextField.class);
		onEdt(() -> fields.get(0).setText("abc"));
		later(() -> button(dialog, ApplyAction.class).doClick());
		answer(0);
		assertTrue(dialog.isShowing());
		onEdt(() -> {
			fields.get(0).setText("250");
			fields.get(1).setText("2026-11-10");
		});
		later(() -> button(dialog, ApplyAction.class).doClick());
		waitClosed(dialog);
		Prefs.reload();
		AliasIndex.getInstance().load();
		assertEquals(Key.of(2026, 11, 10), AliasIndex.getInstance().findPage("250").getDate());
		AliasIndex.getInstance().removePage("250");
	}

	static JTextField userField(LoginPanel2 login) {
		for (JTextField field : find(login, JTextField.class)) {
			if (!(field instanceof JPasswordField)) {
				return field;
			}
		}
		return null;
	}

	static void onEdt(Runnable task) throws Exception {
		SwingUtilities.invokeAndWait(task);
	}

	/** runs a step that may open a modal dialog */
	static void later(Runnable task) {
		SwingUtilities.invokeLater(task);
	}

	/** the button whose action or listener is of that type */
	static AbstractButton button(Container container, Class<?> type) {
		for (AbstractButton button : find(container, AbstractButton.class)) {
			if (type.isInstance(button.getAction())) {
				return button;
			}
			for (ActionListener listener : button.getActionListeners()) {
				if (type.isInstance(listener)) {
					return button;
				}
			}
		}
		throw new AssertionError("no button with " + type.getSimpleName());
	}

	static void key(Component component, Class<?> type, int code) {
		for (KeyListener listener : component.getKeyListeners()) {
			if (type.isInstance(listener)) {
				listener.keyPressed(new KeyEvent(component, KeyEvent.KEY_PRESSED, 0L, 0, code, KeyEvent.CHAR_UNDEFINED));
			}
		}
	}

	/** presses a button (by index) of the message or question that shows */
	static void answer(int index) throws Exception {
		JOptionPane pane = find(waitFor(Window.class, JOptionPane.class), JOptionPane.class).get(0);
		Window window = SwingUtilities.getWindowAncestor(pane);
		onEdt(() -> find(pane, JButton.class).get(index).doClick());
		waitClosed(window);
	}

	static <T extends Window> T waitFor(Class<T> type) throws Exception {
		return waitFor(type, null);
	}

	/** the showing window of that type (holding a component of the other type) */
	static <T extends Window> T waitFor(Class<T> type, Class<?> holding) throws Exception {
		for (int i = 0; i < 200; i++) {
			for (Window window : Window.getWindows()) {
				if (type.isInstance(window) && window.isShowing()
						&& (holding == null || !find(window, holding).isEmpty())) {
					return type.cast(window);
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no " + type.getSimpleName() + " shows");
	}

	static void waitClosed(Window window) throws Exception {
		for (int i = 0; i < 200 && window.isShowing(); i++) {
			Thread.sleep(50);
		}
		assertTrue(!window.isShowing(), "still showing");
		onEdt(() -> { });
	}

	static <T> List<T> find(Container container, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component child : container.getComponents()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Container) {
				found.addAll(find((Container) child, type));
			}
		}
		return found;
	}
}
