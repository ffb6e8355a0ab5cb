package app.report;

import java.util.EventListener;

/**
 * The listener a ReportLoader3 registers with itself (Session2.getListeners()).
 */
class ReportListener implements EventListener {
	final ReportLoader3 source;

	ReportListener(ReportLoader3 source) {
		this.source = source;
	}
}
