package app.report;

import java.util.EventListener;

/**
 * The listener a ReportTask4 registers with itself (Session2.getListeners()).
 */
class TaskHandler implements EventListener {
	final ReportTask4 source;

	TaskHandler(ReportTask4 source) {
		this.source = source;
	}
}
