/*
 * Handles the add action by creating a new registry entry, telling the table model its data
 * changed, selecting the table's last row and refreshing the window state. The entry's label is a
 * constant built once at class load.
 */
package app.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddActionListener implements ActionListener {

    final MainWindow owner;

    AddActionListener(MainWindow owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Registry.addEntry gives the entry the next number above the highest one seen so far and
        // sets its flag to true.
        Registry.getInstance().addEntry(label);
        MainWindow.getModel(owner).fireTableDataChanged();
        // The row count is read after fireTableDataChanged, so the selection uses the model's
        // updated size.
        MainWindow.getTable(owner).setRowSelectionInterval(MainWindow.getModel(owner).getRowCount() - 1,
        MainWindow.getModel(owner).getRowCount() - 1);
        MainWindow.refreshState(owner);
    }

    private static final String label;
    static {
        // Each character is XORed with 84 XOR a key that repeats every seven positions, and the
        // result is interned once into label.
        char[] g = "".toCharArray();
        int p = g.length;
        char j = 84;
        for (int n = 0; p > n; ++n) {
            char h;
            switch (n % 7) {
                case 0: h = 120; break;
                case 1: h = 226; break;
                case 2: h = 158; break;
                case 3: h = 152; break;
                case 4: h = 187; break;
                case 5: h = 93; break;
                default: h = 227; break;
            }
            g[n] = (char) (g[n] ^ (j ^ h));
        }
        String e = new String(g);
        label = e.intern();
    }

}
