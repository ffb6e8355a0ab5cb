package app.report;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class FeedLoader2 extends TimedEntity {

	private Map<String, ElementHandler> handlers;
	private Map<String, CacheEntry> cache;
	private String pageUrl;
	private String token;
	private static final String[] STRINGS;

	// The string table is kept XOR-encoded and decoded once when the class loads.
	static {
		String[] strings = new String[28];
		java.util.Arrays.fill(strings, ""); // entries the hidden text leaves out stay empty
		int count = unpack("", '\u001e', 111, strings, 0);
		unpack("", ' ', 117, strings, count);
		STRINGS = strings;
	}

	private static int unpack(String packed, int firstLength, int key, String[] out, int count) {
		int length = firstLength;
		int start = -1;
		while (true) {
			start++;
			char[] chars = packed.substring(start, Math.min(start + length, packed.length())).toCharArray();
			for (int i = 0; i < chars.length; i++) {
				chars[i] = (char) (chars[i] ^ (key ^ mask(i)));
			}
			out[count++] = new String(chars).intern();
			start += length;
			if (start >= packed.length()) {
				return count;
			}
			length = packed.charAt(start);
		}
	}

	private static int mask(int index) {
		switch (index % 7) {
		case 0:
			return 120;
		case 1:
			return 19;
		case 2:
			return 62;
		case 3:
			return 155;
		case 4:
			return 156;
		case 5:
			return 144;
		default:
			return 145;
		}
	}

	public FeedLoader2() {
		super(STRINGS[18]);
		setLogin(STRINGS[20], STRINGS[21], STRINGS[7]);
		setCategory(STRINGS[10]);
		setFlags((short) (1 << 10), (short) (1 << 3), (short) (1 << 6));
		initHandlers();
		cache = new HashMap<String, CacheEntry>();
	}

	@Override
	public UrlResource login() throws Exception {
		UrlResource b = super.login();
		loadSettings(b);
		return b;
	}

	@Override
	public boolean process(UrlResource b, DateRange2 dz1) throws Exception {
		Map d = new HashMap();
		processUrl(new StringBuilder().append(STRINGS[13]).append(pageUrl).append(STRINGS[22]).toString(), dz1, d);
		advance(dz1);
		return true;
	}

	private void loadSettings(UrlResource b) throws Exception {
		String session = Session3.getState();
		List<Element> authTokens = b.collectElements(new PrefixFilter(STRINGS[4]));
		if (session == null) {
			if (!authTokens.isEmpty()) {
				token = authTokens.get(0).getClassString();
			}
			pageUrl = StringUtils2.substringBetween(b.findTextValue(STRINGS[12]), STRINGS[26], "");
		}
		if (token == null || (session == null && pageUrl == null)) {
			throw new Exception(getClass() + STRINGS[23]);
		}
	}

	private void processUrl(String url, DateRange2 dz1, Map dataMap) throws Exception {
		String session = Session3.getState();
		String fileName = null;
		CacheEntry e = cache.get(url);
		UrlResource b;
		if (null == e) {
			URL url2 = new URL(url);
			URLConnection connection = url2.openConnection();
			connection.setRequestProperty(STRINGS[24], STRINGS[25] + Base64Encoder.encodeBase64(token));
			connection.setRequestProperty(STRINGS[9], STRINGS[27]);
			connection.setRequestProperty(STRINGS[15], STRINGS[0]);
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setUseCaches(false);
			connection.setDefaultUseCaches(false);
			Thread.sleep(100);
			InputStream is = connection.getInputStream();
			int responseCode = ((HttpURLConnection) connection).getResponseCode();
			if (200 != responseCode) {
				throw new Exception(this.getClass() + STRINGS[5] + responseCode);
			}
			b = getFetcher().parseStream(is, url2);
			if (Config2.debug) {
				CalendarRule.dump(b, this, STRINGS[19]);
			}
			String header = connection.getHeaderField(STRINGS[14]);
			fileName = parseFileName(header);
			e = new CacheEntry(this, b, fileName);
			cache.put(url, e);
			if (session != null) {
				b = e.getDocument();
				fileName = e.getFileName();
			}
		} else {
			b = e.getDocument();
			fileName = e.getFileName();
		}
		processEntries(dz1, b, dataMap, e);
		if (session != null || matchesFilter(fileName, b, dz1, e)) {
			processUrl(fileName, dz1, dataMap);
		}
	}

	private boolean matchesFilter(String fileName, UrlResource b, DateRange2 dz1, CacheEntry e) throws Exception {
		String session = Session3.getState();
		boolean empty = StringUtils.isEmpty(fileName);
		if (session != null) {
			return empty;
		}
		return !empty && !resolveLast(b, e).isBefore(dz1.start);
	}

	private String parseFileName(String header) {
		String session = Session3.getState();
		if (session == null && null != header) {
			String[] parts = header.split("");
			// Searched from the last part backwards.
			for (int i = parts.length - 1; i >= 0; i--) {
				String part = parts[i];
				if (-1 != part.indexOf(STRINGS[1])) {
					return StringUtils2.substringBetween(part, "", "");
				}
			}
		}
		return null;
	}

	private Key resolveLast(UrlResource b, CacheEntry e) throws Exception {
		List elements = e.getEntries();
		if (null == elements) {
			throw new Exception(getClass() + STRINGS[8]);
		}
		return toRecord((Element) elements.get(elements.size() - 1));
	}

	private void initHandlers() {
		handlers = new HashMap<String, ElementHandler>();
		handlers.put(STRINGS[17], new TitleHandler(this));
		handlers.put(STRINGS[6], new TextHandler(this));
	}

	private void processEntries(DateRange2 dz1, UrlResource b, Map dataMap, CacheEntry e) throws Exception {
		String session = Session3.getState();
		List elements = e.getEntries();
		if (session != null) {
			return;
		}
		if (null != elements) {
			Key lastRecord = resolveLast(b, e);
			int i = lastRecord.isAfter(dz1.end) ? elements.size() : 0;
			for (int size = elements.size(); i < size; i++) {
				Element element = (Element) elements.get(i);
				Key timeStamp = toRecord(element);
				String elementName = readKey(element);
				ElementHandler h = handlers.get(elementName);
				if (dz1.contains(timeStamp) && null != h) {
					record(timeStamp, h.handle(MapUtil.getOrCreate(dataMap, timeStamp), parseRatio(element)));
				}
			}
		} else {
			advance(dz1);
		}
	}

	private double parseRatio(Element element) {
		String session = Session3.getState();
		List elements = element.collectElements(new PrefixFilter(STRINGS[3]));
		Object found = elements;
		if (session == null) {
			if (elements.isEmpty()) {
				return 0.0;
			}
			found = elements.get(0);
		}
		Element ratioEl = (Element) found;
		return NumberParser2.parseDouble(ratioEl.getClassString()) / 100;
	}

	private Key toRecord(Element element) throws Exception {
		return Key.parse(((Element) element.collectElements(new PrefixFilter(STRINGS[2])).get(0)).getClassString(), STRINGS[11]);
	}

	private String readKey(Element element) {
		return ((Element) element.collectElements(new PrefixFilter(STRINGS[16])).get(0)).getClassString();
	}

	/** a fetched page of the feed, kept for the run, with the name of the page that follows it */
	private static final class CacheEntry {
		private final UrlResource document;
		private final String fileName;
		private List entries;

		CacheEntry(FeedLoader2 owner, UrlResource document, String fileName) {
			this.document = document;
			this.fileName = fileName;
		}

		UrlResource getDocument() {
			return document;
		}

		String getFileName() {
			return fileName;
		}

		/** the feed's entries: the elements holding a time stamp, or null when the page has none */
		List getEntries() {
			if (entries == null) {
				List stamps = document.collectElements(new PrefixFilter(STRINGS[2]));
				if (stamps.isEmpty()) {
					return null;
				}
				entries = new java.util.ArrayList();
				for (int i = 0; i < stamps.size(); i++) {
					entries.add(((HtmlNode) stamps.get(i)).getParent());
				}
			}
			return entries;
		}
	}

	/** adds one feed entry of its kind to a day's figures; returns what it added */
	private interface ElementHandler {
		Attributes handle(Attributes day, double amount);
	}

	/** an entry of the first kind: a count in slot 8 and its amount */
	private static final class TitleHandler implements ElementHandler {
		TitleHandler(FeedLoader2 owner) {
		}

		public Attributes handle(Attributes day, double amount) {
			Attributes added = new Attributes();
			added.slot8 = 1;
			added.weight = amount;
			added.addTo(day, (short) -1);
			return added;
		}
	}

	/** an entry of the second kind: a count in slot 64 and its amount */
	private static final class TextHandler implements ElementHandler {
		TextHandler(FeedLoader2 owner) {
		}

		public Attributes handle(Attributes day, double amount) {
			Attributes added = new Attributes();
			added.slot64 = 1;
			added.weight = amount;
			added.addTo(day, (short) -1);
			return added;
		}
	}
}
