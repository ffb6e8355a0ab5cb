package app.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The summary report's upload when a refresh ends, to an FTP server on this machine
 * (Apache FtpServer on 127.0.0.1), under a display (xvfb-run).
 */
class SummaryUploadTest {

	private static FtpServer server;
	private static Path root;

	@BeforeAll
	static void start() throws Exception {
		System.setProperty("report.home", Files.createTempDirectory("report").toString());
		Registry2.registerAll();
		for (String amount : new String[] { "300", "62" }) {
			AliasIndex.getInstance().addPage(ReportsTest.manualAmount(amount));
		}
		root = Files.createTempDirectory("ftp");
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(0);
		factory.addListener("default", listener.createListener());
		BaseUser user = new BaseUser();
		user.setName("report");
		user.setPassword("secret");
		user.setHomeDirectory(root.toString());
		user.setAuthorities(List.of(new WritePermission()));
		factory.getUserManager().save(user);
		server = factory.createServer();
		server.start();
		Prefs.put(Config3.SERVER, "127.0.0.1:" + factory.getListener("default").getPort());
		Prefs.put(Config3.USER, "report");
	}

	@AfterAll
	static void stop() {
		server.stop();
	}

	/** Opens the main window on the saved accounts and refreshes them. */
	private static void refresh() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			AppContext context = AppContext.create();
			context.setMode(1);
			context.refresh(true);
		});
	}

	/** Waits for the report that the refresh uploads into a folder of the server, and reads it. */
	private static String uploaded(String folder) throws Exception {
		Path file = root.resolve(folder).resolve("report.html");
		for (int i = 0; i < 200 && !Files.exists(file); i++) {
			Thread.sleep(50);
		}
		int size = ReportBuilder.buildFullReport().getBytes(StandardCharsets.UTF_8).length;
		for (int i = 0; i < 100 && Files.size(file) < size; i++) {
			Thread.sleep(50);
		}
		return Files.readString(file);
	}

	/** Waits a while for a shown message and closes it. */
	private static JOptionPane closeMessage(int tries) throws Exception {
		AtomicReference<JOptionPane> shown = new AtomicReference<JOptionPane>();
		for (int i = 0; i < tries && shown.get() == null; i++) {
			Thread.sleep(50);
			SwingUtilities.invokeAndWait(() -> {
				for (Window window : Window.getWindows()) {
					if (window instanceof JDialog && window.isShowing()
							&& ((JDialog) window).getContentPane().getComponent(0) instanceof JOptionPane) {
						shown.set((JOptionPane) ((JDialog) window).getContentPane().getComponent(0));
						window.dispose();
					}
				}
			});
		}
		return shown.get();
	}

	@Test
	void aRefreshUploadsTheSummaryReport() throws Exception {
		Prefs.put(Config3.PATH, "reports");
		Prefs.put(Config3.PASSWORD, "secret");
		refresh();
		String report = uploaded("reports");
		assertEquals(ReportBuilder.buildFullReport(), report);
		// last month's figure (the period refreshed) of the two amounts, as the report adds them up
		double lastMonth = ReportBuilder.aggregateGreeks(Step.secondRight.getSetting(),
				List.of(AliasIndex.getInstance().findPage("300"), AliasIndex.getInstance().findPage("62"))).weight;
		assertNotEquals(0, lastMonth);
		assertTrue(report.contains(Calculator.names[Calculator.currentMode()] + " " + NumberParser2.doubleParser.formatValue(lastMonth)), report);
	}

	@Test
	void aWrongPasswordIsReportedAndTheProgramGoesOn() throws Exception {
		Prefs.put(Config3.PATH, "refused");
		Prefs.put(Config3.PASSWORD, "wrong");
		refresh();
		JOptionPane error = closeMessage(200);
		assertNotNull(error, "the failed upload is shown");
		assertEquals(JOptionPane.ERROR_MESSAGE, error.getMessageType());
		assertTrue(error.getMessage().toString().contains("530"), error.getMessage().toString());
		assertFalse(Files.exists(root.resolve("refused")));

		Prefs.put(Config3.PASSWORD, "secret");
		refresh();
		assertEquals(ReportBuilder.buildFullReport(), uploaded("refused"));
		assertNull(closeMessage(20), "the next upload succeeds");
	}
}
