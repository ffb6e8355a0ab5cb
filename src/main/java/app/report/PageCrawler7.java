/*
 * Sums numeric weights scraped from fetched pages into records for a date range. The constructor
 * configures the entity from the static string table, which is filled at class initialization
 * before any instance exists. process reads one cell row for the time-zone key, then adds up
 * listing rows whose two parsed keys fall in the range, and records both totals.
 */
package app.report;

import java.util.HashMap;
import java.util.Map;

public final class PageCrawler7 extends TimedEntity {
	public PageCrawler7() {
		super(strings[8]);
		setLogin(strings[5], strings[2], strings[4]);
		setColumnTypes("", new short[]{});
	}
	@Override
	public boolean process(final UrlResource res,
			final DateRange2 rng) throws Exception {
		// Holds at most one entry, keyed by the time-zone key, and is recorded separately from the
		// listing total.
		final Map<Key, Attributes> reds = new HashMap<Key, Attributes>();
		final String token = Session3.getState();
		final ResourceFetcher2 ftr = getFetcher();
		final UrlResource page = ftr.fetch(strings[3]); String[] cells;
		// Only when the cells exist and the range covers the time-zone key; the last cell supplies
		// the value.
		if((cells = page.getCellValues(0, 0, strings[6], -1)) != null && rng.contains(TimeZoneCache.forZone(getTimeZone()))) {
			final Attributes attz = new Attributes();
			attz.weight += NumberParser2.parseDouble("" + StringUtils2.replaceAll(cells[cells.length - 1], "", ""));
			reds.put(TimeZoneCache.forZone(getTimeZone()), attz);
		}
		final UrlResource listing = rewrite(
				getFetcher().fetch(strings[0])); 
		String[][] rows; String[] row, parts; Key k1, k2;
		final Attributes atts = new Attributes();
		int table = 0; while(table < listing.getTables().length) {
			rows = listing.getTables()[table].getNameGrid();
			// A non-null session state aborts on the first table, recording nothing and returning
			// false; with no tables, the totals are still recorded.
			if(token != null) {
				return false;
			}
			for(int i=0;token == null&&i<rows.length;i++) { row = rows[i];
			if(row.length >= 4 && row[2].indexOf("") != -1) {
				parts = StringUtils2.split(row[2], "");
				k1 = Key.parse(parts[0], strings[1]);
				k2 = Key.parse(parts[1], strings[1]);
				// Both keys must lie in the range; for example, qualifying rows with 3 and 4.5 in
				// the fourth column give a weight of 7.5.
				if(rng.contains(k1) && rng.contains(k2)) {
					atts.weight += NumberParser2.parseDouble("" + StringUtils2.replaceAll(row[3], "", "")); }
			}
			}			
			table ++;
		}
		record(rng, atts);
		record(rng, reds);
		return true;
	}
	@Override
	protected UrlResource rewrite(final UrlResource res) throws Exception {
		// Reparses the substituted text against the fetched resource's URL.
		return getFetcher().parse(new Query(
				StringUtils2.replaceAll(res.getText(), strings[9], strings[7])
				), res.getUrl());
	}
	private static final String[] strings = new String[10];
	// Decodes the encoded string table.
	static {
		String[] dest = strings;
		int cursor = 0;
		String arr = "";
		int index = "".length(), size = 49, j = -1;
		while(true) {
			j++;
			// Later chunk lengths are read from the character that follows each chunk, which the
			// next j++ then skips.
			String string1 = arr.substring(j, Math.min(j + size, arr.length()));
			char[] data = string1.toCharArray();
			int len = data.length;
			for(int seed=177,n=0;len>n;n++) {
				// Each char is XORed with the seed and one of seven constants, chosen by its
				// position modulo 7.
				final int ch = data[n], k = seed; switch(n % 7){case 0:data[n]=(char)(ch^k^199);break;case 1:data[n]=(char)(ch^k^65);break;case 2:data[n]=(char)(ch^k^244);break;case 3:data[n]=(char)(ch^k^49);break;case 4:data[n]=(char)(ch^k^106);break;case 5:data[n]=(char)(ch^k^156);break;default:data[n]=(char)(ch^k^116);}
			}
			String string2 = new String(data).intern();
			dest[cursor++] = string2;
			if((j += size) < index) {
				size = arr.charAt(j);
				continue;
			}
			break;
		}
		arr = "";
		index = "".length(); size = 12; j = -1;
		while(true) {
			j++;
			String string1 = arr.substring(j, Math.min(j + size, arr.length()));
			char[] data = string1.toCharArray();
			int len = data.length;
			for(int seed=57,n=0;len>n;n++) {
				final int ch = data[n], k = seed; switch(n % 7){case 0:data[n]=(char)(ch^k^199);break;case 1:data[n]=(char)(ch^k^65);break;case 2:data[n]=(char)(ch^k^244);break;case 3:data[n]=(char)(ch^k^49);break;case 4:data[n]=(char)(ch^k^106);break;case 5:data[n]=(char)(ch^k^156);break;default:data[n]=(char)(ch^k^116);}
			}
			String string2 = new String(data).intern();
			// cursor carries on from the first loop, so these strings fill the slots after it.
			dest[cursor++] = string2;
			if((j += size) < index) {
				size = arr.charAt(j);
				continue;
			}
			break;
		}
	}
}
