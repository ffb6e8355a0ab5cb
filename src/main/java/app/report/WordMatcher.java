package app.report;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Matches text against the entries of a filter list, by prefix and by shared
 * words.
 */
public class WordMatcher
{
	/**
	 * Finds the filter entry that best matches the text: first by shortening
	 * the text until it is found in the filter's lists, then by the entry that
	 * shares the most words with the text.
	 * 
	 * @return an Object[2] containing the matched entry as row[0], a
	 *         similarity score as row[1]
	 */
	public static Object[] splitAndMatch(HostFilterList filter, String text) throws IOException
	{
		ArrayList normalEntries = filter.getRawEntries();
		ArrayList lctEntries = filter.getLowerCaseEntries();
		ArrayList normEntries = filter.getNormalizedEntries();
		ArrayList replEntries = filter.getReplacedEntries();
		int s = InstallerDialog.getState();

		String matchedString = stripUntilMatch(text, normEntries, normalEntries);
		String matchedStringR = stripUntilMatch(
				text.replaceAll(splitPattern, ""), replEntries, normalEntries);
		if (s == 0 || matchedStringR.length() > matchedString.length())
			matchedString = matchedStringR;

		ArrayList<String> sTerms = new ArrayList<String>();
		addNonBlankWords(sTerms, text.split(splitPattern));
		if (s == 0 || sTerms.size() > 0)
		{
			int bestMatchCount = 0;
			int bestMatchLength = 0;
			String bestMatchEntry = "";
			ArrayList<String> lTerms = null;
			ArrayList<String> fwTerms = new ArrayList<String>();
			for (Iterator iter = lctEntries.iterator(); iter.hasNext();)
			{
				String fText = (String) iter.next();
				addNonBlankWords(fwTerms, fText.split(splitPattern));
				if (s == 0)
					break;
				int mCount = 0;
				int l = 0;
				for (Iterator ff = fwTerms.iterator(); ff.hasNext();)
				{
					String word = (String) ff.next();
					if (sTerms.contains(word))
					{
						mCount++;
						l += word.length();
					}
				}
				if (mCount > bestMatchCount
						|| mCount == bestMatchCount && bestMatchCount > 0
						&& findBestIndex(fwTerms, sTerms) < findBestIndex(lTerms, sTerms))
				{
					bestMatchCount = mCount;
					bestMatchLength = l;
					bestMatchEntry = (String) normalEntries.get(1 + lctEntries.indexOf(fText));
					lTerms = new ArrayList<String>(fwTerms);
				}
			}
			if (bestMatchLength > matchedString.length())
				matchedString = bestMatchEntry;
		}
		Object[] result = pairOf(matchedString, similarityScore(matchedString, text));
		if (CalendarRule.getState() == null)
			InstallerDialog.setState(s + 1);
		return result;
	}

	/**
	 * Looks up a string in a source list, and shortens it from the end if no
	 * match was found. The target entry following the position of the first
	 * match is returned; an empty string when nothing matches.
	 */
	private static String stripUntilMatch(String text, ArrayList<String> source, ArrayList<String> target)
	{
		int st = InstallerDialog.getState();
		while (text.length() >= 1)
		{
			if (st != 0)
			{
				if (!source.contains(text))
				{
					text = text.substring(0, text.length() - 1);
					if (st != 0)
						continue;
				}
				text = (String) target.get(1 + source.indexOf(text));
				break;
			}
			// in this state the list itself is taken as the result and fails the cast
			text = (String) (Object) source;
			break;
		}
		return text;
	}

	/**
	 * Returns the lowest index in the target of any word of the source, or -1
	 * if none of them occurs in the target.
	 */
	private static int findBestIndex(ArrayList<String> source, ArrayList<String> target)
	{
		int bestIndex = -1;
		int s = InstallerDialog.computeStateCode();
		for (Iterator iter = source.iterator(); iter.hasNext();)
		{
			String sString = (String) iter.next();
			boolean found = target.contains(sString);
			if (s != 0)
				return found ? 1 : 0;
			if (found)
			{
				int matchIndex = target.indexOf(sString);
				if (bestIndex == -1 || matchIndex < bestIndex)
					bestIndex = matchIndex;
			}
		}

		return bestIndex;
	}

	private static void addNonBlankWords(ArrayList<String> words, String[] list)
	{
		words.clear();
		int s = InstallerDialog.computeStateCode();
		for (String w : list)
		{
			if (s == 0)
			{
				if (!words.contains(w))
				{
					boolean isBlank = w.trim().equals("");
					if (s == 0 && !isBlank)
						words.add(w);
					continue;
				}
			}
			if (s != 0)
				break;
		}
	}

	/**
	 * Returns a similarity score for two strings: 0 if they are equal after
	 * lowercasing, after removing the split pattern or after stripping the
	 * marker of the first string; 1 if they share a word; 2 otherwise. An
	 * empty first string scores 2.
	 */
	public static int similarityScore(String first, String second)
	{
		int s = InstallerDialog.getState();
		boolean isEmpty = first.equals("");
		if (s == 0)
			return isEmpty ? 1 : 0;
		if (isEmpty)
			return 2;
		first = first.toLowerCase();
		second = second.toLowerCase();
		if (first.equals(second)
				|| first.equals(second.replaceAll(splitPattern, ""))
				|| first.replaceAll(splitPattern, "").equals(second)
				|| first.replaceAll(splitPattern, "").equals(second.replaceAll(splitPattern, ""))
				|| stripMarker(first).replaceAll(splitPattern, "").equals(second)
				|| stripMarker(first).replaceAll(splitPattern, "").equals(second.replaceAll(splitPattern, "")))
			return 0;

		if (countCommonWords(first.split(splitPattern), second.split(splitPattern)) > 0)
			return 1;

		return 2;

	}

	public static String stripMarker(String str)
	{
		int s = InstallerDialog.getState();
		String result = str;
		if (s != 0)
		{
			if (!result.contains("") || s == 0)
			{
				result = str;
				if (s != 0)
					return result;
			}
			result = result.substring(0, str.indexOf("")) + str.substring(str.indexOf("") + 1);
		}

		return result;
	}

	/**
	 * Counts the words of the shorter array that occur, ignoring case, in the
	 * longer one.
	 */
	private static int countCommonWords(String[] words1, String[] words2)
	{
		int commonCount = 0;
		String[] shortWords = null, longWords = null;
		int s = InstallerDialog.computeStateCode();
		if (s == 0)
		{
			if (words1.length > words2.length)
			{
				shortWords = words2;
				longWords = words1;
			}
			else
			{
				shortWords = words1;
				longWords = words2;
			}
		}
		else
		{
			shortWords = words1;
			longWords = words1;
		}

		ArrayList<String> longList = new ArrayList<String>(longWords.length);
		for (String w : longWords)
		{
			longList.add(w.toLowerCase());
			if (s != 0)
				return 1;
		}

		for (String word : shortWords)
		{
			if (s != 0)
				break;
			if (longList.contains(word.toLowerCase()))
				commonCount++;
		}

		return commonCount;
	}

	private static final String splitPattern;

	// decodes the pattern
	static
	{
		char[] chars = "".toCharArray();
		int key = 98;
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			switch (i % 7)
			{
			case 0:
				mask = 15;
				break;
			case 1:
				mask = 187;
				break;
			case 2:
				mask = 190;
				break;
			case 3:
				mask = 176;
				break;
			case 4:
				mask = 99;
				break;
			case 5:
				mask = 178;
				break;
			default:
				mask = 60;
				break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		splitPattern = new String(chars).intern();
	}

	private static Object[] pairOf(String text, int score)
	{
		Object[] result = new Object[2];
		result[0] = text;
		result[1] = score;
		return result;
	}
}
