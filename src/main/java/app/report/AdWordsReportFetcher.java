package app.report;

/**
 * What the Google report kinds share: the lock their accounts' runs take, so
 * that one signs in and reads at a time.
 */
final class AdWordsReportFetcher {

	static final Object lock = new Object();
}
