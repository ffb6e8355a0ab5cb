/*
 * Runnable that shows the wait cursor on a component while a Session2 task's perform runs, then
 * puts back the cursor the component had before.
 */
package app.report;

import java.awt.Component;
import java.awt.Cursor;

class BusyRunnable implements Runnable {
    final Loader outer;
    final Component component;
    final Session2 task;
    BusyRunnable(Loader outer,Component component,Session2 task) {
    this.outer = outer;
    this.component = component;
    this.task = task;}
    public void run() {
      // The old cursor is saved first, so the exact prior cursor is restored rather than a default
      // one.
      final Cursor cursor = component.getCursor();
      component.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      task.perform();
      component.setCursor(cursor);
    }
}
