/*
 * Checks that each listed class has a registered kind whose new account runs perform() without
 * throwing. It also drives one table-reading account through a Loader against a small HTTP server
 * on 127.0.0.1. The server starts once before the tests on a free port and stops after them. Its
 * /login handler records each posted body in logins and answers with a page of daily rows plus a
 * total row.
 */
package app.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * The sources G to P (issue 14): their kinds in the catalogue, and the report
 * run that the table-reading kinds rest on, against a site on 127.0.0.1.
 */
class SourcesGtoPTest {

	/**
	 * Simple class names that are looked up among the registry's definitions; each one must be
	 * found.
	 */
	static final String[] CLASSES = { "GridCellRule", "HttpLoader", "HttpPostTask", "HttpRuleHandler", "HttpSession",
			"ItemDefinition", "KeywordRule", "LedgerImporter", "LegacyAccountHandler", "LegacyDateSettings", "LegacyRecordCheck",
			"LineStatsParser", "LinkCheckRule", "ListingScraper", "LoginRequest", "ModifierRemapper", "ModuleBuildTask",
			"OptionEntry", "PageCrawler", "PageCrawler2", "PageCrawler3", "PageCrawler7", "PageCrawler8", "PageLinkRule",
			"PageLoader", "PageParser", "PageScraper", "PageSpider", "ParamReport", "ParameterFlagsFilter", "PatchRunner", "PathFilter",
			"PostClient", "ProbeTask2", "PageCollector" };

	static HttpServer server;

	/**
	 * Synchronized because the server's handler threads add to it while the test thread reads it;
	 * all tests in the class share it.
	 */
	static final List<String> logins = Collections.synchronizedList(new ArrayList<String>());

	@BeforeAll
	static void start() throws IOException {
		System.setProperty("report.home", Files.createTempDirectory("sourcesGP").toString());
		Registry2.registerAll();
		// Port 0 lets the system pick a free port, which is read back later through getAddress().
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/login", ex -> {
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			logins.add(body);
			// the page after logging in holds the figures of every day the site has
			send(ex, "<html><body><table><tr><td>Day</td><td>Clicks</td><td>Amount</td></tr>"
					+ "<tr><td>2024-01-30</td><td>3</td><td>1.50</td></tr>"
					+ "<tr><td>2024-01-31</td><td>4</td><td>2.00</td></tr>"
					+ "<tr><td>2024-02-01</td><td>5</td><td>2.50</td></tr>"
					+ "<tr><td>Total</td><td>12</td><td>6.00</td></tr></table></body></html>");
		});
		server.start();
	}

	@AfterAll
	static void stop() {
		server.stop(0);
	}

	/**
	 * Sends the whole text as a UTF-8 HTML page with status 200 and its exact byte length; closing
	 * the body stream ends the exchange.
	 */
	static void send(HttpExchange ex, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
		ex.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	/**
	 * Returns the first definition whose class has this simple name, or null; aliases are not
	 * searched.
	 */
	static Session2 kindOf(String simpleName) {
		for (Iterator<Session2> it = Registry2.getInstance().definitionIterator(); it.hasNext();) {
			Session2 kind = it.next();
			if (kind.getClass().getSimpleName().equals(simpleName)) {
				return kind;
			}
		}
		return null;
	}

	@Test
	void everyKindIsInTheCatalogueAndANewAccountRunsToItsEnd() {
		// No assertion follows perform(), so the test passes if every run returns without
		// throwing.
		for (String name : CLASSES) {
			Session2 kind = kindOf(name);
			assertNotNull(kind, name);
			Session2 account = Registry2.getInstance().create(kind.getKindId());
			assertNotNull(account, name);
			account.setName(name);
			account.setCredentials("user", "pw");
			account.setPeriod(new DateRange2(Key.of(2024, 1, 30), Key.of(2024, 2, 1)));
			// the sites' addresses are hidden: the run ends where it would reach them, within perform()
			account.perform();
		}
	}

	@Test
	void theRunReadsTheTableOfEachMonthOnceAndKeepsTheDaysOfThePeriod() throws Exception {
		// a kind read wholly by the base's run (login, then the located table of each month), its site on this machine
		Session2 account = new TimedEntity("form") {
		};
		account.setLogin("http://127.0.0.1:" + server.getAddress().getPort() + "/login", "user", "pass");
		account.setTable(0, 0, "Day");
		account.setColumnTypes("yyyy-MM-dd", new short[] { 1, 2, 1024 });
		account.setFlags((short) 2, (short) 1024);
		account.setName("ann");
		account.setCredentials("ann", "pw");
		DateRange2 period = new DateRange2(Key.of(2024, 1, 31), Key.of(2024, 2, 1));

		// The Loader is started and joined, so every assertion below runs after its run has
		// finished.
		Loader loader = new Loader(new JPanel(), Collections.singletonList(account), period, null);
		loader.start();
		loader.join();

		// An empty status means the run ended without a failure.
		assertEquals("", account.getStatus());
		// There is exactly one login although the period spans January and February. The posted
		// body pairs the field names given to setLogin with the credentials. Because the list is
		// shared, this also expects no other test to post there.
		assertEquals(Collections.singletonList("user=ann&pass=pw"), logins);
		// Only the period's days are kept: 31 January gets 4 clicks and 2.00 and 1 February gets 5
		// clicks, while 30 January is on the page but is not stored.
		assertEquals(4, account.get(Key.of(2024, 1, 31)).slot2);
		assertEquals(2.0d, account.get(Key.of(2024, 1, 31)).weight, 1e-9);
		assertEquals(5, account.get(Key.of(2024, 2, 1)).slot2);
		assertNull(account.get(Key.of(2024, 1, 30)));
		// The period's amount is 2.00 + 2.50 = 4.5, so the page's Total row of 6.00 is not counted
		// as a day.
		assertEquals(4.5d, account.evaluate(period, -1).weight, 1e-9);
	}
}
