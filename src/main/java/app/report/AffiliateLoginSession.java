package app.report;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;

public final class AffiliateLoginSession extends TimedEntity {

	private static final String[] strings;

	static {
		// decode the table of length-prefixed, xor-masked strings
		String[] decoded = new String[43];
		java.util.Arrays.fill(decoded, ""); // entries the hidden text leaves out stay empty
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char chunkLength = '\u0006';
		int offset = -1;
		while (true) {
			offset++;
			char[] chars = encoded.substring(offset, Math.min(offset + chunkLength, encoded.length())).toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int mask;
				switch (i % 7) {
				case 0:
					mask = 50;
					break;
				case 1:
					mask = 191;
					break;
				case 2:
					mask = 236;
					break;
				case 3:
					mask = 145;
					break;
				case 4:
					mask = 247;
					break;
				case 5:
					mask = 50;
					break;
				default:
					mask = 201;
					break;
				}
				chars[i] = (char) (chars[i] ^ (178 ^ mask));
			}
			decoded[count++] = new String(chars).intern();
			if ((offset += chunkLength) >= encodedLength) {
				break;
			}
			chunkLength = encoded.charAt(offset);
		}
		encoded = "";
		encodedLength = encoded.length();
		chunkLength = '\u0005';
		offset = -1;
		while (true) {
			offset++;
			char[] chars = encoded.substring(offset, Math.min(offset + chunkLength, encoded.length())).toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int mask;
				switch (i % 7) {
				case 0:
					mask = 50;
					break;
				case 1:
					mask = 191;
					break;
				case 2:
					mask = 236;
					break;
				case 3:
					mask = 145;
					break;
				case 4:
					mask = 247;
					break;
				case 5:
					mask = 50;
					break;
				default:
					mask = 201;
					break;
				}
				chars[i] = (char) (chars[i] ^ (81 ^ mask));
			}
			decoded[count++] = new String(chars).intern();
			if ((offset += chunkLength) >= encodedLength) {
				break;
			}
			chunkLength = encoded.charAt(offset);
		}
		strings = decoded;
	}

	public static final String nonBreakingSpace = new String(new char[] { 194, 160 });
	private static final short[] preLoginParams = new short[] {};
	private static final short[] postLoginParams = new short[] {};
	private static final String[] sessionKeys = StringUtils2.asArray(strings[36], strings[34]);
	private static final String[] sessionValues = StringUtils2.asArray(strings[13], strings[16]);
	private static final String[] sessionDefaults = StringUtils2.asArray(strings[8], "");
	private Map<String, LinkTarget> pageMap;
	private Map<String, String> scrapedValues = new HashMap();
	private String authToken;
	private AffiliateNetwork network;

	public static final void registerAll() {
		Registry2.register(new AffiliateLoginSession(AffiliateNetwork.AdMarula));
		Registry2.register(new AffiliateLoginSession(AffiliateNetwork.TradeDoublerAffiliate));
		Registry2.register(new AffiliateLoginSession(AffiliateNetwork.TradeDoublerMarchant));
		Registry2.register(new AffiliateLoginSession(AffiliateNetwork.Visualsoft));
		Registry2.register(new AffiliateLoginSession(AffiliateNetwork.Wehkamp));
	}

	public AffiliateLoginSession(final AffiliateNetwork net) {
		super(net.getName());
		this.network = net;
		this.configure(network.getStartUrl());
	}

	public void configure(final String path) {
		this.setLogin(path, strings[33], strings[14]);
		this.setColumns(this.sessionKeys, this.sessionValues, this.sessionDefaults);
		this.setTable(-1, 0, strings[18], strings[25]);
		this.setColumnTypes(strings[31], this.preLoginParams);
		this.setMode(strings[24]);
		this.addUrl(strings[29]);
		switch (this.network) {
		case TradeDoublerMarchant:
			String page = this.getBaseUrl() + strings[32];
			Registry2.register(new FetchTask(page));
			this.pageMap = new HashMap();
			this.pageMap.put(strings[35], new LinkTarget(strings[35]));
			this.setLinkTargets(this.pageMap);
			break;
		default:
			break;
		}
	}

	@Override
	public UrlResource login() throws Exception {

		this.getFetcher().setRewriteUrls(true);
		this.getFetcher().setFollowRedirects(this.allowsRedirects());

	    this.getFetcher().clearCookies();
		UrlResource page = super.login();

		switch (this.network) {
		case TradeDoublerMarchant:
			page = scrapeLinks(page);
			return page;
		default:
			readToken(page); // adds token
			getFetcher().fetch(network.getHost() + strings[27] + authToken + strings[38]);
		}

		this.bindings[0] = this.bind(page);

		return page;
	}

	@Override
	public boolean process(final UrlResource page, final DateRange2 query) throws Exception {
		boolean result = false;
		switch (this.network) {
		case TradeDoublerMarchant:
			result = this.fetchEachLink(query);
			break;
		default:
			result = super.process(page, query);
		}

		return result;
	}

	private UrlResource scrapeLinks(UrlResource home) throws MalformedURLException, Exception {

		String t = getFetcher().getCookie(strings[20]);
		getFetcher().getCookies().remove(new Cookie2(new URL(strings[28]), strings[15] + getFetcher().getCookie(strings[10])));
		getFetcher().addCookie(new Cookie2(new URL(strings[28]), strings[15] + t));

		UrlResource response = getFetcher().fetch(strings[28], home);

		if (Config2.debug) {
			CalendarRule.dump(response, this, strings[6]);
		}

		List<HtmlNode> matches = response.collectElements(new PrefixFilter(strings[2]));
		if (matches.size() > 0) {
			HtmlNode table = matches.get(0);
			for (HtmlNode r : table.getChildren()) {
				if (r instanceof FlaggedResource) {
					FlaggedResource row = (FlaggedResource) r;
					String path = row.getAttribute(strings[41]);
					if (!path.equals("")) {
						String key = StringEscapeUtils.unescapeHtml(row.getClassString());
						scrapedValues.put(path, key);
					}
				}
			}
		}

		return response;
	}

	private boolean fetchEachLink(DateRange2 query) throws Exception {
		Map<Key, Attributes> totals = new HashMap();

		this.reset();

		for (String page : this.scrapedValues.keySet()) {
			ItemSync.pause();
			Map<Key, Attributes> records = new HashMap();
			UrlResource response = getFetcher().fetch(
					strings[30] + query.start.format(strings[21]) + strings[9]
							+ query.end.format(strings[21]) + strings[5] + page + strings[40]);

			if (Config2.debug) {
				CalendarRule.dump(response, this, strings[4] + page);
			}

			this.accumulateStats(response, totals, records, query);

			if (this.hasLinkTarget()) {
				this.downloadPage(query, records, page, scrapedValues.get(page));
			}
		}

		this.record(query, totals);

		return true;
	}

	private void accumulateStats(UrlResource response, Map<Key, Attributes> aggregations, Map<Key, Attributes> groups,
			DateRange2 range) throws Exception {
		String c = response.getText();
		String cs = StringUtils2.removeAll(c, strings[26]);
		String[] records = StringUtils2.replaceAll(cs, strings[42], strings[19]).split(" ");
		for (int j = 1; j < records.length - 1; j++) {
			String[] fields = records[j].split("");
			Key key = Key.parse(fields[0], strings[21]);
			Attributes agg = MapUtil.getOrCreate(aggregations, key);
			if (range.contains(key)) {
				Attributes sagg = MapUtil.getOrCreate(groups, key);
				agg.slot4 = agg.slot4 + this.parser.parseInt(fields[2]);
				agg.slot2 = agg.slot2 + this.parser.parseInt(fields[1]);
				agg.slot8 = agg.slot8 + this.parser.parseInt(fields[3]);
				agg.slot8 = agg.slot8 + this.parser.parseInt(fields[4]);
				agg.weight = agg.weight + this.parser.parse(fields[5]);
				sagg.slot4 = sagg.slot4 + this.parser.parseInt(fields[2]);
				sagg.slot2 = sagg.slot2 + this.parser.parseInt(fields[1]);
				sagg.slot8 = sagg.slot8 + this.parser.parseInt(fields[3]);
				sagg.slot8 = sagg.slot8 + this.parser.parseInt(fields[4]);
				sagg.weight = sagg.weight + this.parser.parse(fields[5]);
			}
		}
	}

	@Override
	protected boolean processRows(final DateRange2 query, final UrlResource response) throws Exception {
		String page = this.resolveTarget(query, response);

		if (response.getTable(-1, 0, strings[23]) != null) {
			this.setTable(-1, 0, strings[23]);
		}

		if (this.hasLoginCookie(response)) {
			this.setColumnTypes(page, this.preLoginParams);
		} else {
			this.setColumnTypes(page, this.postLoginParams);
		}

		return super.processRows(query, response);
	}

	private boolean hasLoginCookie(UrlResource response) {
		boolean result = response.contains(strings[17]);
		if (!result) {
			result = response.contains(strings[3]);
			if (!result) {
				result = response.contains(strings[39]);
				if (!result) {
					return false;
				}
			}
		}
		result = true;
		
		return result;
	}

	private String resolveTarget(final DateRange2 query, final UrlResource response) {
		String url = this.getBaseUrl();
		if (url.equals(strings[7])) {
			url = strings[11];
		} else {
			url = strings[31];
		}
		try {
			String[][] table = Parser.parseTable(response);
			if (table == null) {
				table = response.getTable(-1, 0, strings[23]);
			}
			if (table.length > 2) {
				int slashIndex = table[2][1].indexOf('/');
				if (slashIndex != -1) {
					for (int j = 2; j < table.length - 1; j++) {
						String[] fields = StringUtils2.split(table[j][1], "");
						if (this.parser.parseInt(fields[0]) != this.parser.parseInt(fields[1])) {
							if (query.start.month == this.parser.parseInt(fields[0])) {
								url = strings[21];
							}
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			Log.logThrowable(e);
		}

		return url;
	}

	@Override
	protected String[] filterArgs(final DateRange2 query, final String[] fetchParts) {
		String[] terms = this.stripSuffixes(replaceSeparators(fetchParts));
		int count = terms.length;
		int last = count - 1;
		terms[last] = cleanHost(terms[last]);
		terms[last] = authToken + terms[last];
		int dotIndex = terms[1].indexOf('.');
		if (dotIndex != -1) {
			terms[1] = StringUtils2.replaceAll(terms[1], "", "");
			terms[last] = StringUtils2.replaceAll(terms[last], "", "");
			return terms;
		}
		dotIndex = terms[1].indexOf('-');
		if (dotIndex != -1) {
			if (this.isSpecialPath(terms[1]))
				terms[1] = this.parseDateString(terms[1]);
			terms[1] = StringUtils2.replaceAll(terms[1], "", "");
			terms[last] = StringUtils2.replaceAll(terms[last], "", "");
		}

		return terms;
	}

	private void downloadPage(DateRange2 query, Map<Key, Attributes> subMap, String name, String domain) throws Exception {
        EntityHelpers.getOrCreate(this, domain, name, this.getBaseUrl() + strings[32], FetchTask.class);
		DatedEntity client = EntityHelpers.findEntity(this, name);
		Key date = this.getDate();
		client.setDate((int) date.year, (int) date.month, (int) date.day);
		client.setTimeZone(this.getTimeZone());
		client.record(query, subMap);
	}

	private String parseDateString(String value) {
		try {
			value = Key.parse(value, strings[37]).format(strings[0]);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return value;
	}

	private boolean isSpecialPath(String path) {
		boolean result = false;
		int idx = path.indexOf("");
		if (idx == 4) {
			result = true;
		}

		return result;
	}

	private String cleanHost(final String first) {
		String term = first;
		int commaIndex = term.indexOf(',');
		int firstDot = term.indexOf('.');
		if (firstDot >= commaIndex) {
			return term;
		}
		term = StringUtils2.removeAll(term, "");
		term = StringUtils2.replaceAll(term, "", "");
		return term;
	}

	private String[] stripSuffixes(final String[] data) {
		int i = 2;
		for (; i < data.length - 1; i++) {
			data[i] = StringUtils2.removeAll(data[i], "");
		}
		return data;
	}

	private String[] replaceSeparators(final String[] data) {
		int i = 0;
		for (; i < data.length; i++) {
			data[i] = StringUtils2.removeAll(data[i], this.nonBreakingSpace);
		}
		return data;
	}

	private void readToken(UrlResource response) throws Exception {
		GroupEntry token = (GroupEntry) response.getAttributeByKey(strings[1]).openWith(this.getFetcher())
				.collectElements(new PrefixFilter(strings[22])).get(0);

		this.authToken = token.getFirstEnabled().getDisplayName2();

		// keep the token only if it is one of the known values
		if (this.matchesKnownSite())
			return;
		this.authToken = strings[12];

	}

	private boolean matchesKnownSite() {
		boolean result = false;
		String[] known = Calculator.knownSites;
		for (String site : known) {
			result = site.equals(this.authToken);
			if (result)
				break;
		}

		return result;
	}

	public boolean allowsRedirects() {
		return false;
	}
}
