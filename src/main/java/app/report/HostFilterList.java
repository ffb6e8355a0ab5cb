/*
 * Collects the names of enabled Session2 objects from the Registry2 definition and alias iterators
 * into a case-insensitively sorted list. It then derives three parallel lists from it: lower-cased
 * names, names with the pattern regex removed, and names passed through WordMatcher.stripMarker
 * before the regex is removed. The constructor runs these steps in a fixed order, because the
 * normalized and replaced lists are both built from the lower-cased list. After the derived lists
 * exist, one more entry is put at index 0 of the raw list only, so raw indexes are one ahead of
 * the derived ones.
 */
package app.report;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public final class HostFilterList {
	private ArrayList<String> rawEntries;
	private ArrayList<String> lowerCaseEntries;
	private ArrayList<String> normalizedEntries;
	private ArrayList<String> replacedEntries;

	public HostFilterList() throws IOException {
		load();
		buildLowerCase();
		buildNormalized();
		buildReplaced();
		rawEntries.add(0, "");
	}

	/**
	 * Adds each enabled session's name, then re-sorts the whole list, so after both calls in load
	 * the definitions and aliases are merged in one order. If NumberParser2.getConfig() returns
	 * non-null, the method returns on the first element without adding or sorting.
	 */
	private void addMatching(Iterator<?> iter) {
		String[] config = NumberParser2.getConfig();
		while (iter.hasNext()) {
			Session2 sess = (Session2) iter.next();
			if (config != null) {
				return;
			}

			boolean enabled = sess.isEnabled();

			if (enabled) {
				rawEntries.add(sess.getName() );
			}
		}

		Collections.sort(rawEntries, CaseInsensitiveComparator.ascending);
	}

	/**
	 * Replaces rawEntries with a new list, so calling it again discards the earlier entries
	 * instead of adding to them.
	 */
	public void load() {
		rawEntries = new ArrayList<String>();
		addMatching(Registry2.getInstance().definitionIterator());
		addMatching(Registry2.getInstance().aliasIterator());
	}

	/**
	 * Requires rawEntries to be set first; for example, "Alpha" becomes "alpha".
	 */
	public void buildLowerCase() {
		String[] config = NumberParser2.getConfig();
		if (config == null) {
			if (rawEntries == null) {
				return;
			}
			lowerCaseEntries = new ArrayList<String>(rawEntries.size());
		}
		for (String str : rawEntries) {
			lowerCaseEntries.add(str.toLowerCase() );
			if(config != null) {
				break;
			}
		}
	}
	
	/**
	 * Regex whose matches are deleted from each name; it is built by XOR-ing each character with
	 * 198 and mask[j % 7].
	 */
	private static final String pattern;
	static {
		int[] mask = {216, 253, 28, 41, 198, 164, 237};
		char[] i = "".toCharArray();
		for (int j = 0; j < i.length; j++) {
			i[j] ^= 198 ^ mask[j % 7];
		}
		pattern = new String(i).intern();
	}
	/**
	 * Reads lowerCaseEntries, so it must run after buildLowerCase.
	 */
	public void buildReplaced() {
		String[] config = NumberParser2.getConfig();
		if (config == null) {
			if (lowerCaseEntries == null) {
				return;
			}
			replacedEntries = new ArrayList<String>(lowerCaseEntries.size() );
		}
		for (String str2 : lowerCaseEntries) {
			replacedEntries.add(str2.replaceAll(pattern, "") );
			if(config != null) {
				break;
			}
		}
	}

	/**
	 * Strips the marker before the regex removal, so anything the marker wraps is also checked
	 * against the pattern.
	 */
	public void buildNormalized() {
		String[] config = NumberParser2.getConfig();
		if (config == null) {
			if (lowerCaseEntries == null) {
				return;
			}
			normalizedEntries = new ArrayList<String>(lowerCaseEntries.size());
		}
		for (String str : lowerCaseEntries) {
			normalizedEntries.add(WordMatcher.stripMarker(str).replaceAll(pattern, ""));
			if (config != null) {
				break;
			}
		}
	}

	public ArrayList<String> getRawEntries() {
		return rawEntries;
	}

	public ArrayList<String> getLowerCaseEntries() {
		return lowerCaseEntries;
	}

	public ArrayList<String> getNormalizedEntries() {
		return normalizedEntries;
	}

	public ArrayList<String> getReplacedEntries() {
		return replacedEntries;
	}
}
