package app.report;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The refresh run: runs each account over the period, one after another, in
 * a background thread under a wait cursor, and moves the progress bar. Each
 * account stores its figures and hands them to its accrual, which the results
 * list observes; a failed login leaves its error in the account's status.
 */
public final class Loader implements Runnable {

	private final Component component;
	private final List<Session2> accounts;
	private final DateRange2 period;
	private final ProgressUpdater progress;
	private Thread thread;

	public Loader(Component component, Collection<Session2> accounts, DateRange2 period, ProgressUpdater progress) {
		this.component = component;
		this.accounts = new ArrayList<Session2>(accounts);
		this.period = period;
		this.progress = progress;
	}

	/** starts the run in the background */
	public synchronized void start() {
		thread = new DaemonThread(this, Thread.NORM_PRIORITY);
		thread.start();
	}

	/** waits until the run has ended */
	public void join() throws InterruptedException {
		Thread running;
		synchronized (this) {
			running = thread;
		}
		if (running != null) {
			running.join();
		}
	}

	public void run() {
		for (int i = 0; i < accounts.size(); i++) {
			Session2 account = accounts.get(i);
			if (account.isEnabled()) {
				account.setPeriod(period);
				new BusyRunnable(this, component, account).run();
			}
			if (progress != null) {
				progress.setValue((i + 1) * 100 / accounts.size());
			}
		}
	}
}
