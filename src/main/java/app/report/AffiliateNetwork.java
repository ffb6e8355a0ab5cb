package app.report;

/**
 * The affiliate networks an AffiliateLoginSession kind reads: each gives the
 * kind its name, its start (login) page and its host. The addresses are the
 * sites' own and stay empty here, as the sources' hidden strings do.
 */
public enum AffiliateNetwork {

	AdMarula, TradeDoublerAffiliate, TradeDoublerMarchant, Visualsoft, Wehkamp;

	public String getName() {
		return name();
	}

	public String getStartUrl() {
		return "";
	}

	public String getHost() {
		return "";
	}
}
