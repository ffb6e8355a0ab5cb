package app.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleListener implements ActionListener {

    final LoginDialog owner;

    ToggleListener(LoginDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Token[] tokens = TokenStore.tokens();
        boolean matches = e.getActionCommand().equals(strings[1]);
        if (tokens != null) {
            if (matches) {
                owner.cancel();
                if (tokens != null) {
                    return;
                }
            }
            matches = e.getActionCommand().equals(strings[0]);
        }
        if (matches) {
            owner.confirmed = owner.attemptLogin();
        }
    }

    private static final String[] strings;
    static {
        String[] decoded = new String[2];
        int index = 0;
        String encoded = "";
        int max = "".length();
        char count = '\u0005';
        int start = -1;
        while (true) {
            start++;
            char[] chars = encoded.substring(start, start + count).toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                switch (pos % 7) {
                    case 0: mask = 0xa5; break;
                    case 1: mask = 0xc8; break;
                    case 2: mask = 0xd1; break;
                    case 3: mask = 0x32; break;
                    case 4: mask = 0x2c; break;
                    case 5: mask = 0x4e; break;
                    default: mask = 0x52; break;
                }
                chars[pos] = (char) (chars[pos] ^ (0x66 ^ mask));
            }
            decoded[index++] = new String(chars).intern();
            if ((start += count) >= max) {
                break;
            }
            count = encoded.charAt(start);
        }
        strings = decoded;
    }

}
