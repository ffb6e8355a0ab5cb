/*
 * Applies the saved proxy settings as the start does, then sends a plain HttpURLConnection request
 * to a local server and checks that the body arrives. applySettings installs a ProxyRouter as the
 * JVM's default ProxySelector and gives ProxyManager a ProxyAuthenticator. Because the proxy
 * selector and the authenticator are JVM-wide defaults, the test saves the previous ones and
 * restores them in finally, with the server stopped there too.
 */
package app.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * The saved proxy settings applied as the start applies them: every request of
 * the program then goes through ProxyManager's router.
 */
class ProxyManagerTest {

	@Test
	void requestsStillGoOutThroughTheRouterOfTheSavedSettings() throws Exception {
		// Set only when no earlier test class has chosen a folder.
		if (System.getProperty("report.home") == null) {
			System.setProperty("report.home", Files.createTempDirectory("report").toString());
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = "figures".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		ProxySelector selector = ProxySelector.getDefault();
		Authenticator authenticator = Authenticator.getDefault();
		try {
			ProxyManager.applySettings();
			assertTrue(ProxySelector.getDefault() instanceof ProxyRouter);
			assertTrue(ProxyManager.getAuthenticator() instanceof ProxyAuthenticator);
			// With the settings of this folder, the router must still let a request reach the
			// local server.
			URL url = new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/day");
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			try (InputStream in = connection.getInputStream()) {
				assertEquals("figures", new String(in.readAllBytes(), StandardCharsets.UTF_8));
			}
		} finally {
			ProxySelector.setDefault(selector);
			Authenticator.setDefault(authenticator);
			server.stop(0);
		}
	}
}
