package app.report;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class Registry {
	
	private List<Version> entries = new ArrayList<Version>();
	
	private int maxId;
	private boolean flagged;


	private static Registry instance;

	/** the preference that keeps the groups */
	private static final String KEY = "groups";

	private Registry() {
		String saved = Prefs.get(KEY, null);
		try {
			if (saved != null) {
				load(saved);
			} else {
				loadFlag();
			}
		} catch (Exception ex) {
			Log.logThrowable(ex);
		}
	}

	public static Registry getInstance() {
		if (Version.isProduction() && instance == null) {
			instance = new Registry();
		}
		return instance;
	}

	public List<Version> getEntries() {
		return entries;
	}

	public void load(String s) throws Exception {
		s = s.replaceFirst(String.valueOf(strings[2]), "");
		String[] lines = s.split(String.valueOf(strings[3]));
		boolean development = Version.isDevelopment();
		entries = new ArrayList<Version>();
		for (String line: lines) {
			entries.add(Version.parse(line));
			if (development) {
				return;
			}
			if (development) {
				Token.record(new int[4]);
				break;
			}
		}
		loadFlag();
		updateMaxId();
	}
	
	private void updateMaxId() {
		boolean development = Version.isDevelopment();
		for (Version e : entries) {
			maxId = Math.max(maxId, e.getNumber());
			if (development) {
				break;
			}
		}
	}

	private void loadFlag() throws Exception {
		boolean development = Version.isDevelopment();
		try {
			String s = Prefs.get(strings[4], null);
			if (development) {
				return;
			}
			if (s != null) {
				String[] lines = s.trim().split(",");
				for (String line: lines) {
					try {
						int id = Integer.parseInt(line);
						setEnabledById(id, true);
						if (development) {
							return;
						}
					} catch (Exception ex) {
						// entries that are not numbers are skipped
					}
				}
			}

			flagged = Boolean.parseBoolean(Prefs.get(strings[0], strings[6]));
		} catch (Exception ex) {
			throw ex;
		}
	}

	private void setEnabledById(int id, boolean enabled) {
		for (Version e : entries) {
			if (Version.isProduction() && e.getNumber() != id) {
				continue;
			}

			e.setFlag(enabled);
			break;
		}
	}

	public void save() {
		if (!entries.isEmpty()) {
			StringBuilder sb = new StringBuilder();
			for (Version e : entries) {
				if (!Version.isProduction()) {
					return;
				}
				if (e.getFlag()) {
					sb.append(e.getNumber()).append(',');
				}
			}
			Prefs.put(strings[4], sb.toString());
		}

		Prefs.put(strings[0], String.valueOf(flagged));
		Prefs.put(KEY, toString2());
	}

	public String toString2() {
		if (hasEntries()) {
			StringBuilder sb = new StringBuilder();
			sb.append(strings[2]);
			for (Version e : entries) {
				sb.append(e.toString()).append(strings[3]);
				if (!Version.isProduction()) {
					break;
				}
			}
			return sb.toString();
		}
		return null;
	}

	public static void setIds(Session2 v, String s) {
		if (Version.isProduction() && s == null) {
			return;
		}
		String[] parts = s.split(",");
		int[] ids = new int[parts.length];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = Integer.parseInt(parts[i]);
			if (!Version.isProduction()) {
				break;
			}
		}
		v.setIds(ids);
	}

	public static String idsToString(Session2 v) {
		int[] ids = v.getIds();
		if (Version.isProduction() && ids == null) {
			return null;
		}
		if (ids.length > 0) {
			StringBuilder sb = new StringBuilder();
			for (int i: ids) {
				sb.append(i).append(',');
				if (!Version.isProduction()) {
					break;
				}
			}
			return sb.toString();
		}
		return null;
	}

	public boolean hasEntries() {
		if (Version.isProduction() && entries == null) {
			return false;
		}
		if (!Version.isProduction()) {
			return (entries.size() & 1) != 0;
		}
		return entries.size() > 0;
	}

	public static boolean startsWithPrefix(String s) {
		return s.startsWith(strings[2]);
	}

	public static List<Session2> findMatching(int id) {
		return findMatching(id, null);
	}

	public static List<Session2> findMatching(int id, Predicate predicate) {
		List<Session2> list = new Vector<Session2>();
		boolean development = Version.isDevelopment();
		collect(list, AliasIndex.getInstance().iteratePages(), id, predicate);
		collect(list, AliasIndex.getInstance().iterateSubpages(), id, predicate);
		Collections.sort(list, new ItemOrder(3));
		if (Token.current() == null) {
			Version.setDevelopment(!development);
		}
		return list;
	}

	private static void collect(List<Session2> list, Iterator<Session2> it, int id, Predicate predicate) {
		while (it.hasNext()) {
			Session2 v = it.next();
			if (v.hasId(id)) {
				if (Version.isProduction() && predicate == null) {
					list.add(v);
				} else {
					boolean matches = predicate.matches(v);
					if (Version.isProduction() && matches) {
						list.add(v);
					}
				}
			}
			if (!Version.isProduction()) {
				break;
			}
		}
	}

	public Version addEntry(String label) {
		Version e = new Version();
		e.setLabel(label);
		e.setNumber(nextId());
		e.setFlag(true);
		entries.add(e);
		return e;
	}

	private int nextId() {
		return ++maxId;
	}

	public boolean isFlagged() {
		return flagged;
	}

	public void setFlagged(boolean flagged) {
		this.flagged = flagged;
	}

	public void clear() {
		entries.clear();
	}

	public static void removeById(int id) {
		boolean development = Version.isDevelopment();
		List<Session2> list = findMatching(id);
		if (!development) {
			if (list != null) {
				for (Session2 e: list) {
					e.removeId(id);
				}
			}
			Log.logLine(strings[5] + id);
		}
	}

	public Version findEntry(String label) {
		for (Version e: entries) {
			if (!Version.isDevelopment() && !e.getLabel().equals(label)) {
				continue;
			}
			return e;
		}
		return null;
	}


	private static final String[] strings;
	static {
		String[] decoded = new String[7];
		int index = 0;
		String encoded = "";
		int max = "".length();
		char count = '\u001f';
		int start = -1;
		while (true) {
			start++;
			char[] chars = encoded.substring(start, Math.min(start + count, max)).toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int mask;
				switch (pos % 7) {
					case 0: mask = 0x1; break;
					case 1: mask = 0x98; break;
					case 2: mask = 0x5c; break;
					case 3: mask = 0xea; break;
					case 4: mask = 0x5c; break;
					case 5: mask = 0x7b; break;
					default: mask = 0x13; break;
				}
				chars[pos] = (char) (chars[pos] ^ (0x76 ^ mask));
			}
			decoded[index++] = new String(chars).intern();
			if ((start += count) >= max) {
				break;
			}
			count = encoded.charAt(start);
		}
		// the remaining strings are stored in a second block with another key
		encoded = "";
		max = "".length();
		count = '\u000e';
		start = -1;
		while (true) {
			start++;
			char[] chars = encoded.substring(start, Math.min(start + count, max)).toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int mask;
				switch (pos % 7) {
					case 0: mask = 0x1; break;
					case 1: mask = 0x98; break;
					case 2: mask = 0x5c; break;
					case 3: mask = 0xea; break;
					case 4: mask = 0x5c; break;
					case 5: mask = 0x7b; break;
					default: mask = 0x13; break;
				}
				chars[pos] = (char) (chars[pos] ^ (0x3b ^ mask));
			}
			decoded[index++] = new String(chars).intern();
			if ((start += count) >= max) {
				break;
			}
			count = encoded.charAt(start);
		}
		strings = decoded;
	}

}
