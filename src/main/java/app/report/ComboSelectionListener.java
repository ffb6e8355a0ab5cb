package app.report;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/**
 * 下拉框选择监听器 - 监听用户在下拉框中的变更，持久化首选项
 */
class ComboSelectionListener implements ItemListener {

    private static final String[] key;
    final ServerSettingsPanel target;

    // 解码字符串表
    static {
        String[] decoded = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0007';
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, Math.min(pos + chunkLength, packedLength)).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 76;
                        break;
                    case 1:
                        mask = 195;
                        break;
                    case 2:
                        mask = 120;
                        break;
                    case 3:
                        mask = 237;
                        break;
                    case 4:
                        mask = 151;
                        break;
                    case 5:
                        mask = 115;
                        break;
                    default:
                        mask = 105;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (56 ^ mask));
            }
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        key = decoded;
    }

    /**
     * @param target 配置面板对象
     */
    ComboSelectionListener(ServerSettingsPanel target) {
        this.target = target;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        String data = BasePanel.getSharedTitle();
        if (((JComboBox)(e.getSource())).getSelectedIndex() == 0) {
            Prefs.put(key[1], key[2]);
            if (data == null) return;
        }
        Prefs.put(key[1], key[0]);
    }
}
