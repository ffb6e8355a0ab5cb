/*
 * Builds two report tasks, registered with Registry2, that differ only in key and root name. login
 * logs in, finds the input entries on the returned resource and binds each one to a RuleSet with
 * fixed settings. process then sets a request header, pauses ItemSync and submits every binding
 * for a date range. It merges the parsed tables into one map keyed by Key before recording it.
 * login must run before process, because process reads the bindings that initChildren fills. All
 * text constants come from the strings table built in the static initializer.
 */
package app.report;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class ModuleBuildTask extends TimedEntity {

	private String[] includes;
	private String[] excludes;
	private String[] aliases;
	private String rootName;
	
	public static final void registerAll() {
		Registry2.register(new ModuleBuildTask(strings[0], strings[13]));
		Registry2.register(new ModuleBuildTask(strings[9], strings[22]));
	}
	
	/**
	 * The include, exclude and alias columns are the same for every instance. rootName also
	 * prefixes the login value and, in prepare, the folder attribute key.
	 */
	private ModuleBuildTask(String key, String rootName) {
		super(key);
		includes = new String[] { strings[3]}; 
		excludes = new String[] { strings[16]};
		aliases = new String[] { strings[11]};
		this.rootName = rootName;
		setLabel(strings[24]);
		setLogin(rootName + strings[1],
			strings[17], 
			strings[12]);
		setColumns(includes, excludes, aliases);
		setTable(0, 0, strings[14]);
		setColumnTypes(strings[10], 
		  new short[]{ });
	}

	@Override
	public UrlResource login() throws Exception { 
		UrlResource resource = super.login(); 
		initChildren(resource);
		return resource;
	}

	/**
	 * Replaces bindings with one RuleSet per child entry, each opened through the shared fetcher;
	 * with no children, process submits nothing.
	 */
	private void initChildren(UrlResource resource) throws Exception {
		UrlEntry[] children = findChildren(resource);
		bindings = new RuleSet[children.length];
		for (int i = 0; i < bindings.length; i++) {
			bindings[i] = bind(children[i].openWith(getFetcher()));
			bindings[i].set(strings[21], strings[27]);
			bindings[i].set(strings[4], strings[19]);
			bindings[i].set(strings[25], strings[15]);
			bindings[i].set(strings[6], "");
			bindings[i].set(strings[2], "");
		}
	}

	@Override
	public boolean process(UrlResource resource, DateRange2 range) throws Exception {
		// The header is put on the shared fetcher before the loop, so every submission in this run
		// carries it.
		getFetcher().putHeader(strings[8], strings[7]);
		ItemSync.pause();
		UrlResource[] dailies = new UrlResource[bindings.length];
		for (int i = 0; i < dailies.length; i++) {
			// A failure on any binding aborts the whole run, and wrapException hands back the same
			// exception unchanged.
			try {
				dailies[i] = submit(bindings[i], range, includes, excludes, aliases);
				if (Config2.debug) {
					CalendarRule.dump(dailies[i], this, "" + i);
				}
			} catch (Exception e) {
				throw wrapException(e);
			}
		}
		return processPages(range, dailies);
	}

	@Override
	public boolean processPages(DateRange2 range, UrlResource[] dailies)
			throws Exception {
		// One map serves all dailies, so rows with equal keys from different dailies are filled
		// into the same Attributes.
		Map<Key, Attributes> entree = new HashMap<Key, Attributes>();
		for (int i = 0; i < dailies.length; i++) {
			collectEntries(dailies[i], range, entree);
		}
		record(range, entree);
		return true;
	}

	private void collectEntries(UrlResource daily, DateRange2 range,
			Map<Key, Attributes> entries) throws ParseException {
		// Each row's first cell is parsed into a Key using getKeyColumn.
		String[][] lines = Parser.parseTable(daily);
		// the first and the last line are skipped
		for (int j = 1; j < lines.length - 1; j++) {
			// A table of n rows gives rows 1 to n-2; for example, 5 rows fill rows 1, 2 and 3, and
			// fewer than 3 rows fill nothing.
			fill(MapUtil.getOrCreate(entries, Key.parse(lines[j][0], getKeyColumn())), lines[j]);
		}
	}

	private UrlEntry[] findChildren(UrlResource resource) {
		return resource.findInputsByAction(strings[20]);
	}
	
	@Override
	protected void prepare(UrlResource resource) throws Exception {
		// The folder changes (added Role, disabled child, reset properties) happen before
		// openWith, so the opened config reflects them.
		UrlFolder folder = resource.getAttributeByKey(rootName+strings[26]);
		folder.addChild(new Role(strings[23]));
		ResourceEntry filter = folder.getChild(strings[18]);
		filter.setEnabled(false);
		folder.resetProperties();
		UrlResource config = folder.openWith(getFetcher());
		// Only the debug dump sits inside the try; errors from openWith propagate directly.
		try {
			if (Config2.debug) {
				CalendarRule.dump(config, this, strings[5]);
			}
		} catch (Exception e) {
			throw wrapException(e);
		}
	}

	private static Exception wrapException(Exception e) {
		return e;
	}

	private static final String[] strings;
	
	// decodes the string table: length-prefixed chunks, each xor-ed with a fixed key
	static {
		// The 28 slots are filled in order through the shared index j across both passes. Each
		// pass reads a chunk of off chars and decodes it, then takes the next chunk length from
		// the char right after that chunk.
		String[] s = new String[28];
		String decrypt = "";
		int j = 0;
		int xor = 246;		
		int off = 22;		
		int len = decrypt.length();		
		for (int i = -1;;) {		
			i++;
			char[] a = decrypt.substring(i, Math.min(i + off, decrypt.length())).toCharArray();		
			for (int k = 0, m = a.length; k < m; k++) {
				// Each char is xored with the pass key (246 here, 27 in the second pass) and then
				// with a constant chosen by index mod 7; for example, index 3 uses 223.
				a[k] ^= (char) xor;
				switch (k % 7) {
				case 0:
					a[k] ^= (char) 183;
					break;
				case 1:
					a[k] ^= (char) 206;
					break;
				case 2:
					a[k] ^= (char) 212;
					break;
				case 3:
					a[k] ^= (char) 223;
					break;
				case 4:
					a[k] ^= (char) 88;
					break;
				case 5:
					a[k] ^= (char) 226;
					break;
				default:
					a[k] ^= (char) 212;
				}
			}		
			s[j++] = new String(a).intern();
			// i moves past the chunk, and the pass ends once i reaches len. Otherwise the char at
			// i gives the next length, and the increment at the top of the loop skips past it.
			if ((i += off) >= len) {
				break;
			}
			off = decrypt.charAt(i);		
		}
		decrypt = "";
		xor = 27;		
		off = 29;		
		len = decrypt.length();		
		for (int i = -1;;) {		
			i++;
			char[] a = decrypt.substring(i, Math.min(i + off, decrypt.length())).toCharArray();		
			for (int k = 0, m = a.length; k < m; k++) {
				a[k] ^= (char) xor;
				switch (k % 7) {
				case 0:
					a[k] ^= (char) 183;
					break;
				case 1:
					a[k] ^= (char) 206;
					break;
				case 2:
					a[k] ^= (char) 212;
					break;
				case 3:
					a[k] ^= (char) 223;
					break;
				case 4:
					a[k] ^= (char) 88;
					break;
				case 5:
					a[k] ^= (char) 226;
					break;
				default:
					a[k] ^= (char) 212;
				}
			}		
			s[j++] = new String(a).intern();
			if ((i += off) >= len) {
				break;
			}
			off = decrypt.charAt(i);		
		}
		strings = s;
	}
}
