/*
 * Counts the registry's kinds per class name, each with a new account refreshed for a short
 * period, and runs one form-based account against a small HTTP server on 127.0.0.1. The server
 * starts once on a free port and serves a start page whose form posts to /report. /report records
 * each posted body in requests and answers with a one-row table of clicks and amount. The form
 * test overrides login to fetch and bind that form and overrides tallyPage to sum the answer page.
 * It then checks what was posted and how the sum lands on the days.
 */
package app.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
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

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * The sources Q to R (issue 15): their kinds in the catalogue, and the form
 * report run that the page-summing kinds (QueryRule, RuleMatcher, QueryStatsNode)
 * rest on, against a site on 127.0.0.1.
 */
class SourcesQtoRTest {

	/** the classes and the number of kinds each registers */
	static final Object[][] KINDS = { { "QueryRule", 2 }, { "QueryStatsNode", 1 }, { "QueryTask", 1 }, { "RecipeParser", 1 },
			{ "RecordLoader2", 1 }, { "RefreshTask4", 1 }, { "RelationStats", 1 }, { "RemotePageLoader", 1 }, { "RemotePageLoader2", 13 },
			{ "RemoteQueryTask", 1 }, { "RemoteResource", 1 }, { "ReportBuilder2", 1 }, { "ReportChecker", 1 }, { "ReportExporter", 1 },
			{ "ReportImporter", 1 }, { "ReportLoader3", 1 }, { "ReportLoader4", 1 }, { "ReportLoader6", 1 }, { "ReportPage", 1 },
			{ "ReportParser", 1 }, { "ReportQuery", 15 }, { "ReportSheet3", 1 }, { "ReportTask", 1 }, { "ReportTask4", 1 }, { "ReportTask7", 1 },
			{ "ReportTotalsTask", 1 }, { "Request", 7 }, { "RequestCase", 3 }, { "ResultFetcher", 1 }, { "RowAccumulator", 1 },
			{ "RowTotalsTask", 1 }, { "RssRangeFetcher", 2 }, { "RuleEntry", 48 }, { "RuleMatcher", 1 } };

	/**
	 * Started in start() and stopped in stop(); the form test reads its port at login.
	 */
	static HttpServer server;

	/**
	 * Bodies posted to /report, synchronized because the server's handler threads add to it.
	 */
	static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

	@BeforeAll
	static void start() throws IOException {
		System.setProperty("report.home", Files.createTempDirectory("sourcesQR").toString());
		Registry2.registerAll();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The form's action /report is relative, and its single text input has no name.
		server.createContext("/start", ex -> send(ex, "<html><body><form action=\"/report\" method=\"post\">"
				+ "<input type=\"text\"></form></body></html>"));
		server.createContext("/report", ex -> {
			requests.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			send(ex, "<html><body><table><tr><td>Clicks</td><td>Amount</td></tr>"
					+ "<tr><td>6</td><td>3.00</td></tr></table></body></html>");
		});
		server.start();
	}

	@AfterAll
	static void stop() {
		server.stop(0);
	}

	static void send(HttpExchange ex, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
		ex.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	@Test
	void everyKindIsInTheCatalogueAndANewAccountRunsToItsEnd() {
		// Counts the kinds of each class among the definitions only, not the aliases, and compares
		// the count with the expected number.
		for (Object[] kinds : KINDS) {
			int found = 0;
			for (Iterator<Session2> it = Registry2.getInstance().definitionIterator(); it.hasNext();) {
				Session2 kind = it.next();
				if (!kind.getClass().getSimpleName().equals(kinds[0])) {
					continue;
				}
				found++;
				Session2 account = kind.newAccount();
				assertNotNull(account);
				account.setCredentials("user", "pw");
				account.setPeriod(new DateRange2(Key.of(2024, 1, 30), Key.of(2024, 2, 1)));
				// the sites' addresses are hidden: the run ends where it would reach the site, with nothing stored
				account.perform();
				assertTrue(account.getDays().isEmpty(), (String) kinds[0]);
			}
			assertEquals(kinds[1], found, (String) kinds[0]);
		}
	}

	@Test
	void aFormReportSendsItsFieldsAndDatesAndSpreadsThePagesSumOverTheRange() throws Exception {
		// as QueryRule: the report form is bound at login, the answer page summed by tallyPage
		Session2 account = new TimedEntity("form") {
			@Override
			public UrlResource login() throws Exception {
				// Fetches the start page through the account's fetcher and binds its form into the
				// first binding slot; the request recorded below shows this form is what the run
				// posts.
				UrlResource page = getFetcher().fetch("http://127.0.0.1:" + server.getAddress().getPort() + "/start");
				bindings[0] = bind(page);
				return page;
			}

			@Override
			protected boolean tallyPage(UrlResource page, Attributes figures) {
				// Takes the row under the 'Clicks' header in the first table, here [6, 3.00], and
				// adds it onto whatever the figures already hold.
				String[] row = page.getCellValues(0, 0, "Clicks", 1);
				figures.slot2 += NumberParser2.parseInt(row[0]);
				figures.weight += NumberParser2.parseDouble(row[1]);
				return true;
			}
		};
		// The start and end dates go into fields 'from' and 'to' in yyyyMMdd form, after the fixed
		// field kind=daily, as the posted body below shows.
		account.setColumns(new String[] { "from" }, new String[] { "to" }, new String[] { "yyyyMMdd" });
		account.addField("kind", "daily");
		account.setFlags((short) 2, (short) 1024);
		account.setCredentials("ann", "pw");

		// Calls run directly, without perform or a Loader.
		account.run(new DateRange2(Key.of(2024, 1, 1), Key.of(2024, 1, 3)));

		// A single post covers all three days rather than one post per day.
		assertEquals(Collections.singletonList("kind=daily&from=20240101&to=20240103"), requests);
		// The page's 6 clicks and 3.00 are spread evenly over the three days, giving 2 clicks and
		// 1.0 a day, which evaluate sums back to 6.
		assertEquals(2, account.get(Key.of(2024, 1, 2)).slot2);
		assertEquals(1.0, account.get(Key.of(2024, 1, 3)).weight, 1e-9);
		assertEquals(6, account.evaluate(new DateRange2(Key.of(2024, 1, 1), Key.of(2024, 1, 3)), -1).slot2);
	}
}
