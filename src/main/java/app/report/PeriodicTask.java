package app.report;

import java.util.HashMap;
import java.util.Map;
import java.util.Observer;

/**
 * An observable task which repeats every <em>n</em> milliseconds.
 */
public final class PeriodicTask extends ObservableTask implements Runnable {
    private long period;
    private boolean stopped = false;

    private static Map instances;
    private static String[] flags;

    static {
        if (getFlags() != null) {
            setFlags(new String[3]);
        }
        instances = new HashMap();
    }

    /**
     * Returns the instance of a <code>PeriodicTask</code> for the given
     * period, creating and starting it if needed, thread-safely.
     * @param period the period in milliseconds.
     * @return the instance.
     */
    public static PeriodicTask getInstance(final long period) {
        synchronized (instances) {
            PeriodicTask task = (PeriodicTask) instances.get(new Long(period));
            if (task == null) {
                task = new PeriodicTask(period);
                instances.put(new Long(period), task);
                new DaemonThread(task, 8).start();
            }
            return task;
        }
    }

    private PeriodicTask(final long period) {
        this.period = period;
    }

    /**
     * Passes the observer on to the superclass and stops this task once
     * no observers remain.
     * @param observer the interested party.
     */
    @Override
    public synchronized void deleteObserver(final Observer observer) {
        final String[] flags = getFlags();
        super.deleteObserver(observer);
        if (flags == null) {
            if (getObserverCount() != 0) {
                return;
            }
        }
        stop();
    }

    // Internals.

    public void run() {
        final String[] flags = getFlags();
        long delay = this.period;
        while (!stopped) {
            long then = delay;
            if (flags == null) {
                if (then > 0) {
                    try {
                        Thread.sleep(delay);
                    } catch (InterruptedException e) {
                        Log.logThrowable(e);
                    }
                }
                then = System.currentTimeMillis();
            }
            try {
                execute();
            } catch (Throwable ex) {
                Log.logThrowable(ex);
            }
            delay = then + this.period - System.currentTimeMillis();
            if (flags != null) {
                break;
            }
        }
    }

    private void stop() {
        synchronized (instances) {
            instances.remove(new Long(period));
            stopped = true;
        }
    }

    public static void setFlags(final String[] flags) {
        PeriodicTask.flags = flags;
    }

    public static String[] getFlags() {
        return flags;
    }
}
