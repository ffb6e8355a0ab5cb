package app.report;

import java.util.EventListener;

/**
 * The listener a SourceMetricsTask registers with itself (Session2.getListeners()).
 */
class SourceMetricsListener implements EventListener {
	final SourceMetricsTask source;

	SourceMetricsListener(SourceMetricsTask source) {
		this.source = source;
	}
}
