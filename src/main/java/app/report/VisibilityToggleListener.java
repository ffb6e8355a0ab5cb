package app.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VisibilityToggleListener implements ActionListener {
    final AppContext window;
    final TrayManager owner;

    VisibilityToggleListener(TrayManager owner, AppContext window) {
        super();
        this.owner = owner;
        this.window = window;
    }

    public void actionPerformed(ActionEvent ev) {
        final String[] config = NumberParser2.getConfig();
        window.setVisible(config != null ^ !window.isVisible());
        TrayManager.getToggleItem(owner).setLabel(
                window.isVisible() ? Messages.getMessage(labels[1])
                        : Messages.getMessage(labels[0]));
        if (config != null || window.isVisible()) {
            window.requestFocus();
        }
    }

    private static final String[] labels;
    static {
        String[] decoded = new String[2];
        String encoded = "";
        int count = 0;
        int pos = -1;
        int total = "".length();
        char chunk = 9;
        decodeLoop: while (true) {
            pos++;

            char[] chars = encoded.substring(pos, Math.min(pos + chunk, encoded.length())).toCharArray();
            int length = chars.length;
            int key = 250;
            for (int j = 0; length > j; ++j) {
                switch (j % 7) {
                    case 0:
                        chars[j] ^= (char) (key ^ 22);
                        break;
                    case 1:
                        chars[j] ^= (char) (key ^ 128);
                        break;
                    case 2:
                        chars[j] ^= (char) (key ^ 220);
                        break;
                    case 3:
                        chars[j] ^= (char) (key ^ 106);
                        break;
                    case 4:
                        chars[j] ^= (char) (key ^ 138);
                        break;
                    case 5:
                        chars[j] ^= (char) (key ^ 105);
                        break;
                    default:
                        chars[j] ^= (char) (key ^ 28);
                        break;
                }
            }
            String str = new String(chars).intern();
            decoded[count++] = str;

            pos += chunk;
            while (true) {
                if (pos >= total) break decodeLoop;
                chunk = encoded.charAt(pos);
                break;
            }
        }
        labels = decoded;
    }

}
