package app.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Iterator;

import javax.swing.JPanel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * The catalogue, the saved accounts and the refresh run, as the start joins them.
 */
class RefreshRunTest {

	@BeforeAll
	static void home() throws IOException {
		System.setProperty("report.home", Files.createTempDirectory("report").toString());
		Registry2.registerAll();
	}

	private static String clockKind() {
		Iterator<Session2> kinds = Registry2.getInstance().definitionIterator();
		while (kinds.hasNext()) {
			Session2 kind = kinds.next();
			if (kind instanceof ClockInstrument) {
				return kind.getKindId();
			}
		}
		return null;
	}

	@Test
	void aKindIsInTheCatalogueAfterStartUp() {
		String id = clockKind();
		assertNotNull(id);
		Session2 account = Registry2.getInstance().create(id);
		assertTrue(account instanceof ClockInstrument);
		assertTrue(account != Registry2.getInstance().find(id));
	}

	@Test
	void theRefreshRunStoresTheProratedDailyAmounts() throws Exception {
		Session2 account = Registry2.getInstance().create(clockKind());
		account.setName("300");
		account.setDate(2024, 1, 15);
		DateRange2 period = new DateRange2(Key.of(2024, 1, 11), Key.of(2024, 1, 20));

		Loader loader = new Loader(new JPanel(), Collections.singletonList(account), period, null);
		loader.start();
		loader.join();

		// 300 a month, over ten days: 100, spread evenly
		for (Key day = period.start; !day.isAfter(period.end); day = day.next()) {
			assertEquals(10.0d, account.get(day).weight, 1e-9, day.toString());
		}
		assertNull(account.get(Key.of(2024, 1, 21)));
		assertEquals(100.0d, account.evaluate(period, -1).weight, 1e-9);
	}

	@Test
	void aDatedKindReadsARangeFromItsCutOffDayOnce() throws Exception {
		DatedEntry account = new DatedEntry("dated", "", Key.of(2024, 1, 1));
		account.setTable(0, 0, "Day");
		account.setColumnTypes("yyyy-MM-dd", new short[] { 0, 1024 });
		UrlResource page = new ResourceFetcher2().parse(new Query("<table><tr><th>Day</th><th>Clicks</th></tr>"
				+ "<tr><td>2024-01-01</td><td>12</td></tr></table>"), new URL("http://127.0.0.1/"));

		assertTrue(account.process(page, new DateRange2(Key.of(2024, 1, 1), Key.of(2024, 1, 2))));
		assertEquals(12.0d, account.get(Key.of(2024, 1, 1)).weight, 1e-9);
	}

	@Test
	void savedAccountsComeBackAfterSaveAndLoad() {
		Session2 account = Registry2.getInstance().create(clockKind());
		account.setName("42");
		account.setCredentials("user", "secret");
		account.setComment("note");
		AliasIndex.getInstance().addPage(account);
		// of the kinds of one class, the one whose server is the account's extra field
		Session2 server = null;
		for (Iterator<Session2> kinds = Registry2.getInstance().definitionIterator(); kinds.hasNext();) {
			Session2 kind = kinds.next();
			if (kind instanceof ReportQuery && kind.hasExtraField()) {
				server = kind;
			}
		}
		Session2 own = Registry2.getInstance().create(server.getKindId());
		own.setName("43");
		own.setExtraValue("http://127.0.0.1:8080/");
		AliasIndex.getInstance().addPage(own);

		Prefs.reload();
		AliasIndex.getInstance().load();

		Session2 loaded = AliasIndex.getInstance().findPage("42");
		assertNotNull(loaded);
		assertTrue(loaded != account);
		assertTrue(loaded instanceof ClockInstrument);
		assertEquals("user", loaded.getUsername());
		assertEquals("secret", loaded.getPassword());
		assertEquals("note", loaded.getComment());
		Session2 ownLoaded = AliasIndex.getInstance().findPage("43");
		assertEquals(server.getKindId(), ownLoaded.getKindId());
		assertTrue(ownLoaded.hasExtraField());
		assertEquals("http://127.0.0.1:8080/", ownLoaded.getExtraValue());

		AliasIndex.getInstance().removePage("42");
		AliasIndex.getInstance().removePage("43");
		Prefs.reload();
		AliasIndex.getInstance().load();
		assertNull(AliasIndex.getInstance().findPage("42"));
	}

	@Test
	void aRefusedLoginLeavesItsErrorInTheStatus() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] page = "<html><body><form method=post><input name=user><input type=password name=pass></form></body></html>"
					.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().add("Content-Type", "text/html");
			exchange.sendResponseHeaders(200, page.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(page);
			}
		});
		server.start();
		try {
			Session2 account = Registry2.getInstance().create(clockKind());
			account.setName("5");
			account.setLogin("http://127.0.0.1:" + server.getAddress().getPort() + "/login", "user", "pass");
			account.setCredentials("user", "wrong");
			DateRange2 period = new DateRange2(Key.of(2024, 1, 1), Key.of(2024, 1, 2));

			Loader loader = new Loader(new JPanel(), Collections.singletonList(account), period, null);
			loader.start();
			loader.join();

			assertTrue(account.getStatus().startsWith(Messages.getMessage("login.failed")), account.getStatus());
			assertNull(account.get(period.start));
		}
		finally {
			server.stop(0);
		}
	}
}
