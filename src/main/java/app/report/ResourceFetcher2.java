/*
 * Fetches pages over HttpURLConnection and parses them into UrlResource trees. The public fetch
 * overloads run fetchResource, which calls fetchWithRetry, then resolveChain, then saves a
 * timestamped copy. fetchWithRetry reads through openStream, which calls openWithRedirects and
 * then parseStream. openWithRedirects builds each request from the headers, credentials and cookie
 * set, and posts the queries as the body. It also loops on 301, 302 and 303 answers itself,
 * because the static block turns off the JDK's own redirect handling. Each fetcher keeps a cookie
 * set and a CookieManager in step. The thread-local current, which openWithRedirects sets, tells
 * the JVM-wide ThreadCookies handler which fetcher's manager a connection on that thread reads and
 * fills.
 */
package app.report;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Authenticator;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.PasswordAuthentication;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLHandshakeException;

public class ResourceFetcher2 implements Marker2 {

	/**
	 * Extra headers added to every request by applyCustomHeaders; keys and values are cast to
	 * String there, so other types fail and are only logged.
	 */
	private Map requestHeaders = new HashMap();
	private boolean rewriteUrls = false;

	private String userAgent;

	private boolean validating = false;
	/**
	 * Given to every PageWalker that parseStream builds.
	 */
	private TrackResolver cookieJar;
	private String authUser;
	private String authPassword;
	/**
	 * The connection of the request in progress. openWithRedirects sets it, openStream reads its
	 * status, fetchWithRetry takes the post-redirect URL from it and clears it in its finally
	 * block.
	 */
	private URLConnection connection;
	/**
	 * Hosts that answered 401 in openWithRedirects.
	 */
	private Set visitedHosts = new HashSet();
	/**
	 * Cookie2 objects sent with each request; applyCookies rebuilds it from cookieManager after
	 * every request round.
	 */
	private Set cookies = new HashSet();
	private boolean followRedirects = true;
	/**
	 * Each of these four flags makes openStream return the error body for one status instead of
	 * calling getInputStream, which on HttpURLConnection throws for 4xx and 5xx answers.
	 */
	private boolean serverErrorAllowed = false;
	private boolean badGatewayAllowed = false;
	private boolean unauthorizedAllowed = false;
	private boolean forbiddenAllowed = false;
	private List history = new ArrayList();
	private boolean finished = false;
	// the cookies as the JDK reads and sends them; the cookies set mirrors it
	private CookieManager cookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
	// the fetcher whose cookies the connections of a thread carry
	private static final ThreadLocal current = new ThreadLocal();
	/**
	 * Header names, values and messages, filled once by decode in the static block; an empty entry
	 * turns off whatever isNamed guards with it.
	 */
	private static final String[] strings;

	public ResourceFetcher2() {
		// Uses the same user agent that the static block installs as the default request property
		// for every URLConnection.
		this(strings[12]);
	}

	public ResourceFetcher2(String userAgent) {
		this(userAgent, RuleFactory.getInstance());
	}

	public ResourceFetcher2(TrackResolver parser) {
		this(strings[12], parser);
	}

	/**
	 * The debug flag is set to the opposite of the release flag only while CalendarRule.getState()
	 * is null; otherwise it is left as it is.
	 */
	public ResourceFetcher2(String userAgent, TrackResolver parser) {
		boolean release = HtmlNode.isRelease();
		this.userAgent = userAgent;
		this.cookieJar = parser;
		if (CalendarRule.getState() == null) {
			HtmlNode.setDebug(!release);
		}
	}

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	public void setCredentials(String user, String password) {
		this.authUser = user;
		this.authPassword = password;
	}

	public void addCookie(Cookie2 cookie) {
		// Set.add keeps an equal element already present, so removing first lets the new cookie's
		// value replace the old one.
		cookies.remove(cookie);
		cookies.add(cookie);
		try {
			HttpCookie sent = new HttpCookie(cookie.getName(), cookie.getValue());
			sent.setDomain(cookie.getDomain());
			sent.setPath("/");
			sent.setVersion(0);
			// A null URI stores the cookie without tying it to a URI; with path "/" it matches
			// every path of its domain.
			cookieManager.getCookieStore().add(null, sent);
		} catch (IllegalArgumentException e) {
			// a cookie without a usable name is kept but not sent
			Log.logThrowable(e);
		}
	}

	public void enableValidating() {
		this.validating = true;
	}

	public void setValidating(boolean val) {
		this.validating = val;
	}

	/**
	 * The tokenizer validates only if enableValidating or setValidating(true) was called. The
	 * walker gets finalUrl, which fetchWithRetry passes as the URL reached after redirects.
	 */
	public UrlResource parseStream(InputStream source, URL finalUrl) throws Exception {
		Tokenizer lexer = new Tokenizer(source, validating);
		boolean debug = HtmlNode.isDebug();
		
		PageWalker walker = new PageWalker(finalUrl, cookieJar);
		CommandProcessor processor = new CommandProcessor();
		UrlResource root = (UrlResource) processor.process(lexer, walker);
		if (debug) {
			if (!finished) {
				return root;
			}
			Prefs.reload();
			Prefs.flush();
		}
		// Every parse outside the debug-and-unfinished case leaves a timestamped file behind.
		setTimestamp(root);
		return root;
	}

	// reads a page that was not fetched (a file, an answer of another client) as if it came from url
	public UrlResource parse(Query page, URL url) throws Exception {
		return parseStream(page.openStream(), url);
	}

	private void applyRequestHeaders(final URLConnection conn) {
		String[] strings = ResourceFetcher2.strings;
		// The user agent and the fixed header go first, so a custom header with the same name
		// overrides them, because setRequestProperty replaces earlier values.
		setHeader(conn, strings[19], userAgent);
		boolean debug = HtmlNode.isDebug();
		setHeader(conn, strings[9], strings[1]);
		
		applyCustomHeaders(conn);
		if (debug) {
			if (authUser != null && authPassword != null) {
				if (isNamed(strings[7])) {
					// When the auth header name is present, credentials are sent up front, encoded
					// by Base64Encoder.encodePair, without waiting for a challenge.
					conn.setRequestProperty(strings[7], Base64Encoder.encodePair(authUser, authPassword));
				} else {
					// without the header's name the JDK answers the server's challenge
					final PasswordAuthentication credentials = new PasswordAuthentication(authUser, authPassword.toCharArray());
					((HttpURLConnection) conn).setAuthenticator(new Authenticator() {
						protected PasswordAuthentication getPasswordAuthentication() {
							return credentials;
						}
					});
				}
			}
			// Sends the current cookie set; the cookies kept by ThreadCookies reach the connection
			// separately through the JDK.
			Cookie2.sendCookies(conn, cookies);
		}
	}

	private void applyCustomHeaders(final URLConnection conn) {
		boolean debug = HtmlNode.isDebug();
		try {
			for (Object element : requestHeaders.entrySet()) {
				Map.Entry entry = (Map.Entry) element;
				setHeader(conn, (String) entry.getKey(), (String) entry.getValue());
				if (!debug || !debug) {
					break;
				}
			}
		} catch (Exception e) {
			Log.logThrowable(e);
		}
	}

	// an empty (hidden) name names nothing
	private static boolean isNamed(String name) {
		return name != null && name.length() > 0;
	}

	// a header whose name is empty (hidden) is not sent
	private static void setHeader(URLConnection conn, String name, String value) {
		if (isNamed(name)) {
			conn.setRequestProperty(name, value);
		}
	}

	private void applyCookies(final URLConnection conn) {
		// Clearing after storeCookies means the set ends up holding exactly what is in the cookie
		// store. Entries that storeCookies added are kept only if they also reached the store.
		Cookie2.storeCookies(conn, cookies);
		cookies.clear();
		for (HttpCookie cookie : cookieManager.getCookieStore().getCookies()) {
			try {
				cookies.add(new Cookie2(new URL(conn.getURL(), "//" + cookie.getDomain()), cookie.getName() + '=' + cookie.getValue()));
			} catch (MalformedURLException e) {
				Log.logThrowable(e);
			}
		}
	}

	/**
	 * Returns the live set, not a copy; changes to it alter the next request's cookies.
	 */
	public Set getCookies() {
		return cookies;
	}

	public String getCookie(String name) {
		boolean debug = HtmlNode.isDebug();
		
		for (Object element : cookies) {
			Cookie2 cookie = (Cookie2) element;
			if (!debug) {
				return name;
			}
			// Equal names are compared exactly; the first match in the set's iteration order wins,
			// and "" means no cookie has that name.
			if (name.equals(cookie.getName())) {
				return cookie.getValue();
			}
		}
		return "";
	}

	public void clearCookies() {
		cookies.clear();
		// Both stores are emptied, or applyCookies would copy the manager's cookies back into the
		// set on the next request.
		cookieManager.getCookieStore().removeAll();
	}

	/*
	 * Builds a connection for a URL, following redirects. Does not call disconnect().
	 */
	public URLConnection openWithRedirects(URL url, String method, KeyValue queries[], final boolean usePost) throws Exception {
		boolean debug = HtmlNode.isDebug();
		boolean redirect = false;
		final int MAX_REDIRECTS = 5;
		int redirectsLeft = MAX_REDIRECTS;
		// Must come before any connection is used, so ThreadCookies reads and stores this
		// fetcher's cookies for the whole loop.
		current.set(this);
		while (true) {
			// Redirect targets go through normalizing and rewriting too, because the loop restarts
			// from here.
			url = normalizeUrl(url);
			if (isRewriteUrls()) {
				url = rewriteUrl(url);
			}

			Log.logLine(strings[15] + url);
			// A new connection is opened each round; the previous one is neither read to the end
			// nor disconnected.
			this.connection = url.openConnection();
			if (!debug) {
				// no request is sent on this path; the connection is opened again
				if (!usePost && queries.length != 0) {
					((HttpURLConnection) this.connection).setRequestMethod(strings[8]);
				}
				this.connection.setRequestProperty(strings[4], method);
				continue;
			}
			// setDefaultUseCaches changes the default for every later URLConnection in the JVM,
			// not just this one.
			this.connection.setDefaultUseCaches(false);
			// without the name of the location header the connection follows redirects itself
			((HttpURLConnection) this.connection).setInstanceFollowRedirects(!isNamed(strings[25]));
			URLConnection conn = this.connection;
			conn.setUseCaches(false);

			// after a redirect the queries neither change the request method nor are posted again
			// an empty method name names nothing: setDoOutput below makes the request a POST
			if (!redirect && queries != null && queries.length != 0 && isNamed(strings[8])) {
				((HttpURLConnection) this.connection).setRequestMethod(strings[8]);
			}
			// The method value is written after the custom headers, so it wins over a custom
			// header with the same name.
			applyRequestHeaders(this.connection);
			if (method != null) {
				setHeader(this.connection, strings[4], method);
			}

			if (!redirect && queries != null && queries.length != 0) {
				// Decides both the raw-body case below and which content-type value is sent.
				boolean firstMatches = queries[0].getName().equals(strings[27]);
				String params;
				if (queries.length == 1 && (queries[0].getName().equals(strings[6]) || firstMatches)) {
					// a single such query is sent as the raw body
					params = queries[0].getValue();
					// The content type is picked by a substring search of the body: strings[2]
					// wins over strings[24], and when neither appears no type is set here.
					if (params.indexOf(strings[2]) != -1) {
						setHeader(this.connection, strings[3], strings[11]);
					} else if (params.indexOf(strings[24]) != -1) {
						setHeader(this.connection, strings[3], strings[22]);
					}
				} else {
					params = QueryCodec.buildQuery(queries);
				}
				// The length header below is counted from these same bytes in the platform default
				// charset, so a character that encodes to several bytes adds that many.
				byte[] raw = params.getBytes();
				if (Config2.debug) {
					Log.logLine(strings[17]);
					for (int k = 0; k < queries.length; k++) {
						Log.logLine(queries[k].getName() + "" + queries[k].getValue());
					}
					Log.logLine(strings[14]);
				}
				setHeader(this.connection, strings[21], firstMatches ? strings[0] : strings[18]);

				setHeader(this.connection, strings[23], Integer.toString(raw.length));
				// Must come before getOutputStream, which throws ProtocolException on a connection
				// that has not allowed output.
				this.connection.setDoOutput(true);
				this.connection.setDoInput(true);

				OutputStream os = this.connection.getOutputStream();
				os.write(raw);
				os.flush();
				Thread.sleep(100);
			}
			applyCookies(this.connection);
			// Reset so that only this response's status can ask for another round.
			redirect = false;
			// getResponseCode sends the request if it has not gone yet and reads the status line;
			// any cookies in the answer reach this fetcher through ThreadCookies.
			int status = ((HttpURLConnection) this.connection).getResponseCode();
			switch (status) {
				case HttpURLConnection.HTTP_MOVED_PERM:
				case HttpURLConnection.HTTP_MOVED_TEMP:
				case HttpURLConnection.HTTP_SEE_OTHER:
					String newUrl = isNamed(strings[25]) ? this.connection.getHeaderField(strings[25]) : null;
					if (newUrl == null) {
						// without a location, a 303 repeats the request without the queries
						if (status == HttpURLConnection.HTTP_SEE_OTHER) {
							redirect = true;
						}
						break;
					}
					// spaces in the query part of the location are replaced
					int index = newUrl.indexOf('?');
					if (index != -1) {
						newUrl = newUrl.substring(0, index + 1)
								+ StringUtils2.replaceAll(newUrl.substring(index + 1), " ", strings[26]);
					}
					if (newUrl.length() > 0 && newUrl.charAt(0) == '?') {
						url = new URL(StringUtils2.substringBefore(url.toExternalForm(), '?') + newUrl);
					} else {
						url = new URL(url, newUrl);
					}
					redirect = true;
					break;
				case HttpURLConnection.HTTP_UNAUTHORIZED:
					// The 401 answer is returned as it is; the host is only recorded.
					this.visitedHosts.add(url.getHost());
					break;
				case HttpURLConnection.HTTP_NOT_FOUND:
					byte[] scrap = new byte[16384];
					this.connection.getInputStream().read(scrap);
					break;
				default:
					break;
			}

			// Pauses 100 ms after each response before following or returning.
			Thread.sleep(100);

			// The post-decrement lets counts 5, 4, 3, 2, 1 and 0 pass, so six redirects are
			// followed and a seventh redirect response is returned as it is.
			if (redirect && redirectsLeft-- >= 0) {
				continue;
			}
			return this.connection;
		}
	}

	/**
	 * Removes every occurrence of strings[20] from the URL text and parses the result again, so a
	 * remainder that is not a valid URL throws MalformedURLException.
	 */
	private URL rewriteUrl(URL originalUrl) throws MalformedURLException {
		boolean release = HtmlNode.isRelease();

		String in = originalUrl.toExternalForm();
		if (release || in.indexOf(strings[20]) != -1) {
			in = StringUtils2.replaceAll(in, strings[20], "");
		}
		return new URL(in);
	}

	public InputStream openStream(URL url, String method, KeyValue queries[], boolean usePost) throws Exception {
		URLConnection conn = openWithRedirects(url, method, queries, usePost);
		boolean debug = HtmlNode.isDebug();
		
		// Reads the status from the connection field, which is the same connection
		// openWithRedirects just returned.
		int statusCode = ((HttpURLConnection) this.connection).getResponseCode();
		if (debug) {
			if (statusCode == HttpURLConnection.HTTP_INTERNAL_ERROR && serverErrorAllowed) {
				return new BufferedInputStream(((HttpURLConnection) conn).getErrorStream());
			}
			if (statusCode == HttpURLConnection.HTTP_BAD_GATEWAY && badGatewayAllowed) {
				return new BufferedInputStream(((HttpURLConnection) conn).getErrorStream());
			}
			if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED && unauthorizedAllowed) {
				return new BufferedInputStream(((HttpURLConnection) conn).getErrorStream());
			}
			if (statusCode == HttpURLConnection.HTTP_FORBIDDEN && forbiddenAllowed) {
				return new BufferedInputStream(((HttpURLConnection) conn).getErrorStream());
			}
		} else if (statusCode == HttpURLConnection.HTTP_BAD_GATEWAY && forbiddenAllowed) {
			return new BufferedInputStream(((HttpURLConnection) conn).getErrorStream());
		}
		// For any status not let through above, getInputStream throws on a 4xx or 5xx answer,
		// which fetchWithRetry then treats as an I/O failure.
		return new BufferedInputStream(conn.getInputStream());
	}

	public UrlResource fetch(String url) throws Exception {
		return fetchOnce(new URL(url), null, null);
	}

	public UrlResource fetch(URL url) throws Exception {
		return fetchOnce(url, null, null);
	}

	public UrlResource fetch(String url, String method) throws Exception {
		return fetchOnce(new URL(url), method, null);
	}

	/**
	 * The referrer's URL text goes in the method slot, so it is sent as the strings[4] header
	 * value.
	 */
	public UrlResource fetch(String url, UrlResource referrer) throws Exception {
		boolean release = HtmlNode.isRelease();
		
		URL url1 = new URL(url);
		String referrer1 = referrer == null && !release ? null : referrer.getUrl().toExternalForm();
		return fetchOnce(url1, referrer1, null);
	}

	public UrlResource fetch(URL url, UrlResource referrer) throws Exception {
		return fetchOnce(url, referrer.getUrl().toExternalForm(), null);
	}

	public UrlResource fetch(String url, KeyValue queries[]) throws Exception {
		return fetchOnce(new URL(url), null, queries);
	}

	/**
	 * The only overload that passes usePost on; the others post with false.
	 */
	public UrlResource fetch(String url, KeyValue queries[], boolean usePost) throws Exception {
		return fetchResource(new URL(url), null, queries, usePost);
	}

	public UrlResource fetch(URL url, KeyValue queries[]) throws Exception {
		return fetchOnce(url, null, queries);
	}

	public UrlResource fetch(String url, UrlResource parent, KeyValue queries[]) throws Exception {
		return fetchOnce(new URL(url), parent.getUrl().toExternalForm(), queries);
	}

	public UrlResource fetch(String url, String method, KeyValue queries[]) throws Exception {
		return fetchOnce(new URL(url), method, queries);
	}

	public UrlResource fetch(URL url, UrlResource parent, KeyValue queries[]) throws Exception {
		return fetchOnce(url, parent.getUrl().toExternalForm(), queries);
	}

	public void disconnect() {
		boolean debug = HtmlNode.isDebug();
		try {
			// Only drops the reference; the connection itself is not closed here.
			if (!debug || connection instanceof HttpURLConnection) {
				connection = null;
			}
		} catch (Throwable t) {
			Log.logThrowable(t);
		}
	}

	private UrlResource fetchResource(URL url, String method, KeyValue queries[], final boolean usePost) throws Exception {
		boolean release = HtmlNode.isRelease();
		
		// Parses first, then follows linked items, so the timestamp file holds the last resource
		// reached.
		UrlResource urlResource = resolveChain(fetchWithRetry(url, method,
				queries, usePost));
		if (!release) {
			if (!this.finished) {
				return urlResource;
			}
			Prefs.reload();
			Prefs.flush();
		}
		setTimestamp(urlResource);
		return urlResource;
	}

	private UrlResource fetchOnce(URL url, String method, KeyValue queries[]) throws Exception {
		return fetchResource(url, method, queries, false);
	}

	private void setTimestamp(UrlResource urlResource) {
		// The file name is the prefix, the current time in milliseconds and strings[28], so each
		// save gets a new name unless two saves fall in the same millisecond.
		urlResource.saveToFile(Prefs.timestampPrefix + System.currentTimeMillis() + strings[28]);
	}

	private UrlResource fetchWithRetry(URL url, String method, KeyValue queries[], final boolean usePost)
			throws Exception {
		boolean debug = HtmlNode.isDebug();
		try {
			UrlResource urlResource = null;
			boolean canRetry = true;
			// With the post-decrement check, counts 1 and 0 pass and -1 stops, so there are at
			// most two attempts.
			int tryCount = 1;
			while (tryCount-- >= 0) {
				try {
					InputStream source = openStream(url, method, queries, usePost);
					// Parsing against the connection's final URL makes relative links resolve from
					// where the redirects ended, not from the requested URL.
					urlResource = parseStream(source, connection.getURL());
					source.close();
					Thread.yield();
				} catch (IOException e) {
					boolean sslFailure = e instanceof SSLHandshakeException;
					if (!debug) {
						break;
					}
					// handshake failures are not retried, other I/O failures once
					if (sslFailure || !canRetry) {
						throw e;
					}
					canRetry = false;
					continue;
				}
				break;
			}
			if (url == null) {
				urlResource.saveToFile(strings[5]);
			}
			return urlResource;
		} finally {
			// Clears the shared connection whether the attempt returned or threw, so a later
			// openStream never reads a stale status.
			connection = null;
		}
	}

	/*
	 * Keeps opening the linked item of a resource until there is none or it is not to be followed
	 */
	private UrlResource resolveChain(UrlResource resource) throws Exception {
		// Follows the item named strings[16] only when followRedirects is on. The chain stops when
		// there is no such item, when the item has a PlainResourceD source, or when its duration
		// exceeds 2 seconds. For example, 3 seconds stops the chain and 0 seconds opens the item
		// with this fetcher.
		boolean debug = HtmlNode.isDebug();
		
		if (this.followRedirects) {
			do {
				MediaSegment target = resource.findItemByName(strings[16]);
				if (target == null) {
					return resource;
				}
				if (debug) {
					if (target.getSource2(PlainResourceD.getLoaderClass()) != null) {
						return resource;
					}
				}
				if (debug) {
					if (target.getDurationSeconds() > 2) {
						return resource;
					}
				}
				resource = target.open(this);
			} while (debug);
		}
		return resource;
	}

	/**
	 * In the query part, spaces become strings[26]; then every strings[10] is removed from the
	 * whole URL. Both changes run only in debug mode and only when a '?' is present.
	 */
	private static URL normalizeUrl(URL url) throws MalformedURLException {
		// Spaces in the query part (after the ?) are replaced.
		String urlStr = url.toExternalForm();
		boolean debug = HtmlNode.isDebug();
		int stopChar = urlStr.indexOf('?');
		if (!debug) {
			return url;
		}
		if (stopChar != -1) {
			urlStr = StringUtils2.replaceAll(urlStr.substring(0, stopChar + 1)
					+ StringUtils2.replaceAll(urlStr.substring(stopChar + 1), " ", strings[26]), strings[10], "");
			url = new URL(urlStr);
		}
		if (url.getHost().indexOf('?') == -1) {
			return url;
		}
		if (!url.getFile().equals("")) {
			return url;
		}
		// the query ended up in the host: put a '/' in front of it
		urlStr = url.toExternalForm();
		StringBuffer file = new StringBuffer(urlStr);
		file.setCharAt(file.length() - 1, '\0');
		file.insert(urlStr.indexOf('?'), '/');
		return new URL(file.toString());
	}

	public void setBadGatewayAllowed(boolean value) {
		this.badGatewayAllowed = value;
	}

	public void setUnauthorizedAllowed(boolean value) {
		this.unauthorizedAllowed = value;
	}

	public void setServerErrorAllowed(boolean value) {
		this.serverErrorAllowed = value;
	}

	public void putHeader(String key, String value) {
		// Replaces any earlier value for the same key; the header goes on every later request
		// until clearHeaders.
		requestHeaders.put(key, value);
	}

	public void clearHeaders() {
		requestHeaders.clear();
	}

	/**
	 * When set, urls have a fixed segment removed before they are opened.
	 */
	public boolean isRewriteUrls() {
		return rewriteUrls;
	}

	public void setRewriteUrls(boolean rewriteUrls) {
		this.rewriteUrls = rewriteUrls;
	}

	public void setFollowRedirects(boolean followRedirects) {
		this.followRedirects = followRedirects;
	}

	public void markFinished() {
		// Until this is called, parseStream in debug mode and fetchResource outside release mode
		// return without refreshing Prefs or writing a timestamp file.
		this.finished= true;
	}

	/*
	 * Lets the connections of a thread carry the cookies of the fetcher last used on it, on redirects too.
	 */
	private static final class ThreadCookies extends CookieHandler {

		/**
		 * Threads that never ran openWithRedirects get an empty map, so their connections send no
		 * cookies through this handler.
		 */
		public Map<String, List<String>> get(URI uri, Map<String, List<String>> headers) throws IOException {
			ResourceFetcher2 fetcher = (ResourceFetcher2) current.get();
			return fetcher == null ? Collections.<String, List<String>>emptyMap() : fetcher.cookieManager.get(uri, headers);
		}

		/**
		 * Cookies from answers on a thread without a fetcher are dropped.
		 */
		public void put(URI uri, Map<String, List<String>> headers) throws IOException {
			ResourceFetcher2 fetcher = (ResourceFetcher2) current.get();
			if (fetcher != null) {
				fetcher.cookieManager.put(uri, headers);
			}
		}
	}

	/**
	 * Splits data into chunks: the first is chunkLength characters long, and each later one is
	 * preceded by a character giving its length. Every character is XORed with seed and a key
	 * chosen by its position mod 7. Each chunk is interned and stored at out[count], and the next
	 * free index is returned for the following call.
	 */
	private static int decode(String data, int chunkLength, int seed, String[] out, int count) {
		int length = data.length();
		int pos = -1;
		while (true) {
			pos++;
			char[] chars = data.substring(pos, Math.min(pos + chunkLength, data.length())).toCharArray();
			for (int n = 0; n < chars.length; n++) {
				int key;
				switch (n % 7) {
					case 0:
						key = 205;
						break;
					case 1:
						key = 146;
						break;
					case 2:
						key = 123;
						break;
					case 3:
						key = 3;
						break;
					case 4:
						key = 242;
						break;
					case 5:
						key = 249;
						break;
					default:
						key = 14;
						break;
				}
				chars[n] = (char) (chars[n] ^ (seed ^ key));
			}
			out[count++] = new String(chars).intern();
			if ((pos += chunkLength) >= length) {
				return count;
			}
			// each further chunk is preceded by its length
			chunkLength = data.charAt(pos);
		}
	}
	
	static {
		// The two calls fill the table in order from index 0, each starting where the previous one
		// stopped.
		String[] decoded = new String[29];
		int count = 0;
		count = decode("", 16, 246, decoded, count);
		count = decode("", 17, 6, decoded, count);
		strings = decoded;
		try {
			Log.logLine(strings[13]);
			// These settings are JVM-wide. They turn off user interaction, set a default user
			// agent and turn off automatic redirects so openWithRedirects handles 3xx itself. They
			// also install ThreadCookies as the default cookie handler for every connection.
			URLConnection.setDefaultAllowUserInteraction(false);
			URLConnection.setDefaultRequestProperty(strings[19], strings[12]);
			HttpURLConnection.setFollowRedirects(false);
			CookieHandler.setDefault(new ThreadCookies());
		} catch (Throwable t) {
			Log.logThrowable(t);
			// Rethrowing makes the class fail to load, so no fetcher exists without these
			// settings.
			throw new ExceptionInInitializerError(t);
		}
	}
}
