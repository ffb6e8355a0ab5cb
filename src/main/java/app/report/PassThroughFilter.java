package app.report;

class PassThroughFilter implements ResultLoader {
	final FilterHost owner;

	PassThroughFilter(FilterHost owner) {
		this.owner = owner;
	}

	public UrlResource load(UrlFolder folder, ResourceFetcher2 fetcher) throws Exception {
		return folder.openWith(fetcher);
	}
}
