package app.report;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;

public class HttpPostTask extends TimedEntity {
	public HttpPostTask() {
		super(strings[37]);

		setLogin(strings[45], strings[9], strings[43]);
		addUrl(strings[23]);
		setFlags((short) 0x04, (short) 0x02, (short) 0x0400, (short) 0x08);
		setTitle(strings[28]);
	}

	@Override
	public UrlResource login() throws Exception {
		UrlResource entry;

		entry = getFetcher().fetch(strings[45]);

		if (Config2.debug) CalendarRule.dump(entry, this, strings[17]);

		KeyValue[] folder = entry.getAttribute(0).getProperties();

		folder[0].setValue(getUsername());
		folder[1].setValue(getPassword());

		entry = postForm(strings[45], folder);

		if (Config2.debug) CalendarRule.dump(entry, this, strings[3]);
		return entry;
	}

	@Override
	public boolean accepts(DateRange2 range) {
		boolean result = false;

		if (1 == TimeZoneCache.forZone(getTimeZone()).day) {
			result = range.contains(TimeZoneCache.forZone(getTimeZone()));

			if (!result) { result = range.contains(TimeZoneCache.forZone(getTimeZone()).shiftByDate(0, -1, 0)); if (!result) result = range.contains(TimeZoneCache.forZone(getTimeZone()).shiftByDate(0, -2, 0)); }
		}

		if (!result) result = super.accepts(range);

		return result;
	}

	@Override
	public boolean process(UrlResource entry, DateRange2 targetRange) throws Exception {
		Key start = targetRange.start;
		HashMap<Key, Attributes> sourceData = new HashMap<>();

		for(; start.isBefore(targetRange.end); start = start.plusDays(1)){
			entry = getFetcher().fetch(strings[23],
					new KeyValue[] {
							new KeyValue(strings[36], start.format(strings[22])),
							new KeyValue(strings[33], start.format(strings[22])),
							new KeyValue(strings[21], strings[34])
					});

			if (Config2.debug) {
				CalendarRule.dump(entry, this, strings[4] + start.toString());
			}

			accumulateCounts(entry, start, sourceData);
		}

		int i = 1;
		entry = getFetcher().fetch(strings[44] + targetRange.start.format(strings[22]) + strings[7] + targetRange.end.format(strings[22]) + strings[35]);

		while (true) {
			if (Config2.debug) CalendarRule.dump(entry, this, strings[25] + i);

			HttpPostTask.this.collectRows(entry, targetRange, sourceData);
			i++;

			UrlEntry more = entry.findInputByName(strings[20] + i);

			if (more == null) break;

			// follow the link to the next result page
			entry = getFetcher().fetch(more.getUrl().toExternalForm());
		}

		HttpPostTask.this.record(targetRange, sourceData);
		HttpPostTask.this.advance(targetRange);
		return true;
	}

	private void accumulateCounts(UrlResource entry, Key dateLabel, HashMap<Key, Attributes> bucket) throws Exception {
		String[][] grid = entry.getTable(0, 0, strings[40]);

		int rankIndex = ItemSync.indexOfName(grid[0], strings[12]);
		int pctIndex = ItemSync.indexOfName(grid[0], strings[26]);

		Attributes aggregate = MapUtil.getOrCreate(bucket, dateLabel);

		for(int i = 1; i < grid.length; i++) {
			aggregate.slot2 = aggregate.slot2 + parser.parseInt(grid[i][rankIndex]);
			aggregate.slot4 = aggregate.slot4 + parser.parseInt(grid[i][pctIndex]);
		}
	}

	private void collectRows(UrlResource entry, DateRange2 targetRange, HashMap<Key, Attributes> bucket) throws Exception {
		UrlResource payload = entry;
		if (!payload.contains(strings[42])){
			String[][] rows = payload.getTable(0, 0, strings[0]);

			int dateIndex = ItemSync.indexOfName(rows[0], strings[0]);
			int labelIndex = ItemSync.indexOfName(rows[0], strings[32]);
			int countIndex = ItemSync.indexOfName(rows[0], strings[41]);

			for(int r = 1; r < rows.length; r++){
				Key day = Key.parse(rows[r][dateIndex], strings[14]);
				String location = rows[r][labelIndex];

				Attributes dayStats = MapUtil.getOrCreate(bucket, day);

				if (targetRange.contains(day)){

					if (-1 != location.indexOf(strings[38]) || -1 != location.indexOf(strings[1]) || -1 != location.indexOf(strings[18])) {
						dayStats.slot8++;
						dayStats.weight += parser.parse(rows[r][countIndex]);
					}
				}
			}
		}
	}

	private UrlResource postForm(String url, KeyValue[] kv) throws Exception {
		String enc = strings[6];
		byte postData[] = new byte[0];

		Log.logLine(strings[31] + url);

		URL dest = new URL(url);
		URLConnection conn = dest.openConnection();
		((HttpURLConnection) conn).setRequestMethod(strings[19]);
		conn.setRequestProperty(strings[8], strings[30]);
		conn.setRequestProperty(strings[2], enc);

		conn.setRequestProperty(strings[11], strings[5]);
		conn.setRequestProperty(strings[29], strings[13]);

		Cookie2.sendCookies(conn, getFetcher().getCookies());

		conn.setRequestProperty(strings[16], strings[39]);

		if (null != kv) {

			StringBuilder sb = new StringBuilder();
			sb.append(kv[0].getName());
			sb.append("");
			sb.append(URLEncoder.encode(kv[0].getValue()));
			sb.append("");
			sb.append(kv[1].getName());
			sb.append("");
			sb.append(URLEncoder.encode(kv[1].getValue()));
			postData = sb.toString().getBytes();

			if (Config2.debug) {
				Log.logLine(strings[24]);
				for (int i = 0; i < kv.length; i++){
					Log.logLine(kv[i].getName() + "" + (i == 1 ? "" : kv[i].getValue()));
				}
				Log.logLine(strings[10]);
			}
		}

		conn.setRequestProperty(strings[27], Integer.toString(postData.length));

		conn.setDoOutput(true);
		conn.setDoInput(true);

		OutputStream out = conn.getOutputStream();
		out.write(postData);
		out.flush();

		Thread.sleep(100);

		InputStream inp = conn.getInputStream();
		ByteArrayOutputStream dst = new ByteArrayOutputStream();
		try {
			int c;
			while (-1 != (c = inp.read())) dst.write(c);
		} catch (IOException exp) {
			if (!exp.getMessage().equals(strings[15])) throw exp;
		}

		return getFetcher().parseStream(new ByteArrayInputStream(dst.toByteArray()), null);
	}

	private static final String[] strings;

	// decodes the string table from its two encoded blocks
	static {
		String[] _S = new String[46];
		int _SC = 0;
		String _ss = "";
		int _SO = ""
			.length();
		int _l = 3;
		int _xs = 166;
		boolean _last = false;
		int _sx = -1;
		while (true) {
			_sx++;
			char[] _ch = _ss.substring(_sx, Math.min(_sx + _l, _ss.length())).toCharArray();

			for (int _ci = 0; _ci < _ch.length; _ci++) {
				int _xc;
				switch (_ci % 7) {
						case 0: _xc = 163; break;
						case 1: _xc = 20; break;
						case 2: _xc = 35; break;
						case 3: _xc = 113; break;
						case 4: _xc = 10; break;
						case 5: _xc = 175; break;
						default: _xc = 204;
				}
				_ch[_ci] = (char) (_ch[_ci] ^ (_xs ^ _xc));
			}

			_S[_SC++] = new String(_ch).intern();

			if ((_sx += _l) < _SO) {
				_l = _ss.charAt(_sx);
			} else if (_last) {
				break;
			} else {
				_last = true;
				_ss = "";
				_SO = ""
					.length();
				_l = 68;
				_xs = 231;
				_sx = -1;
			}
		}
		strings = _S;
	}
}
