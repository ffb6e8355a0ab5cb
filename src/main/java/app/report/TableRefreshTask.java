/*
 * When run, it reports a structure change on the owner panel's table model.
 */
package app.report;

class TableRefreshTask implements Runnable {
    final ResultTablePanel owner;

    TableRefreshTask(ResultTablePanel owner) {
        this.owner = owner;
    }

    public void run() {
        ResultTablePanel.modelOf(owner).fireTableStructureChanged();
    }
}
