/*
 * Action handler that sets the owner's context to mode 3, stores an empty value under a preference
 * key, and saves the Registry. It then hides the window and refreshes the context with false.
 */
package app.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The preference key is built once, by the static block below, when the class loads.
 */
class ConfirmListener implements ActionListener { static private final String PREF_KEY;
  final ParentWindow owner; ConfirmListener(ParentWindow owner) { this.owner = owner;}

  public void actionPerformed(final ActionEvent event) {
    owner.context.setMode(3);
    Prefs.put(PREF_KEY, "");
    Registry.getInstance().save();

    owner.setVisible(false);
    owner.context.refresh(false);
  }

  // Decodes the preference key.
  static
  {
    // Each char is XORed with the seed combined with a key chosen by its position modulo 7, so the
    // key cycles every seven chars.
    char[] chars = "".toCharArray(); int length = chars.length; int seed = 179; for (int pos = 0;; pos++) { if (length <= pos) break;
      char current = chars[pos]; int key; switch (pos % 7) { case 0:  key = 56; break; case 1:  key = 86; break; case 2:  key = 206; break; case 3:  key = 144; break; case 4:  key = 30; break; case 5:  key = 32; break;default:  key = 218; }chars[pos] = ((char)(current ^ (seed ^ key))); }
    // Interning makes the key the same String instance as any equal interned string.
    PREF_KEY = new String(chars).intern();
  } }
