package app.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VisibilityToggleListener2 implements ActionListener
{
  final Config panel;

  VisibilityToggleListener2(Config panel)
  {
    this.panel = panel;
  }

  public void actionPerformed(ActionEvent e)
  {
    int[] flags = Prefs.getFlags();

    boolean b = e.getActionCommand().equals(labels[0]);
    if (flags == null)
    {
      if (b)
      {
        panel.resetValues();
        if (flags == null)
          return;
      }

      b = e.getActionCommand().equals(labels[1]);
    }
    if (b)
    {
      boolean shown = panel.isShown();
      if (flags == null)
        shown = !shown;
      panel.setVisible(shown);
    }
  }

    private static final String[] labels;

    static {
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\u0006';
        int offset = -1;
        while (true) {
            offset++;
            char[] chars = packed.substring(offset, Math.min(offset + chunkLength, packedLength)).toCharArray();
            for (int index = 0; index < chars.length; index++) {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 234;
                        break;
                    case 1:
                        key = 88;
                        break;
                    case 2:
                        key = 91;
                        break;
                    case 3:
                        key = 86;
                        break;
                    case 4:
                        key = 198;
                        break;
                    case 5:
                        key = 131;
                        break;
                    default:
                        key = 133;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (247 ^ key));
            }
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset >= packedLength) {
                break;
            }
            // the next chunk's length is stored in front of it
            chunkLength = packed.charAt(offset);
        }
        labels = decoded;
    }
}
