/*
 * Loads a fetched page into an Attributes record. The page text is rewritten by a fixed series of
 * substring replacements and parsed again, and the table picked out by attribute must hold one
 * child per configured key. Cell values for the bonus keys and then the extra bonus keys are
 * applied through StatBonusList, and the weight keys are summed into attrs.weight. Every lookup
 * string comes from the static table built once at class load, so the constructor and all methods
 * depend on that block having run.
 */
package app.report;

final class ArchiveLoader extends TimedEntity
{
	private String[] bonusKeys;

	private String[] extraBonusKeys;

	private String[] weightKeys;

	private static final short[] bonusValues;

	private static final short[] extraBonusValues;

	private static final String[] strings;

	public ArchiveLoader()
	{
		super(strings[28]);
		setBaseUrl(strings[27]);
		// The three arrays hold twelve keys in all, and checkEntryCount expects that many
		// children, so adding or removing a key changes the required table size.
		bonusKeys = new String[]{strings[12], strings[24], strings[4], strings[1], strings[30]};
		extraBonusKeys = new String[]{strings[29], strings[7], strings[35]};
		weightKeys = new String[]{strings[26], strings[6], strings[3], strings[31]};
	}

	@Override
	protected boolean tallyPage(UrlResource b, Attributes attrs)
		throws Exception
	{
		// The parsed resource replaces the argument, so every later step reads the rewritten
		// document rather than the fetched one.
		b = openSource(b);
		
		checkEntryCount(b);

		// Bonus keys are applied before extra bonus keys and weights, and each key array is paired
		// with its own values array.
		processEntries(b, attrs, bonusKeys, bonusValues);
		processEntries(b, attrs, extraBonusKeys, extraBonusValues);
		appendValues(b, attrs);

		return true;
	}

	private UrlResource openSource(UrlResource resource) throws Exception
	{
		String text = resource.getText();
		// Each replacement runs on the result of the one before, so reordering them can change
		// what later patterns match.
		text = StringUtils2.replaceAll(text, strings[22], strings[5]);
		text = StringUtils2.replaceAll(text, strings[33], strings[20]);
		text = StringUtils2.replaceAll(text, strings[36], strings[32]);
		text = StringUtils2.replaceAll(text, strings[16], strings[34]);
		text = StringUtils2.replaceAll(text, strings[9], strings[13]);
		text = StringUtils2.replaceAll(text, strings[19], strings[8]);
		text = StringUtils2.replaceAll(text, strings[14], strings[23]);
		text = StringUtils2.replaceAll(text, strings[21], strings[0]);
		// This pattern is deleted outright instead of being replaced.
		text = StringUtils2.replaceAll(text, strings[18], "");
		text = StringUtils2.replaceAll(text, strings[2], strings[37]);
		resource = getFetcher().parse(new Query(text), resource.getUrl());
		if(Config2.debug)
			CalendarRule.dump(resource, this, strings[25]);

		return resource;
	}

	private void checkEntryCount(UrlResource b) throws Exception
	{
		HtmlElement element = (HtmlElement)findMatchingEntry(b.getChildrenOfType(HtmlElement.getSelfClass2()));
		HtmlNode children[] = element.getChildrenOfType(MethodTable.getTypeClass());
		// With the arrays from the constructor, n is 5 + 3 + 4 = 12.
		int n = bonusKeys.length + extraBonusKeys.length + weightKeys.length;

		if(children.length == n)
			return;

		// A count of 11 passes only when the strings[3] row is missing. Any other mismatch, such
		// as 10 or 13, throws with the expected and actual counts in the message.
		if(!matchesExpectedCount(b, children.length, n))
			throw new Exception((new StringBuilder()).append(strings[10]).append(n).append(strings[17]).append(children.length).toString());
		else
			return;
	}

	// One entry fewer is accepted when the row for strings[3] is absent.
	private boolean matchesExpectedCount(UrlResource b, int current, int expected)
	{
		return current == expected - 1 && null == b.findRowByKey(0, strings[3]);
	}

	private HtmlNode findMatchingEntry(HtmlNode entries[])
	{
		HtmlNode nodes[] = entries;
		int i = 0;
		for(int length = nodes.length; i < length; i++)
		{
			HtmlNode node = nodes[i];
			// Returns the first match in array order; later matching nodes are ignored, and null
			// comes back when none match.
			if(isMatchingEntry(node))
				return node;
		}

		return null;
	}

	private boolean isMatchingEntry(HtmlNode node)
	{
		return node.hasAttribute(strings[11]) && node.getAttribute(strings[11]).equals(strings[15]) ? true : false;
	}

	private void processEntries(UrlResource b, Attributes attrs, String keys[], short values[])
	{
		String keyList[] = keys;
		int i = 0;
		for(int length = keyList.length; i < length; i++)
		{
			String s = keyList[i];
			String cells[] = b.getCellValues(0, 0, s, -1);
			// Every key's cells go through with the same values array.
			StatBonusList.applyEach(this, attrs, cells, values);
		}

	}

	private void appendValues(UrlResource resource, Attributes attrs)
	{
		for(String s : weightKeys)
		{
			String s2 = resource.getTextAt(0, 0, s, -1, -1);
			// Only the strings[3] key may be absent: its missing text is skipped, while any other
			// key's text is parsed and added. For example, texts 1.5 and 2 for two keys raise
			// weight by 3.5.
			if(null != s2 || !s.equals(strings[3]))
				attrs.weight += NumberParser2.parseDouble(s2);
		}

	}

	@Override
	public boolean accepts(DateRange2 r)
	{
		// Ranges containing the fixed date key are refused before the superclass check is
		// consulted.
		return !r.contains(Key.of(2016, 1, 19)) && super.accepts(r);
	}

	// Decodes the string table.
	static 
	{
		// Thirty-eight slots cover the highest index, 37, used above.
		String[] table = new String[38];
		java.util.Arrays.fill(table, ""); // entries the hidden text leaves out stay empty
		int index = 0;
		String source = "";
		int sourceLength = "".length();
		int pos = -1;
		// The first chunk length comes from this initial char, and each later length is the char
		// read right after the previous chunk.
		char chunkSize = '!';
		do
		{
			pos++;
			char[] chunk = source.substring(pos, Math.min(pos + chunkSize, source.length())).toCharArray();
			int chunkLength = chunk.length;
			char[] chunk1 = chunk;
			int key = 225;
			for(int k = 0; chunkLength > k; k++)
			{
				int keyByte;
				switch(k % 7)
				{
				default:
					keyByte = 202;
					break;

				case 0:
					keyByte = 26;
					break;

				case 1:
					keyByte = 146;
					break;

				case 2:
					keyByte = 177;
					break;

				case 3:
					keyByte = 208;
					break;

				case 4:
					keyByte = 227;
					break;

				case 5:
					keyByte = 180;
					break;
				}

				// Each char is XORed with the pass key and with a key byte that repeats every
				// seven positions.
				chunk1[k] = (char)(chunk1[k] ^ key ^ keyByte);
			}

			// Interning lets equal decoded strings share one instance.
			String decoded = (new String(chunk1)).intern();
			table[index++] = decoded;
			pos += chunkSize;
			// Decoding stops once the position runs past the source, so the number of strings a
			// pass yields follows from the embedded lengths.
			if (pos < sourceLength) {
				chunkSize = source.charAt(pos);
			}
			else {
				break;
			}
		} while (true);
		
		source = "";
		sourceLength = "".length();
		pos = -1;
		// The second pass keeps filling the table from the current index, using its own key and
		// first chunk length.
		chunkSize = '\025';
		do
		{
			pos++;
			char[] chunk = source.substring(pos, Math.min(pos + chunkSize, source.length())).toCharArray();
			int chunkLength = chunk.length;
			char[] chunk1 = chunk;
			int key = 64;
			for(int k = 0; chunkLength > k; k++)
			{
				int keyByte;
				switch(k % 7)
				{
				default:
					keyByte = 202;
					break;

				case 0:
					keyByte = 26;
					break;

				case 1:
					keyByte = 146;
					break;

				case 2:
					keyByte = 177;
					break;

				case 3:
					keyByte = 208;
					break;

				case 4:
					keyByte = 227;
					break;

				case 5:
					keyByte = 180;
					break;
				}

				chunk1[k] = (char)(chunk1[k] ^ key ^ keyByte);
			}

			String decoded = (new String(chunk1)).intern();
			table[index++] = decoded;
			pos += chunkSize;
			if (pos < sourceLength) {
				chunkSize = source.charAt(pos);
			}
			else {
				break;
			}
		} while (true);

		strings = table;
		
		bonusValues = (new short[] {
		});
		
		extraBonusValues = (new short[] {
		});
	}
	
}
