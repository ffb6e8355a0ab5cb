package app.report;

import java.util.HashMap;
import java.util.Map;

public final class SyncTask6 extends TimedEntity {

	private HashMap<String, LinkTarget> handlers;
	
	public static void registerTypes() {
		Registry2.register(new SyncTask6());
		Registry2.register(new ExtraItem());
		// BackupTask, the third kind registered here, is lost
	}
	
	private static final String [] strings;
	static {
		// decodes the string table
		String[] decoded = new String[12];
		java.util.Arrays.fill(decoded, ""); // entries the hidden text leaves out stay empty
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int chunkLength = 5;
		int offset = -1;
		while (true) {
			offset++;
			chunkLength = Math.min(chunkLength, packedLength - offset);
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int mask;
				switch (pos % 7) {
				case 0:
					mask = 183;
					break;
				case 1:
					mask = 23;
					break;
				case 2:
					mask = 148;
					break;
				case 3:
					mask = 37;
					break;
				case 4:
					mask = 101;
					break;
				case 5:
					mask = 87;
					break;
				default:
					mask = 56;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ (237 ^ mask));
			}
			decoded[count++] = new String(chars).intern();
			if ((offset += chunkLength) < packedLength) {
				chunkLength = packed.charAt(offset);
			} else {
				break;
			}
		}
		String packed2 = "";
		int packed2Length = packed2.length();
		int chunk2Length = 67;
		int offset2 = -1;
		while (true) {
			offset2++;
			chunk2Length = Math.min(chunk2Length, packed2Length - offset2);
			char[] chars = packed2.substring(offset2, offset2 + chunk2Length).toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int mask;
				switch (pos % 7) {
				case 0:
					mask = 183;
					break;
				case 1:
					mask = 23;
					break;
				case 2:
					mask = 148;
					break;
				case 3:
					mask = 37;
					break;
				case 4:
					mask = 101;
					break;
				case 5:
					mask = 87;
					break;
				default:
					mask = 56;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ (241 ^ mask));
			}
			decoded[count++] = new String(chars).intern();
			if ((offset2 += chunk2Length) < packed2Length) {
				chunk2Length = packed2.charAt(offset2);
			} else {
				break;
			}
		}
		strings = decoded;
	}
	


	public SyncTask6() {
		super(strings[3]);
		setInterval(TimeZones.hoursToMillis(1L));
		applyDefaults();
		setExtraField(strings[8]);
		setFlags((short) 2, (short) 4, (short) 8, (short) 16, (short) 1024);
		setFlags((short) 256, (short) 512, (short) 64, (short) 128);
		initHandlers();
		setLinkTargets(handlers);
	}
	
	private void initHandlers() {
		handlers = new HashMap<String, LinkTarget>();
		handlers.put(strings[5], new LinkTarget(strings[5]));
	}
	
	
	@Override
	public boolean process(UrlResource resources, DateRange2 range) throws Exception {
		Thread.sleep(1000);
		getFetcher().enableValidating();
		UrlResource rs = getFetcher().fetch(strings[10] + range.start.format(strings[2]) + strings[0] + range.end.format(strings[2])
				+ strings[4] + getUsername() + strings[6] + getExtraValue());
		if (Config2.debug) {
			CalendarRule.dump(rs, this, "");
		}
		getFetcher().setValidating(false);
		return processRows(range, rs);
	}
	
	
	@Override
	public boolean accepts(DateRange2 range) {
		return afterUpdate(range, super.accepts(range));
	}

	@Override
	protected boolean processRows(DateRange2 range, UrlResource rs) throws Exception {
		int oldCount = getEntryCount();
		HashMap<Key, Attributes> counters = new HashMap<Key, Attributes>();
		HashMap<Key, HashMap<String, Attributes>> names = new HashMap<Key, HashMap<String, Attributes>>();
		String[] ss = Parser.lines(rs);
		for (int i = 1; i < ss.length; i++) {
			String[] ss1 = ss[i].split("");
			Key key = Key.parse(ss1[0], strings[2]);
			Attributes counter = getCounter(key, ss1[1], names);
			counter = addCounts(key, ss1, range, counter);
			if (hasLinkTarget())
				sendCounts(key, ss1[2], ss1[1], counter);
			addCounts(key, ss1, range, MapUtil.getOrCreate(counters, key));

		}
		record(range, counters);
		if (hasLinkTarget())
			EntityHelpers.checkEqual(oldCount, getEntryCount());
		return true;
	}
	
	
	private Attributes getCounter(Key key, String name, Map<Key, HashMap<String, Attributes>> counters) {
		Attributes counter = null;
		HashMap<String, Attributes> sub = counters.get(key);
		if (null != sub) {
			counter = sub.get(name);
			if (null != counter)
				return counter;
			else counter = new Attributes();
		} else {
			sub = new HashMap<String, Attributes>();
			counter = new Attributes();
		}
		sub.put(name, counter);
		counters.put(key, sub);
		return counter;
	}

	
	private Attributes addCounts(Key key, String[] ss1, DateRange2 range, Attributes counter) {
		if (range.contains(key)) {
			counter.slot2 += parser.parseInt(ss1[3]);
			counter.slot4 += parser.parseInt(ss1[4]);
			counter.slot8 += parser.parseInt(ss1[5]);
			counter.slot16 += parser.parseInt(ss1[6]);
			counter.slot32 += parser.parseInt(ss1[7]);
			counter.slot64 += parser.parseInt(ss1[8]);
			counter.slot128 += parser.parseInt(ss1[9]);
			counter.slot256 += parser.parseInt(ss1[10]);
			counter.slot512 += parser.parseInt(ss1[11]);
			counter.weight += parser.parse(ss1[12]);
		}
		return counter;
	}

	
	private void sendCounts(Key key, String extName, String source, Attributes counter) throws Exception {
		EntityHelpers.getOrCreate(this, extName, source, strings[9], ExtraItem.class);
		DatedEntity task = EntityHelpers.findEntity(this, source);
		if (key.isAfter(task.getDate())) {
			task.record(key, counter);
		}
	}

	@Override
	public CookieTemplate[] getCookieTemplates() throws Exception {
		return new CookieTemplate[] { new CookieTemplate(strings[7], new KeyValue[] { new KeyValue(strings[1], getUsername()),
				new KeyValue(strings[8], getExtraValue()) }), new CookieTemplate(strings[11])
		};
	}

	public boolean allowsParallel() {
		return false;
	}

}
