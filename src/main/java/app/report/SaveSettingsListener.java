package app.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * 保存设置按钮监听器 - 弹出确认对话框，确认后保存面板中的配置
 */
class SaveSettingsListener implements ActionListener {

    final ServerSettingsPanel target;
    private static final String[] title;

    // 解码字符串表
    static {
        String[] decoded = new String[4];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0011';
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, Math.min(pos + chunkLength, packedLength)).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 10;
                        break;
                    case 1:
                        mask = 96;
                        break;
                    case 2:
                        mask = 1;
                        break;
                    case 3:
                        mask = 200;
                        break;
                    case 4:
                        mask = 44;
                        break;
                    case 5:
                        mask = 193;
                        break;
                    default:
                        mask = 6;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (210 ^ mask));
            }
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        packed = "";
        packedLength = ""
                .length();
        chunkLength = '\u000f';
        pos = -1;
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, Math.min(pos + chunkLength, packedLength)).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 10;
                        break;
                    case 1:
                        mask = 96;
                        break;
                    case 2:
                        mask = 1;
                        break;
                    case 3:
                        mask = 200;
                        break;
                    case 4:
                        mask = 44;
                        break;
                    case 5:
                        mask = 193;
                        break;
                    default:
                        mask = 6;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (104 ^ mask));
            }
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        title = decoded;
    }

    /**
     * @param target 配置面板对象
     */
    SaveSettingsListener(ServerSettingsPanel target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        int n = JOptionPane.showOptionDialog(this.target,
                Messages.getMessage(title[1]),
                Messages.getMessage(title[3]), JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null,
                Messages.getMessage(title[2]) == null ? null : new String[]{Messages.getMessage(title[2]),
                        Messages.getMessage(title[0])},
                Messages.getMessage(title[2]));
        if (n == 0) {
            Config3.save(ServerSettingsPanel.primaryField(this.target).getText(),
                    ServerSettingsPanel.primaryField(this.target).getText(),
                    ServerSettingsPanel.userField(this.target).getText().trim(),
                    ServerSettingsPanel.pathField(this.target).getText().trim(),
                    ServerSettingsPanel.serverField(this.target).getText().trim(),
                    String.valueOf(ServerSettingsPanel.passwordField(this.target).getPassword()).trim());
        }
    }
}
