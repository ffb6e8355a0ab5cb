/*
 * Step that opens, with the given fetcher, the response input whose name equals the stored key.
 */
package app.report;

public class KeyedLookup implements Step2
{

	public String key;

	public KeyedLookup(String key)
	{
		this.key = key;
	}

	public UrlResource apply(ResourceFetcher2 fetcher, UrlResource response, Session2 session)
			throws Exception
	{
		return response.findInputByName(key).openWith(fetcher);
	}

}
