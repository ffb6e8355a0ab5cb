package app.report;

import java.util.EventListener;

/**
 * The listener a TotalsRule registers with itself (Session2.getListeners()).
 */
class RuleListener implements EventListener {
	final TotalsRule source;

	RuleListener(TotalsRule source) {
		this.source = source;
	}
}
