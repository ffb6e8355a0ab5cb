package app.report;

/*
 * Sends a form of a page, filling in what the source needs first.
 */
interface ResultLoader {

	public UrlResource load(UrlFolder folder, ResourceFetcher2 fetcher) throws Exception;
}
