package app.report;

import java.util.EventListener;

/**
 * The listener a ExportTask registers with itself (Session2.getListeners()).
 */
class ExportTaskHandler implements EventListener {
	final ExportTask source;

	ExportTaskHandler(ExportTask source) {
		this.source = source;
	}
}
