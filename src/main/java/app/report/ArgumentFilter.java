package app.report;

import java.text.ParseException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ArgumentFilter extends TimedEntity {

	private String[] names;

	private String[] values;

	private String[] types;

	private int targetIndex;

	public ArgumentFilter() {
		super(strings[10]);
		
		names = new String[] { strings[4] };
		values = new String[] { strings[15] };
		types = new String[] { strings[7] };
		
		setLogin( strings[18],  strings[9],  strings[0]);
		setColumns(names, values, types);
		Log.logLine( strings[1]);

		setTable(0, 0,  strings[2],  strings[17]);
		setFlags((short) 4, (short) 1024, (short) 8);
		setDescription( strings[11]);
	}

	@Override
	protected String[] filterArgs(DateRange2 timeRange, String[] args) {
		String[] timer = Environment2.flags();
		try {
			args[args.length - 1] = StringUtils2.replaceAll(
					args[args.length - 1],  strings[3], 
					 strings[6]);
			args[args.length - 1] = TextNormalizer.normalize(args[args.length - 1]);
			args[args.length - 1] = StringUtils2.replaceAll(args[args.length - 1],
					 strings[14],  "");
			if (timer == null ? targetIndex != 0 : (targetIndex != -1 && args[targetIndex].contains( strings[19]))) {
				args[targetIndex] = StringUtils2.substringBetween(args[targetIndex],
						 strings[19],  strings[12]).trim();
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return args;
	}

	@Override
	public CookieTemplate[] getCookieTemplates() throws Exception {
		CookieTemplate argument = new CookieTemplate( strings[13]);

		return new CookieTemplate[] { argument };
	}

	@Override
	protected boolean processRows(DateRange2 timeRange, UrlResource url) throws Exception {
		String[] timer = Environment2.flags();
		boolean flag;
		try{
		flag = url.contains( strings[17]);
		if (timer == null) {
			return flag;
		}
		if (flag) {
			advance(timeRange);
			return true;
		}
		}catch(Exception e){ throw wrapException(e); }
		readSupportedValues(url);
		return super.processRows(timeRange, url);
	}

	private void readSupportedValues(UrlResource url) {
		Map<String, Integer> map = new HashMap<String, Integer>();
		map.put( strings[2], (int) 1);
		map.put( strings[16], (int) 4);
		map.put( strings[8], (int) 8);
		map.put( strings[5], (int) 1024);

		String[] values = url.findRowByKey(0,  strings[2]);
		targetIndex = Arrays.asList(values).indexOf( strings[8]);
		setColumnTypes( strings[7], ItemSync.toShortIds(values, map));
	}

	private static final String[] strings;

	// Decodes the string table: two packed sources, each a run of length-prefixed chunks.
	static {
		String[] tmpStrings = new String[20];
		java.util.Arrays.fill(tmpStrings, ""); // entries the hidden text leaves out stay empty
		int stringCount = 0;
		String str = "";
		int sz = "".length();
		int lim = 8;
		int off = -1;
		while (true) {
			off++;
			tmpStrings[stringCount++] = decode(str.substring(off, Math.min(off + lim, str.length())), 245);
			if ((off += lim) >= sz) { break; }
			lim = str.charAt(off);
		}
		str = "";
		sz = "".length();
		lim = 32;
		off = -1;
		while (true) {
			off++;
			tmpStrings[stringCount++] = decode(str.substring(off, Math.min(off + lim, str.length())), 136);
			if ((off += lim) >= sz) { break; }
			lim = str.charAt(off);
		}
		strings = tmpStrings;
	}

	private static String decode(String str, int repeat) {
		char[] data = str.toCharArray();
		for (int k = 0; k < data.length; k++) {
			int mask;
			switch (k % 7) {
			case 0:
				mask = 152;
				break;
			case 1:
				mask = 140;
				break;
			case 2:
				mask = 80;
				break;
			case 3:
				mask = 26;
				break;
			case 4:
				mask = 154;
				break;
			case 5:
				mask = 90;
				break;
			default:
				mask = 181;
				break;
			}
			data[k] = (char) (data[k] ^ (repeat ^ mask));
		}
		return new String(data).intern();
	}

	private static Exception wrapException(Exception e) { return e; }
}
