/*
 * Session that groups other Session2 instances held in a key-ordered map and combines their
 * evaluations into one Attributes. The constructor registers members from an iterator. aggregate
 * evaluates each member over a range, then adds or subtracts its attributes with its bits
 * depending on its isActive, and finally scales the weight. getSession resolves a key to a member
 * or to the group itself. isActive and createTimer throw, so a group cannot be used where those
 * are called.
 */
package app.report;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TimeZone;

public final class SessionGroup extends Session2 implements Dataset
{
	/**
	 * A TreeMap keyed by member key, so aggregate visits members in key order and a duplicate key
	 * replaces the earlier member.
	 */
	private final Map sources = new TreeMap();

	protected Attributes aggregate(boolean isFirst, DateRange2 range, double adj, int flags)
	{
		Attributes input = new Attributes();
		// The result starts stamped 0, and members' attributes are folded into it.
		input.setStamp(0L);
		int[] fetchScope = flags();
		Iterator itr = sources.values().iterator();
		while (itr.hasNext())
		{
			Session2 is = (Session2)itr.next();
			Attributes curWeights = is.evaluate(range, Calculator.currentMode());
			// When flags() yields an array, it returns right after evaluating the first member,
			// with nothing added and no scaling.
			if (fetchScope != null) return input;
			if (is.isActive()) 
				curWeights.addTo(input, is.getBits());
			else
				curWeights.subtractFrom(input, is.getBits());
			if (fetchScope != null) break;
		}
		// Scaling is applied once to the total, e.g. an adj of 0.5 halves the combined weight.
		input.weight *= adj;
		return input;
	}
	
	// constructor - creates a simulation group
	public SessionGroup(String symbol, Iterator itr)
	{	
		super(symbol);
		setCategory(strings[0]);
		baseType();
		// register the group's members
		registerSources(itr);
	}
	
	// not supported for groups
	@Override
	public boolean isActive()
	{
		throw new RuntimeException(strings[1]);
	}

	protected BaseAccrual createTimer(String segmentId, TimeZone tz)
	{
		throw new RuntimeException(strings[1]);
	}
	
	// add simulations to group
	private void registerSources(Iterator itr)
	{
		int[] count = flags();
		iterLoop:
		while (itr.hasNext())
		{
			Session2 is = (Session2)itr.next();
			sources.put(is.getKey(), is);
			// When flags() yields an array, only the first member is registered.
			if (count != null) 
				break iterLoop;
		}
	}
	
	// list holding this group's key
	public List names()
	{
		List result = new ArrayList();
		result.add(getKey());
		return result;
	}
	
	// a member by its key; the group itself for its own key
	public Session2 getSession(String name)
	{
		Session2 member = (Session2)sources.get(name);
		// Never returns null: any key not among the members, including the group's own, yields
		// this group.
		return member != null ? member : this;
	}

	private static final String[] strings;
	static
	{
		// Two entries are filled at class load by the same chunked XOR scheme as the other report
		// classes, with this class's own seed and position keys.
		String[] decodedStrings = new String[2];
		int stringCount = 0;
		String base64String = "";
		int base64Length = base64String.length();
		char prevChar = 2;
		outerLoop: 
		for (int i = 0; ; ++i)
		{
			prevChar = (char) Math.min(prevChar, base64Length - i);
			char[] charSequence = base64String.substring(i, i + prevChar).toCharArray();
			int charCount = charSequence.length;
			char[] charArray = charSequence;
			int seed = 196;
			for (int j = 0; charCount > j; ++j)
			{
				char currentChar = charArray[j];
				int seedValue;
				switch (j % 7)
				{
					case 0:
					{
						seedValue = 81;
						break;
					}
					
					case 1:
					{
						seedValue = 145;
						break;
					}
					
					case 2:
					{
						seedValue = 46;
						break;
					}
					
					case 3:
					{
						seedValue = 124;
						break;
					}
					
					case 4:
					{
						seedValue = 106;
						break;
					}
					
					case 5:
					{
						seedValue = 210;
						break;
					}
					
					default:
					{
						seedValue = 201;
						break;
					}
				}
				int decodedValue = seed ^ seedValue;
				decodedValue = currentChar ^ decodedValue;
				charArray[j] = (char)decodedValue;
			}
			String decodedString = new String(charArray).intern();
			decodedStrings[stringCount++] = decodedString;
			i += prevChar;
			if (base64Length <= i)
			{
				strings = decodedStrings;
				break outerLoop;
			}
			prevChar = base64String.charAt(i);
		}
	}
}
