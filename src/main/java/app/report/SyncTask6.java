/*
 * Fetches a line-based report for a date range, parses each line into numeric counters and pushes
 * them onto per-source entities. A static block fills a twelve-entry string table that the
 * constructor, the request URL and the descriptors all index into. execute and validate both end
 * in accumulate, which keeps one running counter per key and name and a separate total per key,
 * then hands the totals to applyProperties once every line has been read.
 */
package app.report;

import java.util.HashMap;
import java.util.Map;

public final class SyncTask6 extends TimedEntity {

	private HashMap<String, LinkTarget> handlers;
	
	/**
	 * Registers one fresh instance each of this class, ExtraItem and BackupTask.
	 */
	public static void registerTypes() {
		Registry2.register(new SyncTask6());
		Registry2.register(new ExtraItem());
		Registry2.register(new BackupTask());
	}
	
	private static final String [] strings;
	static {
		// decodes the string table
		String[] decoded = new String[12];
		// Shared write index across both loops, so entries from the second loop land after those
		// of the first.
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int chunkLength = 5;
		int offset = -1;
		while (true) {
			offset++;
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
			// After each chunk, the character at the advanced offset holds the next chunk's
			// length; the loop stops once the offset reaches the end.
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
		// Assigned only after both loops finish, so every later use of strings sees the full
		// table.
		strings = decoded;
	}
	


	public SyncTask6() {
		super(strings[3]);
		setTimestamp(TimeZones.hoursToMillis(1L));
		((CalendarRule) this).initDefaultState();
		getLog().setTarget(strings[8]);
		addFlags((short) 2, (short) 4, (short) 8, (short) 16, (short) 1024);
		addFlags((short) 256, (short) 512, (short) 64, (short) 128);
		// Must run before registerHandlers, which would otherwise receive a null map.
		initHandlers();
		registerHandlers(handlers);
	}
	
	private void initHandlers() {
		handlers = new HashMap<String, LinkTarget>();
		handlers.put(strings[5], new LinkTarget(strings[5]));
	}
	
	
	@Override
	public boolean execute(UrlResource resources, DateRange2 range) throws Exception {
		// Waits one second before each fetch.
		Thread.sleep(1000);
		// Validation is on only for this fetch and the optional dump, and is switched off again
		// before parsing.
		getFetcher().enableValidating();
		// Both range ends are formatted with the same pattern, strings[2], which accumulate also
		// uses to parse keys.
		UrlResource rs = getFetcher().fetch(strings[10] + range.start.format(strings[2]) + strings[0] + range.end.format(strings[2])
				+ strings[4] + getFromDate() + strings[6] + getToDate());
		if (Config2.debug) {
			CalendarRule.dump(rs, this, "");
		}
		getFetcher().setValidating(false);
		return accumulate(range, rs);
	}
	
	
	@Override
	public boolean validate(DateRange2 range) throws Exception {
		// Reuses accumulate on the resource the superclass returns, so validation and execution
		// count rows the same way.
		return accumulate(range, super.validate(range));
	}

	@Override
	protected boolean accumulate(DateRange2 range, UrlResource rs) throws Exception {
		int oldCount = getCount();
		HashMap<Key, Attributes> counters = new HashMap<Key, Attributes>();
		HashMap<Key, HashMap<String, Attributes>> names = new HashMap<Key, HashMap<String, Attributes>>();
		String[] ss = rs.getLines();
		// Starts at 1, so the first line is never parsed.
		for (int i = 1; i < ss.length; i++) {
			String[] ss1 = ss[i].split("");
			Key key = Key.parse(ss1[0], strings[2]);
			// Per key and name counter, kept only for this call, so repeated rows with the same
			// key and name add into one object.
			Attributes counter = getCounter(key, ss1[1], names);
			// addCounts returns the same object it was given, so this reassignment keeps the
			// stored counter.
			counter = addCounts(key, ss1, range, counter);
			if (isReady())
				sendCounts(key, ss1[2], ss1[1], counter);
			// Same row added again to a per-key total that ignores the name; these totals are what
			// applyProperties receives.
			addCounts(key, ss1, range, MapUtil.getOrCreate(counters, key));

		}
		applyProperties(range, counters);
		if (isReady())
			EntityHelpers.checkEqual(oldCount, getCount());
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
		// Needed for a new sub-map, which is not yet in counters; for an existing one it only
		// re-stores the same map.
		sub.put(name, counter);
		counters.put(key, sub);
		return counter;
	}

	
	private Attributes addCounts(Key key, String[] ss1, DateRange2 range, Attributes counter) {
		// Rows whose key is outside the range leave the counter unchanged but are still returned.
		if (range.contains(key)) {
			counter.slot2 += numberParser.parseValue(ss1[3]);
			counter.slot4 += numberParser.parseValue(ss1[4]);
			counter.slot8 += numberParser.parseValue(ss1[5]);
			counter.slot16 += numberParser.parseValue(ss1[6]);
			counter.slot32 += numberParser.parseValue(ss1[7]);
			counter.slot64 += numberParser.parseValue(ss1[8]);
			counter.slot128 += numberParser.parseValue(ss1[9]);
			counter.slot256 += numberParser.parseValue(ss1[10]);
			counter.slot512 += numberParser.parseValue(ss1[11]);
			// Weight uses parse, while the nine slot fields use parseValue.
			counter.weight += numberParser.parse(ss1[12]);
		}
		return counter;
	}

	
	private void sendCounts(Key key, String extName, String source, Attributes counter) throws Exception {
		// Ensures an ExtraItem entity exists for this source before findEntity looks it up.
		EntityHelpers.getOrCreate(this, extName, source, strings[9], ExtraItem.class);
		DatedEntity task = EntityHelpers.findEntity(this, source);
		// Counts are applied only when the key matches the found entity's key.
		if (key.matches(task.getKey())) {
			task.applyAttributes(key, counter);
		}
	}

	@Override
	public CookieTemplate[] getDescriptors() throws Exception {
		// Two descriptors: the first carries the from and to dates as key-value pairs, the second
		// only a name.
		return new CookieTemplate[] { new CookieTemplate(strings[7], new KeyValue[] { new KeyValue(strings[1], getFromDate()),
				new KeyValue(strings[8], getToDate()) }), new CookieTemplate(strings[11])
		};
	}

	@Override
	public boolean allowsParallel() {
		return false;
	}

}
