package app.report;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.BasicAuthenticator;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * The fetcher and the page model against hand-made pages served on 127.0.0.1.
 */
class PageFetchTest {

	static final String LOGIN = "<html><body><form name=\"in\" method=\"post\" action=\"/login\">"
			+ "<input type=\"hidden\" name=\"token\" value=\"t1\"><input name=\"user\"><input type=\"password\" name=\"pass\">"
			+ "</form></body></html>";

	static final String REPORT = "<html><head><script>if (a<b) c = '</td>';</script></head><body><p>Figures &amp; more"
			+ "<table><tr><th>Day</th><th>Clicks</th></tr><tbody>"
			+ "<tr><td>2024-01-01</td><td>12</td></tr>"
			+ "<tr><td>2024-01-02</td><td><table><tr><td>inner</td></tr></table> 7&nbsp;</td></tr>"
			+ "<tr><td>Total</td><td>19</td></tr></tbody></table></body></html>";

	static HttpServer server;

	static String base;

	@BeforeAll
	static void start() throws IOException {
		System.setProperty("report.home", Files.createTempDirectory("web").toString());
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/login", ex -> {
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			if (!ex.getRequestMethod().equals("POST")) {
				send(ex, 200, LOGIN);
			} else if (body.equals("token=t1&user=ann&pass=s%26cret")) {
				ex.getResponseHeaders().add("Set-Cookie", "sid=abc; Path=/");
				ex.getResponseHeaders().add("Location", "/report");
				send(ex, 302, "");
			} else {
				send(ex, 403, body);
			}
		});
		server.createContext("/report", ex -> {
			String cookie = ex.getRequestHeaders().getFirst("Cookie");
			send(ex, cookie != null && cookie.contains("sid=abc") ? 200 : 401, cookie != null && cookie.contains("sid=abc") ? REPORT : "");
		});
		server.createContext("/echo", ex -> send(ex, 200, "<p>" + ex.getRequestHeaders().getFirst("Cookie") + "</p>"));
		server.createContext("/basic", ex -> send(ex, 200, "<p>in</p>")).setAuthenticator(new BasicAuthenticator("r") {
			@Override
			public boolean checkCredentials(String user, String password) {
				return user.equals("ann") && password.equals("pw");
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@AfterAll
	static void stop() {
		server.stop(0);
	}

	static void send(HttpExchange ex, int code, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		ex.getResponseBody().write(bytes);
		ex.close();
	}

	@Test
	void loginFormPostsAndItsCookieOpensTheReportAfterTheRedirect() throws Exception {
		ResourceFetcher2 fetcher = new ResourceFetcher2();
		UrlFolder form = fetcher.fetch(base + "/login").getAttributeByKey("in");
		form.setPropertyValue("token", "t1");
		form.setPropertyValue("user", "ann");
		form.setPropertyValue("pass", "s&cret");

		UrlResource page = form.openWith(fetcher);

		assertEquals(new URL(base + "/report"), page.getUrl());
		assertEquals("abc", fetcher.getCookie("sid"));
		String[][] table = page.getTable(0, 0, "Day");
		assertArrayEquals(new String[] { "2024-01-01", "12" }, table[1]);
		assertEquals(4, table.length);
		assertEquals("inner 7", page.getValueAt(0, "2024-01-02", 1));
		assertEquals("19", page.getTextAt(0, 0, "Day", -1, -1));
		assertTrue(page.getClassString().contains("Figures & more"));
	}

	@Test
	void aMissingTableOrRowReadsAsNull() throws Exception {
		UrlResource page = new ResourceFetcher2().parse(new Query(REPORT), new URL(base + "/report"));

		assertNull(page.getTable(0, 0, "Month"));
		assertNull(page.findCell(0, 1, "Day"));
		assertNull(page.findRowByKey(0, "2023-12-31"));
		assertNull(page.getValueAt(0, "2023-12-31", 1));
	}

	@Test
	void cookiesAddedByHandAreSentAndCleared() throws Exception {
		ResourceFetcher2 fetcher = new ResourceFetcher2();
		fetcher.addCookie(new Cookie2(new URL(base), "lang=en"));
		assertEquals("lang=en", fetcher.fetch(base + "/echo").getClassString());

		fetcher.clearCookies();
		assertEquals("null", fetcher.fetch(base + "/echo").getClassString());
	}

	@Test
	void basicAuthAnswersTheServersChallenge() throws Exception {
		ResourceFetcher2 fetcher = new ResourceFetcher2();
		fetcher.setCredentials("ann", "pw");
		assertEquals("in", fetcher.fetch(base + "/basic").getClassString());
	}

	@Test
	void cookiesOfDifferentDomainsStayApartAndABareQueryPartParses() throws Exception {
		java.util.Set<Cookie2> jar = new java.util.HashSet<>();
		jar.add(new Cookie2(new URL("http://example.com/"), "sid=1"));
		jar.add(new Cookie2(new URL("http://ample.com/"), "sid=2"));
		assertEquals(2, jar.size());

		KeyValue[] parts = QueryCodec.parseQuery("id=7&all&page=2");
		assertEquals("all", parts[1].getName());
		assertEquals("2", parts[2].getValue());
	}

	@Test
	void anUnquotedLastValueAndATextWithoutItsEndMarkerRead() {
		assertEquals("x", new HtmlNode("<a href=x").getAttribute("href"));
		assertEquals("", StringUtils2.substringBetween("id=7", "id=", ";"));
	}

	@Test
	void encodedQueriesAndBytesReadBackAsWritten() {
		KeyValue[] pairs = QueryCodec.parseQuery(QueryCodec.buildQuery(new KeyValue[] { new KeyValue("q w", "a b&c=d") }));
		assertEquals("q w", pairs[0].getName());
		assertEquals("a b&c=d", pairs[0].getValue());
		byte[] bytes = { 0, 0, 5, -1 };
		assertArrayEquals(bytes, StringUtils2.fromBase24(StringUtils2.toBase24(bytes)));
		assertArrayEquals(new byte[] { -1, -128 }, StringUtils2.fromBase24(StringUtils2.toBase24(new byte[] { -1, -128 })));
		assertEquals("", DesCipher.decryptHex("5", "key of eight"));
	}
}
