/*
 * A menu action that puts the context into mode 1, stores an empty string in Prefs under a fixed
 * command key, and clears the modified state.
 */
package app.report;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ResetCounterAction extends AbstractAction {
   private final static String commandKey;
   final ViewMenuBar owner;

   // Decodes the obfuscated command key
   static {
      char[] chars = "".toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int mask;
         switch (i % 7) {
         case 0:
            mask = 101;
            break;
         case 1:
            mask = 221;
            break;
         case 2:
            mask = 40;
            break;
         case 3:
            mask = 204;
            break;
         case 4:
            mask = 3;
            break;
         case 5:
            mask = 22;
            break;
         default:
            mask = 223;
         }
         chars[i] = (char)(chars[i] ^ (184 ^ mask));
      }
      // The key is built once when the class loads and is interned, so every event writes under
      // the same string.
      commandKey = new String(chars).intern();
   }

   ResetCounterAction(ViewMenuBar owner) {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent event) {
      // ResetLimitAction runs the same three steps with mode 2 and its own key.
      this.owner.getContext().setMode(1);
      Prefs.put(commandKey, "");
      this.owner.getContext().setModified(false);
   }
}
