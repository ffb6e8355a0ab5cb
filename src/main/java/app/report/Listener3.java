package app.report;

import java.util.EventListener;

/**
 * The listener a Directive registers with itself (Session2.getListeners()).
 */
class Listener3 implements EventListener {
	final Directive source;

	Listener3(Directive source) {
		this.source = source;
	}
}
