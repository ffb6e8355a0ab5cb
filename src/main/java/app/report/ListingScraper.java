package app.report;

public final class ListingScraper extends TimedEntity {
	public static final void start() {
		Registry2.register(new ListingScraper(strings[18], strings[62]));
	}

	protected ListingScraper(String name, String host) {
		super(name);
		baseUrl = strings[25] + host;
		setTitle(strings[54]);
		setLogin(baseUrl, strings[29], strings[53]);
		setFetcher(new DelayedLoader(TimeZones.secondsToMillis(10L)));
		setType(strings[21]);
		addUrl(baseUrl + strings[44]);
		addUrl(baseUrl + strings[3]);
		setColumns(titleSelectors, linkSelectors, fieldNames);
		addField(strings[2], strings[60]);
		addField(strings[56], "");
		addField(strings[67], strings[36]);
		addField(strings[48], strings[45]);
		setLevel(1);
		setFlags((short) 1024, (short) 4, (short) 8, (short) 16);
		addUrl(baseUrl + strings[40]);
	}

	@Override
	public boolean process(UrlResource u, DateRange2 range) throws Exception {
		prepareSession(range);

		for (Key key = range.end; key.isOnOrAfter(range.start); key = key.previous()) {
			if (!accepts(key)) {
				continue;
			}

			fetchAndProcess(key);

			UrlResource fIdx0 = fetchListing(key);

			if (hasRows(fIdx0)) {
				ensureToken();

				fetchAndProcess(key);
				
				fIdx0 = fetchListing(key);
			}

			int pageCount = parsePageCount(fIdx0);

			UrlResource[] pods = new UrlResource[pageCount];

			pods[0] = fIdx0;

			for (int i = 1; i < pageCount; i++) {
				pods[i] = fetchPageAt(i, key, pods[i - 1]);
			}

			accumulateStats(key, pods);
		}

		return true;
	}

	private void prepareSession(DateRange2 range) {
		if (range.contains(TimeZoneCache.forZone(getTimeZone()))) {
			bindings[0].set(strings[61], "");
		} else {
			bindings[0].set(strings[61], "");
		}
	}

	private void fetchAndProcess(Key key) throws Exception {
		followLink(fetchPage(key));
	}

	private void ensureToken() {
		if (bindings[0].get(strings[61]).equals("")) {
			bindings[0].set(strings[61], "");
		}
	}

	private UrlResource fetchPage(Key key) throws Exception {
		ItemSync.pause();

		(getFetcher()).clearCookies();

		UrlResource fPage = submit(bindings[0], new DateRange2(key, key.plusDays(1)), titleSelectors, linkSelectors, fieldNames);

		if (Config2.debug) {
			CalendarRule.dump(fPage, this, strings[28]);
		}

		return fPage;
	}

	private void followLink(UrlResource fPage) throws Exception {
		String content = fPage.findTextValue(strings[1]);
		String linkText = content.substring(content.indexOf(strings[4]) + strings[4].length(),
				content.indexOf(strings[22]) + strings[22].length() - 3);

		ItemSync.pauseMillis(3000L);

		(getFetcher()).putHeader(strings[69], strings[27]);

		UrlResource fFlow = (getFetcher()).fetch(baseUrl + linkText, new KeyValue[] { new KeyValue(strings[9], "") });

		if (Config2.debug) {
			CalendarRule.dump(fFlow, this, strings[13]);
		}
	}

	private UrlResource fetchListing(Key key) throws Exception {
		ItemSync.pauseMillis(3000L);

		(getFetcher()).putHeader(strings[43], strings[41]);

		UrlResource fListing = (getFetcher()).fetch(baseUrl + strings[3],
				new KeyValue[] { new KeyValue(strings[47], strings[12]), new KeyValue(strings[30], strings[26]),
						new KeyValue(strings[17], ""), new KeyValue(strings[63], bindings[0].get(strings[63])),
						new KeyValue(strings[14], bindings[0].get(strings[14])), new KeyValue(strings[10], key.format(fieldNames[0])),
						new KeyValue(strings[20], key.plusDays(1).format(fieldNames[0])), new KeyValue(strings[61], bindings[0].get(strings[61])),
						new KeyValue(strings[46], ""), new KeyValue(strings[42], ""),
						new KeyValue(strings[67], strings[36]), new KeyValue(strings[48], strings[45]), new KeyValue(strings[31], strings[35]),
						new KeyValue(strings[8], ""), new KeyValue(strings[7], strings[19]), new KeyValue(strings[56], ""),
						new KeyValue(strings[0], ""), new KeyValue(strings[16], ""), new KeyValue(strings[32], ""),
						new KeyValue(strings[6], strings[19]), new KeyValue(strings[2], strings[52]), new KeyValue(strings[68], ""),
						new KeyValue(strings[65], ""), new KeyValue(strings[37], ""), new KeyValue(strings[55], strings[64]),
						new KeyValue(strings[50], strings[5]) });

		if (Config2.debug) {
			CalendarRule.dump(fListing, this, strings[66]);
		}

		return fListing;
	}

	private int parsePageCount(UrlResource fListing) throws ParseFailure {
		String body = fListing.findTextValue(strings[23]);
		String json = body.substring(body.indexOf(strings[51]) + strings[51].length(), body.indexOf(strings[59]) + 1);

		JsonObject jo = new JsonObject(json);

		return jo.getInt(strings[34]);
	}

	private UrlResource fetchPageAt(int i, Key key, UrlResource fPrev) throws Exception {
		String fPrevRaw = fPrev.getText();

		String token = StringUtils2.substringBetween(fPrevRaw, strings[39], "");
		String state = StringUtils2.substringBetween(fPrevRaw, strings[24], "");

		ItemSync.pauseMillis(5000L);

		UrlResource fPage = (getFetcher()).fetch(baseUrl + strings[3],
				new KeyValue[] { new KeyValue(strings[47], strings[11]), new KeyValue(strings[10], key.format(fieldNames[0])),
						new KeyValue(strings[20], key.plusDays(1).format(fieldNames[0])), new KeyValue(strings[61], bindings[0].get(strings[61])),
						new KeyValue(strings[46], ""), new KeyValue(strings[42], ""),
						new KeyValue(strings[67], strings[36]), new KeyValue(strings[48], strings[45]), new KeyValue(strings[31], strings[35]),
						new KeyValue(strings[8], ""), new KeyValue(strings[7], strings[19]), new KeyValue(strings[56], "" + i),
						new KeyValue(strings[0], ""), new KeyValue(strings[16], ""), new KeyValue(strings[32], ""),
						new KeyValue(strings[6], strings[19]), new KeyValue(strings[2], strings[60]), new KeyValue(strings[68], ""),
						new KeyValue(strings[65], ""), new KeyValue(strings[37], ""), new KeyValue(strings[55], strings[64]),
						new KeyValue(strings[30], strings[57]), new KeyValue(strings[17], ""), new KeyValue(strings[63], token),
						new KeyValue(strings[14], state), new KeyValue(strings[50], strings[5]) });

		if (Config2.debug) {
			CalendarRule.dump(fPage, this, strings[49] + i);
		}

		return fPage;
	}

	protected boolean tallyPages(UrlResource[] pods, Attributes attx) throws Exception {
		for (UrlResource fp : pods) {
			tallyRows(fp, attx);
		}

		return true;
	}

	private void tallyRows(UrlResource fIdx0, Attributes attx) {
		String[][] rows = fIdx0.getTable(1, 2, strings[38]);

		for (int i = 2; i < rows.length; i++) {
			String[] r = rows[i];

			String press = r[4];
			String make = r[5];

			if (make.equals("")) {
				if (press.equals(strings[58])) {
					attx.slot8++;
				} else if (press.equals(strings[33])) {
					attx.slot16++;
				}
			}

			attx.weight += NumberParser2.parseDouble(r[6]);
		}
	}

	private boolean hasRows(UrlResource fIdx0) {
		String[][] rows = fIdx0.getTable(1, 2, strings[38]);

		return rows.length == 2;
	}

	private static final String[] strings;
	static {
		String[] s = new String[70];
		int n = 0;

		String src = "";
		int mod = src.length();
		int offset = 31;
		int start = -1;

		while (true) {
			start++;

			char[] ca = src.substring(start, Math.min(start + offset, src.length())).toCharArray();
			int m = ca.length;

			int xorBase = 239;

			for (int i = 0; i < m; i++) {
				ca[i] ^= xorBase ^ (i % 7 == 6 ? 236 : (i % 7 == 5 ? 215 : (i % 7 == 4 ? 196 : (i % 7 == 3 ? 197 : (i % 7 == 2 ? 87 : (i % 7 == 1 ? 192 : 150))))));
			}

			s[n++] = new String(ca).intern();

			if ((start += offset) >= mod) {
				break;
			}
			// each following chunk is preceded by its length
			offset = src.charAt(start);
		}

		src = "";
		mod = src.length();
		offset = 34;
		start = -1;

		while (true) {
			start++;

			char[] ca = src.substring(start, Math.min(start + offset, src.length())).toCharArray();
			int m = ca.length;

			int xorBase = 28;

			for (int i = 0; i < m; i++) {
				ca[i] ^= xorBase ^ (i % 7 == 6 ? 236 : (i % 7 == 5 ? 215 : (i % 7 == 4 ? 196 : (i % 7 == 3 ? 197 : (i % 7 == 2 ? 87 : (i % 7 == 1 ? 192 : 150))))));
			}

			s[n++] = new String(ca).intern();

			if ((start += offset) >= mod) {
				break;
			}
			offset = src.charAt(start);
		}

		strings = s;
	}

	private static final String[] titleSelectors = StringUtils2.asArray(strings[10]);

	private static final String[] linkSelectors = StringUtils2.asArray(strings[20]);

	private static final String[] fieldNames = StringUtils2.asArray(strings[15]);

}
