package app.report;

import java.util.EventListener;

/**
 * The listener a PatchRunner registers with itself (Session2.getListeners()).
 */
class PatchRunnerListener implements EventListener {
	final PatchRunner source;

	PatchRunnerListener(PatchRunner source) {
		this.source = source;
	}
}
