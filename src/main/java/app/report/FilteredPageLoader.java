package app.report;

/**
 * Page loader that looks up a page by its number, a limit, a section and a
 * depth.
 */
public class FilteredPageLoader implements PageLoader4
{
	public int pageNumber;
	public int limit;
	public String section;
	public int depth;
	public String fallbackSection;

	public FilteredPageLoader(int pageNumber, int limit, String section, int depth)
	{
		this.pageNumber = pageNumber;
		this.limit = limit;
		this.section = section;
		this.depth = depth;
	}

	public void setFallbackKey(String fallbackSection)
	{
		this.fallbackSection = fallbackSection;
	}

	public String[] load(UrlResource response)
	{
		int checkValue = PageWindow.stateCheckValue();
		String[] page = response.getCellValues(pageNumber, limit, section, depth);
		if (checkValue != 0)
		{
			if (page == null && fallbackSection != null)
				page = response.getCellValues(pageNumber, limit, fallbackSection, depth);
		}
		return page;
	}
}
