package app.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * The options dialog driven through its own tabs and buttons under a display
 * (xvfb-run), as Tools, Options opens it.
 */
class OptionsDialogTest {

	@BeforeAll
	static void home() throws Exception {
		// one preferences folder for the whole run: Prefs reads it once
		if (System.getProperty("report.home") == null) {
			System.setProperty("report.home", Files.createTempDirectory("report").toString());
		}
	}

	@Test
	void optionsAreKeptAfterOkAndARestartAndDroppedOnCancel() throws Exception {
		OptionsDialog dialog = open();
		assertEquals(11, find(dialog, JTabbedPane.class).get(0).getTabCount());
		GeneralPanel general = find(dialog, GeneralPanel.class).get(0);
		LoginPanel login = find(dialog, LoginPanel.class).get(0);
		onEdt(() -> {
			GeneralPanel.getFlagBox(general).setSelected(true);
			GeneralPanel.getUnitCombo(general).setSelectedIndex(3);
			find(login, JCheckBox.class).get(0).setSelected(true);
			for (JPasswordField field : find(login, JPasswordField.class)) {
				field.setText("secret");
			}
		});
		press(dialog, CloseAction.class);
		waitClosed(dialog);

		// a restart reads the preferences back from their file
		Prefs.flush();
		Prefs.reload();
		assertEquals("secret", Prefs.getAdminPassword());
		dialog = open();
		GeneralPanel reopened = find(dialog, GeneralPanel.class).get(0);
		assertTrue(GeneralPanel.getFlagBox(reopened).isSelected());
		assertEquals(3, GeneralPanel.getUnitCombo(reopened).getSelectedIndex());
		assertTrue(GeneralPanel.getUnitCombo(reopened).isEnabled());
		onEdt(() -> {
			GeneralPanel.getFlagBox(reopened).setSelected(false);
			GeneralPanel.getUnitCombo(reopened).setSelectedIndex(0);
		});
		assertFalse(GeneralPanel.getUnitCombo(reopened).isEnabled());
		press(dialog, CancelAction.class);
		waitClosed(dialog);
		assertTrue(Prefs.loadFlag("general.flag"));
		assertEquals(3, Prefs.getInt("general.unit"));
	}

	@Test
	void aMismatchedPasswordConfirmationKeepsTheOptionsOpen() throws Exception {
		Prefs.setAdminPassword("before");
		OptionsDialog dialog = open();
		LoginPanel login = find(dialog, LoginPanel.class).get(0);
		onEdt(() -> {
			find(login, JPasswordField.class).get(0).setText("one");
			find(login, JPasswordField.class).get(1).setText("two");
		});
		press(dialog, CloseAction.class);
		JOptionPane message = find(waitFor(JOptionPane.class), JOptionPane.class).get(0);
		onEdt(() -> find(message, JButton.class).get(0).doClick());
		onEdt(() -> { });
		assertTrue(dialog.isShowing());
		assertEquals("before", Prefs.getAdminPassword());
		press(dialog, CancelAction.class);
		waitClosed(dialog);
	}

	@Test
	void eachPathRowIsEnabledBrowsedAndClearedByItsOwnControls() throws Exception {
		OptionsDialog dialog = open();
		PathSettingsPanel paths = find(dialog, PathSettingsPanel.class).get(0);
		File folder = Files.createTempDirectory("paths").toFile();
		List<JCheckBox> boxes = find(paths, JCheckBox.class);
		onEdt(() -> {
			boxes.get(0).setSelected(true);
			boxes.get(3).setSelected(true);
		});
		assertTrue(PathSettingsPanel.getFirstBrowseButton(paths).isEnabled());
		assertFalse(PathSettingsPanel.getSecondBrowseButton(paths).isEnabled());
		assertTrue(PathSettingsPanel.getFourthBrowseButton(paths).isEnabled());

		later(() -> PathSettingsPanel.getFourthBrowseButton(paths).doClick());
		JFileChooser chooser = find(waitFor(JFileChooser.class), JFileChooser.class).get(0);
		onEdt(() -> {
			chooser.setSelectedFile(folder);
			chooser.approveSelection();
		});
		onEdt(() -> { });
		assertEquals(folder.getAbsolutePath(), PathSettingsPanel.getFourthPathField(paths).getText());
		assertEquals("", PathSettingsPanel.getFirstPathField(paths).getText());

		onEdt(() -> PathSettingsPanel.getFourthClearButton(paths).doClick());
		assertEquals("", PathSettingsPanel.getFourthPathField(paths).getText());
		press(dialog, CancelAction.class);
		waitClosed(dialog);
	}

	@Test
	void aNewerVersionOnTheUpdateServerShowsTheReminder() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] answer = "9.0\nhttp://127.0.0.1/\n".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
		});
		server.start();
		System.setProperty("update.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
		try {
			// as the help menu's update check does
			Updater.checkUpdate(AppContext.getInstance(), false);
			Window reminder = waitFor(ReminderDialog.class);
			List<JButton> buttons = find(reminder, JButton.class);
			assertEquals(2, find(reminder, JCheckBox.class).size());
			// the update itself stays behind the licence
			assertEquals(!Environment.INSTANCE.isRestricted(), buttons.get(0).isEnabled());
			onEdt(() -> buttons.get(1).doClick());
			waitClosed(reminder);
			assertFalse(((ReminderDialog) reminder).isAccepted());
		}
		finally {
			System.clearProperty("update.url");
			server.stop(0);
		}
	}

	/** opens the options as Tools, Options does (the dialog is modal) */
	static OptionsDialog open() throws Exception {
		later(() -> new OptionsDialog(AppContext.getInstance()));
		return (OptionsDialog) waitFor(OptionsDialog.class);
	}

	static void press(Container container, Class<?> action) {
		for (AbstractButton button : find(container, AbstractButton.class)) {
			if (action.isInstance(button.getAction())) {
				later(button::doClick);
				return;
			}
		}
		throw new AssertionError("no button for " + action.getSimpleName());
	}

	static void onEdt(Runnable task) throws Exception {
		SwingUtilities.invokeAndWait(task);
	}

	static void later(Runnable task) {
		SwingUtilities.invokeLater(task);
	}

	/** the showing window that is, or holds, a component of that type */
	static Window waitFor(Class<?> type) throws Exception {
		for (int i = 0; i < 200; i++) {
			for (Window window : Window.getWindows()) {
				if (window.isShowing() && (type.isInstance(window) || !find(window, type).isEmpty())) {
					return window;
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
		assertFalse(window.isShowing(), "still showing");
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
