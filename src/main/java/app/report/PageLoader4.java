package app.report;

/**
 * Loads an array of strings (a "page") from a resource response. A fallback
 * key can be set afterwards; it is used when the main key yields no result.
 */
public interface PageLoader4
{
	/**
	 * Sets the fallback key. The fallback key is looked up when no resource
	 * text is found for the main key.
	 */
	public void setFallbackKey(String key);

	/**
	 * Extracts the page from the given response.
	 */
	public String[] load(UrlResource response);
}
