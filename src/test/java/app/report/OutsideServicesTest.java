/*
 * Runs one account kind's report for a two-day range against a local HTTP server that serves a
 * zipped CSV report, whose URL goes into the bingads.report.url property. The kind registry is
 * filled at start. The account is then created from the first definition that is a
 * ReportDownloader2. The test passes when the report file is fetched exactly once.
 */
package app.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * The Bing Ads account's report run over the reporting service's stand-in,
 * its report file served on this machine.
 */
class OutsideServicesTest {

	private static HttpServer server;
	/**
	 * Counts requests for the report file, so the test can check it was fetched once.
	 */
	private static final AtomicInteger downloads = new AtomicInteger();

	@BeforeAll
	static void start() throws IOException {
		System.setProperty("report.home", Files.createTempDirectory("report").toString());
		Registry2.registerAll();
		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		// A zip with one CSV entry: a header row and two daily rows, quoted and CRLF-ended.
		try (ZipOutputStream zip = new ZipOutputStream(zipped)) {
			zip.putNextEntry(new ZipEntry("report.csv"));
			zip.write("\"TimePeriod\",\"Clicks\",\"Spend\"\r\n\"2024-03-01\",\"12\",\"3.40\"\r\n\"2024-03-02\",\"5\",\"1.10\"\r\n"
					.getBytes(StandardCharsets.UTF_8));
		}
		byte[] report = zipped.toByteArray();
		// Port 0 lets the system pick a free port; the URL property below is built from the port
		// it chose.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/report.zip", exchange -> {
			downloads.incrementAndGet();
			exchange.sendResponseHeaders(200, report.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(report);
			}
		});
		server.start();
		System.setProperty("bingads.report.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/report.zip");
	}

	@AfterAll
	static void stop() {
		server.stop(0);
	}

	private static Session2 newAccount(Class<?> kindClass) {
		// Creates a new account from the first registered definition of the given class, or
		// returns null if none matches.
		Iterator<Session2> kinds = Registry2.getInstance().definitionIterator();
		while (kinds.hasNext()) {
			Session2 kind = kinds.next();
			if (kindClass.isInstance(kind)) {
				return Registry2.getInstance().create(kind.getKindId());
			}
		}
		return null;
	}

	@Test
	void aBingAdsRangeIsSubmittedPolledAndItsReportDownloaded() throws Exception {
		Session2 account = newAccount(ReportDownloader2.class);
		assertNotNull(account);
		account.setCredentials("user", "secret");
		account.reset();
		// the run waits 30 s before each poll; an interrupt ends the wait (the code goes on)
		Thread.currentThread().interrupt();
		account.process(null, new DateRange2(Key.of(2024, 3, 1), Key.of(2024, 3, 2)));
		// Clears any interrupt flag left over, so it does not reach later code on this thread.
		Thread.interrupted();
		assertEquals(1, downloads.get());
	}
}
