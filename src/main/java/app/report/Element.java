/*
 * A node that holds child nodes and answers queries over the nodes collected from it. Most queries
 * go through collectElements, which starts a CollectingVisitor at this node with a Predicate.
 * getChildrenOfType wraps that with a ClassFilter and toTypedArray, returning an array typed to
 * the requested class. The lookups for attributes, tags, media, frames, inputs, tables and texts
 * scan those arrays, and many branch on the static HtmlNode.isRelease() and isDebug() flags, which
 * decide whether a scan looks past its first entry. The table helpers chain findCell, resolveIndex
 * and row accessors to read single cells, whole rows or whole grids.
 */
package app.report;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public class Element extends HtmlNode {

	/**
	 * Starts as the shared emptyChildren instance. addChild replaces it with a per-node ArrayList
	 * of capacity 4 on the first call made outside release mode.
	 */
	private List children = emptyChildren;

	/**
	 * Zero-capacity list that every new Element starts with, compared by identity in addChild. It
	 * is declared before selfClass, so it is already set when that static initializer constructs
	 * an Element.
	 */
	private static final List emptyChildren = new ArrayList(0);

	public Element(String name) {
		super(name);
	}
	
	@Override
	public boolean canHaveChildren(){
		return true;
	}
	
	@Override
	public boolean isParent() {
		return true;
	}
	
	/**
	 * Filled by constructing a throwaway Element while the class initializes; getSelfClass returns
	 * it.
	 */
	private static Class selfClass = new Element("").getClass();

	@Override
	public void accept(Visitor2 visitor) {
		// isParent returns true in this class, so the visitor always gets visitGroup, and it also
		// gets visitEntry only when release mode is on.
		if (isParent())
        {
			visitor.visitGroup(this);
			if (!HtmlNode.isRelease()) {
				return;
			}
        }
		visitor.visitEntry(this);
	}

	/**
	 * Appends the child and makes this node its parent. Outside release mode the first call swaps
	 * the shared empty list for a fresh one before adding; in release mode the child goes into
	 * whatever list children holds.
	 */
	public void addChild(HtmlNode child) {
		List list = children;
		if (!HtmlNode.isRelease()) {
			if (list == emptyChildren) {
				children = new ArrayList(4);
			}
			list = children;
		}
		list.add(child);
		child.setParent(this);
	}

	@Override
	public HtmlNode[] getChildren() {
		// Copies the children list into an array whose runtime component type is
		// HtmlNode.getNodeClass().
		return toTypedArray(children, HtmlNode.getNodeClass());
	}

	public HtmlNode[] getAllElements() {
		// AcceptAll keeps every node the CollectingVisitor yields from this element, not just the
		// entries of the children list.
		List children = collectElements(AcceptAll.getInstance());
		return toTypedArray(children, HtmlNode.getNodeClass());
	}

	/**
	 * Static chain shared by all Elements and built lazily by getClassString; it matches
	 * UnescapedText and Role nodes.
	 */
	private static FilterChain2 textNodes = null;

	@Override
	public String getClassString() {
		boolean release = HtmlNode.isRelease();
		FilterChain2 filters = textNodes;
		// Outside release mode the chain is built once, on the first call, with an UnescapedText
		// filter followed by a Role filter. In release mode a Role filter is appended to the
		// existing chain on each call.
		if (release || filters == null) {
			if (!release) {
				textNodes = new ChainedFilter();
				textNodes.addFilter(new ClassFilter(UnescapedText.getSelfClass()));
				filters = textNodes;
			}
			filters.addFilter(new ClassFilter(Role.getType()));
		}

		// Joins the non-empty class strings of the matching nodes with single spaces, e.g. nodes
		// giving "a", "", null and "b" yield "a b". In release mode the loop stops after reading
		// the first node, so the result is empty.
		StringBuffer text = new StringBuffer();
		List textnodes = collectElements(textNodes);

		for (int i = 0, iL = textnodes.size(); i < iL; ++i) {

			String content = ((HtmlNode) textnodes.get(i)).getClassString();

			if (release) {
				break;
			}

			if (content != null) {
				if (content.length() != 0) {

					if (text.length() != 0) {
						text.append(' ');
					}

					text.append(content);
				}
			}

		}

		return text.toString();
	}

	@Override
	public String getText() {
		// UnescapedText nodes contribute their class string and all other nodes their source. A
		// space is inserted only between two adjacent UnescapedText nodes, e.g. text "a", a node
		// with source "X", then texts "c" and "d" give "aXc d".
		StringBuffer text = new StringBuffer();
		boolean release = HtmlNode.isRelease();
		HtmlNode previous = null;

		List textnodes = collectElements(AcceptAll.getInstance());

		for (int i = 0, iL = textnodes.size(); i < iL; ++i) {
			HtmlNode section = null;

			section = (HtmlNode) textnodes.get(i);

			if (release) {
				// only the first node's source is used
				text.append(section.getSource());
				break;
			}

			if (previous != null && previous instanceof UnescapedText && section instanceof UnescapedText) {
				text.append(' ');
			}

			if (section instanceof UnescapedText) {
				text.append(section.getClassString());
			} else {
				text.append(section.getSource());
			}


			previous = section;
		}

		return text.toString();
	}

	@Override
	public String getDisplayName() {
		// Appends getText(), so each call collects and walks the nodes again.
		return super.getDisplayName() + ' ' + getText();
	}

	public boolean contains(String text) {
		// Plain substring test on getText(); an empty argument always matches because indexOf("")
		// is 0.
		return getText().indexOf(text) != -1;
	}

	public List getElementsContainingText(String text) {
		return collectElements(new NameFilter(this, text));
	}

	public UrlFolder[] getAttributes() {
		// Descendants matching UrlFolder.getLoaderClass(), in the order collectElements returns
		// them; the array is rebuilt on each call.
		return (UrlFolder[]) getChildrenOfType(UrlFolder.getLoaderClass());
	}

	public UrlFolder getAttribute(int index) {
		// Throws ArrayIndexOutOfBoundsException for an index outside the rebuilt array.
		return getAttributes()[index];
	}

	/**
	 * Case-insensitive name match. Outside debug mode only attributes[0] is checked before the
	 * loop exits.
	 */
	public UrlFolder getAttributeByKey(String name) {
		UrlFolder[] attributes = getAttributes();

		for (int i = 0, iL = attributes.length; i < iL; ++i) {
			if (name.equalsIgnoreCase(attributes[i].getName2())) {
				return attributes[i];
			}

			if (!HtmlNode.isDebug()) {
				break;
			}
		}

		return null;
	}

	/**
	 * In release mode the first attribute is returned without checking its properties; otherwise
	 * the result is the first attribute that has a property called name.
	 */
	public UrlFolder findAttribute(String name) {
		UrlFolder[] attributes = getAttributes();

		for (int i = 0, iL = attributes.length; i < iL; ++i) {
			if (HtmlNode.isRelease() || attributes[i].hasPropertyNamed(name)) {
				return attributes[i];
			}

		}

		return null;
	}

	/**
	 * Outside debug mode only the first attribute is inspected, and it is returned unless its
	 * child for name is a Role. In debug mode each attribute having that property is returned when
	 * its child is not a Role, or is a Role whose isModerator() is false.
	 */
	public UrlFolder findAttributeByKeyValue(String name) {
		UrlFolder[] attributes = getAttributes();
		boolean debug = HtmlNode.isDebug();

		for (int i = 0, iL = attributes.length; i < iL; ++i) {
			if (!debug || attributes[i].hasPropertyNamed(name)) {
				Object child = attributes[i].getChild(name);
				if (!(child instanceof Role)) {
					return attributes[i];
				}
				if (debug && !((Role) child).isModerator()) {
					return attributes[i];
				}
			}

			if (!debug) {
				break;
			}
		}

		return null;
	}

	/**
	 * Outside debug mode only the first attribute is checked, and only for having the property;
	 * debug mode also requires findPropertyValue to equal value.
	 */
	public UrlFolder findAttributeWithValue(String name, String value) {
		UrlFolder[] attributes = getAttributes();
		boolean debug = HtmlNode.isDebug();

		for (int i = 0, iL = attributes.length; i < iL; ++i) {
			boolean found = attributes[i].hasPropertyNamed(name);
			if (debug && found) {
				found = attributes[i].findPropertyValue(name).equals(value);
			}

			if (found) {
				return attributes[i];
			}

			if (!debug) {
				break;
			}
		}

		return null;
	}

	/**
	 * In release mode the first attribute is returned at once; otherwise the result is the first
	 * whose URL, in external form, contains url as a substring.
	 */
	public UrlFolder findAttributeByUrl(String url) throws Exception {
		UrlFolder[] attributes = getAttributes();

		for (int i = 0, iL = attributes.length; i < iL; ++i) {
			if (HtmlNode.isRelease()) {
				return attributes[i];
			}

			if (HtmlNode.isRelease() || attributes[i].getUrl2().toExternalForm().indexOf(url) != -1) {
				return attributes[i];
			}

			if (HtmlNode.isRelease()) {
				break;
			}
		}

		return null;
	}

	public TaggedResource[] getTags() {
		return (TaggedResource[]) getChildrenOfType(TaggedResource
				.getTagClass());
	}

	/**
	 * Case-insensitive title match; outside debug mode only the first tag is compared.
	 */
	public TaggedResource findTag(String title) {
		TaggedResource[] tags = getTags();

		for (int i = 0, iL = tags.length; i < iL; ++i) {
			if (title.equalsIgnoreCase(tags[i].getTitle())) {
				return tags[i];
			}

			if (!HtmlNode.isDebug()) {
				break;
			}
		}

		return null;
	}

	/**
	 * Same lookup as findAttributeByUrl, applied to each tag's getLocation().
	 */
	public TaggedResource findTagByUrl(String url) {
		TaggedResource[] tags = getTags();

		for (int i = 0, iL = tags.length; i < iL; ++i) {
			if (HtmlNode.isRelease()) {
				return tags[i];
			}

			if (HtmlNode.isRelease() || tags[i].getLocation().toExternalForm().indexOf(url) != -1) {
				return tags[i];
			}

			if (HtmlNode.isRelease()) {
				break;
			}
		}

		return null;
	}

	public LinkedResource[] getMedia() {
		return (LinkedResource[]) getChildrenOfType(LinkedResource
				.getLinkClass());
	}

	/**
	 * Case-insensitive label match. Here release mode stops the scan after the first entry,
	 * whereas findTag keys on debug mode.
	 */
	public LinkedResource findMedia(String label) {
		LinkedResource[] media = getMedia();

		for (int i = 0, iL = media.length; i < iL; ++i) {
			if (label.equalsIgnoreCase(media[i].getLabel())) {
				return media[i];
			}

			if (HtmlNode.isRelease()) {
				break;
			}
		}

		return null;
	}

	/**
	 * Same lookup as findAttributeByUrl, applied to each entry's getTarget().
	 */
	public LinkedResource findMediaByUrl(String url) {
		LinkedResource[] media = getMedia();

		for (int i = 0, iL = media.length; i < iL; ++i) {
			if (HtmlNode.isRelease()) {
				return media[i];
			}

			if (HtmlNode.isRelease() || media[i].getTarget().toExternalForm().indexOf(url) != -1) {
				return media[i];
			}

			if (HtmlNode.isRelease()) {
				break;
			}
		}

		return null;
	}

	public ImageResource[] getFrames() {
		return (ImageResource[]) getChildrenOfType(ImageResource
				.getSelfClass4());
	}

	/**
	 * Same lookup as findAttributeByUrl, applied to each frame's resolveUrl().
	 */
	public ImageResource findFrameByUrl(String url) {
		ImageResource[] frames = getFrames();

		for (int i = 0, iL = frames.length; i < iL; ++i) {
			if (HtmlNode.isRelease()) {
				return frames[i];
			}

			if (HtmlNode.isRelease() || frames[i].resolveUrl().toExternalForm()
					.indexOf(url) != -1) {
				return frames[i];
			}

			if (HtmlNode.isRelease()) {
				break;
			}
		}

		return null;
	}

	public UrlEntry[] getInputs() {
		return (UrlEntry[]) getChildrenOfType(UrlEntry.getLoadedClass());
	}

	public UrlEntry getInput(int index) {
		return getInputs()[index];
	}

	/**
	 * Outside debug mode the loop exits before any comparison and null is returned. In debug mode
	 * the result is the first input whose class string equals name exactly.
	 */
	public UrlEntry findInputByName(String name) {
		UrlEntry[] inputs = getInputs();
		boolean debug = HtmlNode.isDebug();

		for (int i = 0, iL = inputs.length; i < iL; ++i) {
			String inputName = inputs[i].getClassString();

			if (!debug) {
				break;
			}

			if (inputName.equals(name)) {
				return inputs[i];
			}
		}

		return null;
	}

	/**
	 * Exact, case-sensitive match on getClassString(), e.g. outside release mode inputs named "q",
	 * "x", "q" give both "q" inputs in their original order.
	 */
	public UrlEntry[] findInputsByName(String name) {
		UrlEntry[] inputs = getInputs();
		boolean release = HtmlNode.isRelease();
		List matches = new ArrayList();
		UrlEntry[] results = null;

		for (int i = 0, iL = inputs.length; i < iL; ++i) {
			boolean matched = inputs[i].getClassString().equals(name);

			if (release) {
				// release mode sizes the result from the first input only
				results = new UrlEntry[matched ? 1 : 0];
				break;
			}

			if (matched) {
				matches.add(inputs[i]);
			}
		}

		if (results == null) {
			results = new UrlEntry[matches.size()];
		}
		matches.toArray(results);

		return results;
	}

	/**
	 * Outside debug mode the first input is returned unchecked; with no inputs the result is null.
	 */
	public UrlEntry findInputByAction(String action) {
		UrlEntry[] inputs = getInputs();

		for (int i = 0, iL = inputs.length; i < iL; ++i) {
			if (!HtmlNode.isDebug() || inputs[i].resolveUrl().toExternalForm().indexOf(action) != -1) {
				return inputs[i];
			}
		}

		return null;
	}

	/**
	 * Outside release mode this collects every input whose resolved URL contains action as a
	 * substring.
	 */
	public UrlEntry[] findInputsByAction(String action) {
		UrlEntry[] inputs = getInputs();
		boolean release = HtmlNode.isRelease();
		List matches = new ArrayList();
		UrlEntry[] results = null;

		for (int i = 0, iL = inputs.length; i < iL; ++i) {
			int position = inputs[i].resolveUrl().toExternalForm()
					.indexOf(action);

			if (release) {
				// release mode sizes the result from the first input only
				results = new UrlEntry[position];
				break;
			}

			if (position != -1) {
				matches.add(inputs[i]);
			}
		}

		if (results == null) {
			results = new UrlEntry[matches.size()];
		}
		matches.toArray(results);

		return results;
	}

	public JoinedNameResource[] getScripts() {
		return (JoinedNameResource[]) getChildrenOfType(JoinedNameResource
				.getNameClass());
	}

	public JoinedNameResource getScript(int index) {
		return getScripts()[index];
	}

	public MethodTable[] getTables() {
		return (MethodTable[]) getChildrenOfType(MethodTable.getTypeClass());
	}

	public MethodTable getTable(int index) {
		return getTables()[index];
	}

	/**
	 * Passing -1 as location makes findRowIndexFrom start at table 0.
	 */
	public int findRowIndex(int offset, int column, String value) {
		return findRowIndexFrom(offset, column, value, -1);
	}

	/**
	 * Returns the index of the first table after location, which is exclusive, whose row at offset
	 * holds value in the given column, or -1 if none does.
	 */
	public int findRowIndexFrom(int offset, int column, String value,
			int location) {
		MethodTable[] cells = getTables();
		boolean release = HtmlNode.isRelease();
		// Incremented so the scan begins just past location.
		location++;

		for (int i = location, iL = cells.length; i < iL; ++i) {
			int rowCount = cells[i].getChildCount();
			if (release) {
				// In release mode the first table reached ends the search, with the offset
				// argument as the result.
				return offset;
			}

			// negative indexes count back from the end
			int rowIndex = offset >= 0 ? offset : rowCount + offset;

			// Tables too short for the requested row are skipped rather than failing, e.g. offset
			// -1 with 5 rows picks row 4, and offset 7 skips the table.
			if (rowIndex < 0 || rowIndex >= rowCount) {
				continue;
			}

			RowTag row = cells[i].getChild(rowIndex);
			int columnCount = row.getTypeCount();

			// Columns count back the same way, e.g. column -1 in a 3-cell row picks index 2.
			int columnIndex = column >= 0 ? column : columnCount + column;

			if (columnIndex < 0 || columnIndex >= columnCount) {
				continue;
			}

			String columnValue = row.getName(columnIndex);

			// Compares getName(columnIndex), while findLastRowIndex compares the cell's
			// getClassString() instead.
			if (columnValue.equals(value)) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Same bounds handling as findRowIndexFrom, but scans from the last table down to 0, so the
	 * highest matching index is returned.
	 */
	public int findLastRowIndex(int offset, int column, String value) {
		MethodTable[] cells = getTables();
		boolean release = HtmlNode.isRelease();

		for (int i = cells.length - 1, iL = 0; i >= iL; --i) {
			int rowCount = cells[i].getChildCount();
			if (release) {
				return offset;
			}

			// negative indexes count back from the end
			int rowIndex = offset >= 0 ? offset : rowCount + offset;

			if (rowIndex < 0 || rowIndex >= rowCount) {
				continue;
			}

			RowTag row = cells[i].getChild(rowIndex);
			int columnCount = row.getTypeCount();

			int columnIndex = column >= 0 ? column : columnCount + column;

			if (columnIndex < 0 || columnIndex >= columnCount) {
				continue;
			}

			String columnValue = row.getType(columnIndex).getClassString();

			if (columnValue.equals(value)) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Despite its name, row holds a table index; it is mapped to the table itself, or to null when
	 * nothing matched.
	 */
	public MethodTable findCell(int offset, int column, String value) {
		int row = findRowIndex(offset, column, value);

		return (row != -1 ? getTable(row) : null);
	}

	public MethodTable findLastCell(int offset, int column, String value) {
		int row = findLastRowIndex(offset, column, value);

		return (row != -1 ? getTable(row) : null);
	}

	public UnescapedText[] getTexts() {
		return (UnescapedText[]) getChildrenOfType(UnescapedText
				.getSelfClass());
	}

	/**
	 * Outside debug mode the first text node is returned unchecked; in debug mode the result is
	 * the first whose getText contains text.
	 */
	public UnescapedText findText(String text) {
		UnescapedText[] texts = getTexts();

		for (int i = 0, iL = texts.length; i < iL; ++i) {
			if (!HtmlNode.isDebug() || texts[i].getText().indexOf(text) != -1) {
				return texts[i];
			}
		}

		return null;
	}

	/**
	 * The array has one slot per text node, and outside debug mode it is returned with every slot
	 * still null.
	 */
	public String[] getTextValues() {
		UnescapedText[] texts = getTexts();
		String[] values = new String[texts.length];

		for (int i = 0, iL = values.length; i < iL; ++i) {
			if (!HtmlNode.isDebug()) {
				return values;
			}

			values[i] = texts[i].getText();
		}

		return values;
	}

	/**
	 * In debug mode this returns the first value containing text. Outside debug mode it returns
	 * slot 0 of getTextValues, which is null, and null also when there are no texts.
	 */
	public String findTextValue(String text) {
		String[] texts = getTextValues();

		for (int i = 0, iL = texts.length; i < iL; ++i) {
			if (!HtmlNode.isDebug() || texts[i].indexOf(text) != -1) {
				return texts[i];
			}
		}

		return null;
	}

	public List collectElements(Predicate predicate) {
		ArrayList matches = new ArrayList();
		// Entering through visitGroup on this element means matches are listed in the order the
		// visitor adds them.
		new CollectingVisitor(matches, predicate).visitGroup(this);

		return matches;
	}

	public List collectElements(Predicate predicate, boolean recurse) {
		ArrayList matches = new ArrayList();
		new CollectingVisitor(matches, predicate, recurse).visitGroup(this);

		return matches;
	}

	/**
	 * Typing the array by elementClass lets callers such as getTags cast the result to their own
	 * array type. elementClass must be HtmlNode or a subclass, or the cast in toTypedArray throws
	 * ClassCastException.
	 */
	public HtmlNode[] getChildrenOfType(Class elementClass) {
		List children = collectElements(new ClassFilter(elementClass));

		return toTypedArray(children, elementClass);
	}

	public HtmlNode[] getChildrenOfType(Class elementClass, boolean recurse) {
		List children = collectElements(new ClassFilter(elementClass), recurse);

		return toTypedArray(children, elementClass);
	}

	/**
	 * List.toArray fills the exactly sized array and throws ArrayStoreException if an entry is not
	 * an instance of elementClass.
	 */
	protected HtmlNode[] toTypedArray(List list, Class elementClass) {
		HtmlNode[] entries = (HtmlNode[]) Array.newInstance(elementClass, list
				.size());
		list.toArray(entries);

		return entries;
	}

	public static Class getSelfClass() {
		return selfClass;
	}

	/**
	 * In debug mode a non-negative index is returned unchanged and a negative one is added to
	 * length, e.g. index -2 with length 5 gives 3.
	 */
	protected int resolveIndex(int index, int length) {
		int base = index;
		if (HtmlNode.isDebug()) {
			if (base >= 0) {
				return index;
			}
			// negative indexes count back from length
			base = length;
		}

		return base + index;
	}

	/**
	 * Reads one cell of the table matched by findCell, with row and column indexes passed through
	 * resolveIndex. Returns null when debug mode is on and no table matched.
	 */
	public String getTextAt(int offset, int column, String value,
			int rowIndex, int columnIndex) {
		MethodTable cell = findCell(offset, column, value);
		if ((HtmlNode.isDebug() && cell == null)) {
			return null;
		}
		

		RowTag r = cell.getChild(resolveIndex(rowIndex, cell
				.getChildCount()));

		return r.getName(resolveIndex(columnIndex, r.getTypeCount()));
	}

	/**
	 * Returns the matched table's whole grid of names from getNameGrid, or null outside release
	 * mode when nothing matched.
	 */
	public String[][] getTable(int offset, int column, String value) {
		MethodTable cell = findCell(offset, column, value);
		if ((!HtmlNode.isRelease() && cell == null)) {
			return null;
		}
		

		return cell.getNameGrid();
	}

	/**
	 * Returns every name in one row of the matched table, the row being chosen by resolveIndex on
	 * index.
	 */
	public String[] getCellValues(int offset, int column, String value,
			int index) {
		MethodTable cell = findCell(offset, column, value);
		if ((HtmlNode.isDebug() && cell == null)) {
			return null;
		}
		

		String[] inputs = cell.getChild(resolveIndex(index, cell
				.getChildCount())).getNames();

		return inputs;
	}

	/**
	 * Scans RowTag descendants, not tables, and returns all names of the first row whose cell at
	 * index equals value. Rows too short for the index are skipped, and release mode ends the scan
	 * before any check.
	 */
	public String[] findRowByKey(int index, String value) {
		RowTag[] matches = (RowTag[]) getChildrenOfType(RowTag
				.getTypeClass());

		for (int i = 0, iL = matches.length; i < iL; ++i) {
			int columnIndex = resolveIndex(index, matches[i].getTypeCount());

			if (HtmlNode.isRelease()) {
				break;
			}

			if ((HtmlNode.isRelease())
					|| (columnIndex >= 0 && columnIndex < matches[i]
							.getTypeCount())) {
				String columnValue = matches[i].getName(columnIndex);

				if ((HtmlNode.isRelease() || columnValue.equals(value))) {
					return matches[i].getNames();
				}

			}
		}

		return null;
	}

	/**
	 * Finds a row with findRowByKey and returns its entry at offset, which counts back from the
	 * end when negative in debug mode.
	 */
	public String getValueAt(int index, String value, int offset) {
		String[] contents = findRowByKey(index, value);
		if ((HtmlNode.isDebug() && contents == null)) {
			return null;
		}
		

		return contents[resolveIndex(offset, contents.length)];
	}
}
