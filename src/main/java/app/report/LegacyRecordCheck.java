package app.report;

public class LegacyRecordCheck extends TimedEntity {
	private String baseName;
	
	public static final void registerInstances() {
		Registry2.register(new LegacyRecordCheck(stringTable[13], stringTable[23]));
		Registry2.register(new LegacyRecordCheck(stringTable[25], stringTable[6]));
	}
	
	public LegacyRecordCheck(String id, String baseName) {
		super(id);
		this.baseName = baseName;

		setLogin(baseName + stringTable[19], stringTable[2], stringTable[17]);
		setTable(0, 0, stringTable[18], stringTable[31]);
		minColumns = -1;
		setColumnTypes(stringTable[30], extraData);

		addUrl(baseName + stringTable[1]);
	}
	
	@Override
	public boolean process(UrlResource page, DateRange2 range) throws Exception {
		boolean valid = true;

		getFetcher().putHeader(stringTable[27], stringTable[10]);
		getFetcher().fetch(baseName + stringTable[11], new KeyValue[]{new KeyValue(stringTable[14], stringTable[21])});
		ItemSync.pause();

		getFetcher().fetch(baseName + stringTable[24], new KeyValue[]{new KeyValue(stringTable[16], stringTable[29] + range.start.format(stringTable[4]) + stringTable[3])});
		ItemSync.pause();
		
		getFetcher().fetch(baseName + stringTable[24], new KeyValue[]{new KeyValue(stringTable[16], stringTable[28] + range.end.format(stringTable[4]) + stringTable[3])});
		ItemSync.pause();
		
		UrlResource searchPage = getFetcher().fetch(baseName + stringTable[11]);
		if (Config2.debug) CalendarRule.dump(searchPage, this, "");

		// determine how many pages there are
		int pages = detectVersion(searchPage);

		// loop through pages, and examine entries on each one
		for (int pageNo = 1; pageNo <= pages; pageNo++) {
			ItemSync.pause();
			UrlResource schedulePage = getFetcher().fetch(baseName + stringTable[11], new KeyValue[]{new KeyValue(stringTable[12], pageNo + "")});
			if (Config2.debug) CalendarRule.dump(schedulePage, this, stringTable[7] + pageNo);

			// verify that the entries on this page match the desired criteria
			valid &= processRows(range, this.rewrite(schedulePage));
		}
		
		return valid;
	}
	
	/**
	 * Determines the number of pages listed on the search page.
	 * @param searchPage Page returned by the search
	 * @return Number of pages, 1 if none is found
	 */
	private int detectVersion(UrlResource searchPage) {
		int version = 1;

		// get rows of options elements
		Element[] optionRows = (Element[]) searchPage.getChildrenOfType(Element.getSelfClass());
		
		for (Element row: optionRows) {
			if (row.hasAttribute(stringTable[0])) {
				if ((row.getAttribute(stringTable[0])).equals(stringTable[5])) {
					// the second-to-last child holds the page count
					HtmlNode[] rowOptions = row.getChildren();
					version = NumberParser2.parseInt(rowOptions[rowOptions.length - 2].getClassString());
					break;
				}
			}
		}
		return version;
	}
	
	@Override
	protected String[] filterArgs(DateRange2 range, String[] args) {
		// keep the second part of the first argument, trimmed
		args[0] = args[0].split("")[1].trim();

		// remove spaces from the remaining arguments
		for (int i = 1; i < args.length; i++)
			args[i] = StringUtils2.removeAll(args[i], " ");
		
		return super.filterArgs(range, args);
	}
	
	@Override
	protected UrlResource rewrite(UrlResource page) throws Exception {
		// replace fragments of the page html and build a new page from the result
		String html = page.getText();
		
		html = StringUtils2.replaceAll(html, stringTable[26], stringTable[22]);
		html = StringUtils2.replaceAll(html, stringTable[15], stringTable[20]);
		html = StringUtils2.replaceAll(html, stringTable[9], stringTable[8]);
		
		return getFetcher().parse(new Query(html), page.getUrl());
	}
	
	@Override
	public boolean accepts(DateRange2 range) {
		// the second registered instance has a date cutoff at 2008-12-01
		if (getDisplayName().equals(stringTable[25]))
			return (range.start.isBefore(Key.of(2008, 12, 1)))?false:super.accepts(range);
		else
			return super.accepts(range);
	}
	
	private short[] extraData = new short[]{};
	
	private static final String[] stringTable;
	
	
	static {
		String[] table = new String[32];
		int j = 0;
		String s = "";
		final int k = s.length();
		char c = 5;
		int i = -1;
		while (true) {
			i++;
			char[] a = s.substring(i, Math.min(i + c, s.length())).toCharArray();
			int l = a.length;
			for (int i1 = 0; l > i1; ++i1) {
				char c6 = a[i1];
				int index = i1 % 7;
				switch (index) {
					case 0:
						a[i1] = (char) (c6 ^ 62 ^ 248);
						break;
					case 1:
						a[i1] = (char) (c6 ^ 62 ^ 249);
						break;
					case 2:
						a[i1] = (char) (c6 ^ 62 ^ 64);
						break;
					case 3:
						a[i1] = (char) (c6 ^ 62 ^ 57);
						break;
					case 4:
						a[i1] = (char) (c6 ^ 62 ^ 32);
						break;
					case 5:
						a[i1] = (char) (c6 ^ 62 ^ 167);
						break;
					default:
						a[i1] = (char) (c6 ^ 62 ^ 31);
				}	
			}
			table[j++] = new String(a).intern();
			if ((i += c) >= k) {
				break;
			}
			c = s.charAt(i);
		}
		
		s = "";
		c = 10;
		int k2 = s.length();
		i = -1;
		while (true) {
			i++;
			char[] a = s.substring(i, Math.min(i + c, s.length())).toCharArray();
			int l = a.length;
			
			for (int i1 = 0; l > i1; ++i1) {
				char c6 = a[i1];
				int index = i1 % 7;
				switch (index) {
					case 0:
						a[i1] = (char) (c6 ^ 165 ^ 248);
						break;
					case 1:
						a[i1] = (char) (c6 ^ 165 ^ 249);
						break;
					case 2:
						a[i1] = (char) (c6 ^ 165 ^ 64);
						break;
					case 3:
						a[i1] = (char) (c6 ^ 165 ^ 57);
						break;
					case 4:
						a[i1] = (char) (c6 ^ 165 ^ 32);
						break;
					case 5:
						a[i1] = (char) (c6 ^ 165 ^ 167);
						break;
					default:
						a[i1] = (char) (c6 ^ 165 ^ 31);
				}	
			}
			
			table[j++] = new String(a).intern();
			if ((i += c) >= k2) {
				break;
			}
			
			c = s.charAt(i);
		}

		stringTable = table;
	}
}
