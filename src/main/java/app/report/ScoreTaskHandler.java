package app.report;

import java.util.EventListener;

/**
 * The listener a ScoreTask registers with itself (Session2.getListeners()).
 */
class ScoreTaskHandler implements EventListener {
	final ScoreTask source;

	ScoreTaskHandler(ScoreTask source) {
		this.source = source;
	}
}
