package app.report;

import java.util.EventListener;

/**
 * The listener a SearchFetcher registers with itself (Session2.getListeners()).
 */
class Listener5 implements EventListener {
	final SearchFetcher source;

	Listener5(SearchFetcher source) {
		this.source = source;
	}
}
