package app.report;

/*
 * One step of a walk through a site: from the page reached so far to the next one.
 */
public interface Step2 {

	public UrlResource apply(ResourceFetcher2 fetcher, UrlResource response, Session2 session) throws Exception;
}
