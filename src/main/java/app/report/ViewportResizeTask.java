/*
 * When run, it sets the preferred size of the owner panel's scroll pane viewport to the size given
 * at construction.
 */
package app.report;

import java.awt.Dimension;

class ViewportResizeTask implements Runnable {
    final ResultTablePanel owner;
    final Dimension size;

    ViewportResizeTask(ResultTablePanel owner, Dimension size) {
        this.owner = owner;
        this.size = size;
    }

    public void run() {
        ResultTablePanel.scrollPaneOf(owner).getViewport().setPreferredSize(size);
    }
}
