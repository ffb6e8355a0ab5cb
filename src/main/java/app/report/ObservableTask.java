package app.report;

import java.util.Observable;

/**
 * An Observable whose run tells its observers each time it executes.
 */
public class ObservableTask extends Observable {

	public int getObserverCount() {
		return countObservers();
	}

	/** Tells every observer that the task ran. */
	public void execute() {
		setChanged();
		notifyObservers();
	}
}
