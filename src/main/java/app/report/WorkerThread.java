/*
 * Thread that runs AppContext's process(0) once and silently discards any Exception it throws.
 */
package app.report;

class WorkerThread extends Thread {
    
    public void run() {
        try {
            AppContext.getInstance().process(0);
        } catch (Exception e) {
        }
    }
}
