/*
 * Re-sorts a result table by one column when the action fires, then refreshes the table and writes
 * a log line. The owner panel's model sorts, using the panel's persist flag, while the column
 * index and label are fixed at construction. The two log text pieces are built once, when the
 * class loads.
 */
package app.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ItemActionListener implements ActionListener {
    final ResultTablePanel owner;
    final int index;
    final String label;

    ItemActionListener(ResultTablePanel owner, int index, String label) {
        this.owner = owner;
        this.index = index;
        this.label = label;
    }

    public void actionPerformed(ActionEvent e) {
        // Sorting runs before fireTableDataChanged so that listeners repaint rows that are already
        // reordered.
        ResultTablePanel.modelOf(owner).sortColumn(index, ResultTablePanel.persistOf(owner));
        ResultTablePanel.modelOf(owner).fireTableDataChanged();
        // The log line joins the first key, the label, the second key and the column index, in
        // that order.
        Log.logLine((new StringBuilder()).append(logKeys[0]).append(label).append(logKeys[1]).append(index).toString());
    }

    /**
     * Holds the two log text pieces, filled by the static block before any instance can run.
     */
    private static final String[] logKeys;

    static {
        String[] keys = new String[2];
        unpack("", '\n', 182, keys, 0);
        logKeys = keys;
    }

    // Splits the packed text into length-prefixed chunks and XOR-decodes each one into out,
    // starting at index; returns the next free index.
    private static int unpack(String packed, int firstLength, int seed, String[] out, int index) {
        int length = firstLength;
        int pos = 0;
        while (true) {
            char[] chars = packed.substring(pos, Math.min(pos + length, packed.length())).toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 249;
                        break;
                    case 1:
                        mask = 242;
                        break;
                    case 2:
                        mask = 255;
                        break;
                    case 3:
                        mask = 200;
                        break;
                    case 4:
                        mask = 231;
                        break;
                    case 5:
                        mask = 123;
                        break;
                    default:
                        mask = 108;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (seed ^ mask));
            }
            out[index++] = new String(chars).intern();
            pos += length;
            if (pos >= packed.length()) {
                return index;
            }
            // Each later chunk is preceded by one char whose code gives its length.
            length = packed.charAt(pos++);
        }
    }
}
