/*
 * Page loader that reads a row by index and key from a response, retrying with a fallback key only
 * while the shared PageWindow state is 0.
 */
package app.report;

/**
 * Page loader that looks up a page by its index and a key.
 */
public class PrimaryPageLoader implements PageLoader4
{
	public int pageIndex;
	public String primaryKey;
	public String fallbackKey;

	public PrimaryPageLoader(int pageIndex, String primaryKey)
	{
		this.pageIndex = pageIndex;
		this.primaryKey = primaryKey;
	}

	public void setFallbackKey(String fallbackKey)
	{
		this.fallbackKey = fallbackKey;
	}

	public String[] load(UrlResource response)
	{
		int state = PageWindow.getState();
		String[] page = response.findRowByKey(pageIndex, primaryKey);
		// With a nonzero state, a null row is returned as it is.
		if (state == 0)
		{
			if (page == null && fallbackKey != null)
				page = response.findRowByKey(pageIndex, fallbackKey);
		}
		return page;
	}
}
