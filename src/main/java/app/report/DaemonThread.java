/*
 * Creates threads already marked as daemon with a chosen priority, so they never keep the JVM
 * alive after all other non-daemon threads end.
 */
package app.report;

public class DaemonThread extends Thread {

    public DaemonThread(int priority) {
        super();
        setDaemon(true);
        setPriority(priority);
    }
    
    public DaemonThread(Runnable runnable, int priority) {
        super(runnable);
        setDaemon(true);
        setPriority(priority);
    }

    public void run() {
        super.run();
    }
}
