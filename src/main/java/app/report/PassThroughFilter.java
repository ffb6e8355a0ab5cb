package app.report;

class PassThroughFilter implements ResultLoader {
	final Session2 owner;

	PassThroughFilter(Session2 owner) {
		this.owner = owner;
	}

	public UrlResource load(UrlFolder folder, ResourceFetcher2 fetcher) throws Exception {
		return folder.openWith(fetcher);
	}
}
