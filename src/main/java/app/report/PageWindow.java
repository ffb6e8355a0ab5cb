package app.report;

/**
 * Loads a two-dimensional table of strings from an UrlResource object, with an
 * optional fallback keyword, and computes offsets from its settings.
 */
public class PageWindow
{
	public int baseOffset;
	public int length;
	public String keyword;
	public String fallbackKeyword;
	public int startPadding;
	public int endPadding;
	// shared flag consulted by the loaders
	private static int state;

	static
	{
		if (stateCheckValue() == 0)
			setState(9);
	}

	public PageWindow(int baseOffset, int length, String keyword)
	{
		int checkValue = stateCheckValue();
		this.baseOffset = baseOffset;
		this.length = length;
		this.keyword = keyword;
		startPadding = 0;
		endPadding = 0;
		if (CalendarRule.getState() != null)
			setState(checkValue + 1);
	}

	public PageWindow(int baseOffset, int length, String keyword, String fallbackKeyword)
	{
		this.baseOffset = baseOffset;
		this.length = length;
		this.keyword = keyword;
		this.fallbackKeyword = fallbackKeyword;
		startPadding = 0;
		endPadding = 0;
		if (stateCheckValue() == 0)
			CalendarRule.setState(new int[5]);
	}

	/**
	 * Sets the fallback key(word). The fallback key is looked up when no text
	 * is found for the main key(word).
	 */
	public void setFallbackKeyword(String fallbackKeyword)
	{
		this.fallbackKeyword = fallbackKeyword;
	}

	public String[][] loadTable(UrlResource response)
	{
		int checkValue = PageWindow.stateCheckValue();
		String[][] table = response.getTable(baseOffset, length, keyword);

		if (checkValue != 0)
		{
			if (table == null && fallbackKeyword != null)
				table = response.getTable(baseOffset, length, fallbackKeyword);
		}

		return table;
	}

	public int nextOffset(int offset)
	{
		int nextOffset = offset + 1;
		if (getState() == 0)
		{
			if (nextOffset < 0)
				nextOffset = 0;
			nextOffset = nextOffset + startPadding;
		}

		return nextOffset;
	}

	public int adjustOffset(int nextOffset)
	{
		int adjustedOffset = nextOffset;
		int result = baseOffset;
		if (stateCheckValue() != 0)
		{
			if (baseOffset < 0)
				adjustedOffset = adjustedOffset + baseOffset;
			result = adjustedOffset + endPadding;
		}

		return result;
	}

	public void setStartPadding(int startPadding)
	{
		this.startPadding = startPadding;
	}

	public void setEndPadding(int endPadding)
	{
		this.endPadding = endPadding;
	}

	public static void setState(int pState)
	{
		state = pState;
	}

	public static int getState()
	{
		return state;
	}

	public static int stateCheckValue()
	{
		if (PageWindow.getState() == 0)
			return 31;
		else
			return 0;
	}
}
