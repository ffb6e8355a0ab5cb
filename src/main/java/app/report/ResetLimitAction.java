/*
 * A menu action that puts the context into mode 2, stores an empty string in Prefs under a fixed
 * command key, and clears the modified state.
 */
package app.report;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ResetLimitAction extends AbstractAction {
   private final static String commandKey;
   final ViewMenuBar owner;

   // Decodes the obfuscated command key
   static {
      char[] chars = "".toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int mask;
         switch (i % 7) {
         case 0:
            mask = 171;
            break;
         case 1:
            mask = 244;
            break;
         case 2:
            mask = 9;
            break;
         case 3:
            mask = 40;
            break;
         case 4:
            mask = 125;
            break;
         case 5:
            mask = 170;
            break;
         default:
            mask = 53;
         }
         chars[i] = (char)(chars[i] ^ (194 ^ mask));
      }
      // The key is built once when the class loads and is interned, so every event writes under
      // the same string.
      commandKey = new String(chars).intern();
   }

   ResetLimitAction(ViewMenuBar owner) {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent event) {
      // ResetCounterAction runs the same three steps with mode 1 and its own key.
      this.owner.getContext().setMode(2);
      Prefs.put(commandKey, "");
      this.owner.getContext().setModified(false);
   }
}
