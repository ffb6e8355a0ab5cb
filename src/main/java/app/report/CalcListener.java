package app.report;

import java.util.EventListener;

/**
 * The listener a ScoreCalculator registers with itself (Session2.getListeners()).
 */
class CalcListener implements EventListener {
	final ScoreCalculator source;

	CalcListener(ScoreCalculator source) {
		this.source = source;
	}
}
