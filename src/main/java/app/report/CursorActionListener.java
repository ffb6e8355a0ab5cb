package app.report;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CursorActionListener implements ActionListener {
    final Authenticator2 owner;
    private static final String[] COMMANDS;

    // Decodes the action command strings.
    static {
    String[] decoded = new String[2];
    int index = 0;
    String packed = "";
    int packedLength = packed.length();
    char chunkLength = '\u0006';
    int offset = -1;
    outer:
    while (true)
    {
      offset++;
      char[] chars = packed.substring(offset, Math.min(offset + chunkLength, packedLength)).toCharArray();
      int pos = 0;
      while (true)
      {
        if (chars.length <= pos)
        {
          decoded[index++] = new String(chars).intern();
          if ((offset += chunkLength) < packedLength)
          {
            chunkLength = packed.charAt(offset);
            break;
          }
          COMMANDS = decoded;
          break outer;
        }
        int key;
        switch (pos % 7) { case 0:  key = 221; break; case 1:  key = 93; break; case 2:  key = 3; break; case 3:  key = 147; break; case 4:  key = 22; break; case 5:  key = 92; break; default:  key = 161; }
        chars[pos] = (char) (chars[pos] ^ (89 ^ key));
        pos++;
      }
    }
    }

    CursorActionListener(Authenticator2 owner) {
    this.owner = owner;}
    public void actionPerformed(ActionEvent event) {
        CalendarRule[] rules = AppContext.getRules();
    boolean matches = event.getActionCommand().equals(COMMANDS[0]);
    if (rules != null)
    {
      if (matches)
      {
        owner.apply();
        if (rules != null)
        {
          return;
        }
      }
      matches = event.getActionCommand().equals(COMMANDS[1]);
    }
    Authenticator2 dialog;
    if (rules != null)
    {
      if (!matches)
      {
        return;
      }
      dialog = owner;
      if (rules == null)
      {
        dialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        return;
      }
      matches = dialog.confirmClose();
    }
    if (matches) owner.dispose();
    dialog = owner;
    dialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
}
