/*
 * A menu action that switches the context to the view named by a fixed key and sets the toolbar
 * item from the flag stored under that key. It then clears the modified state.
 */
package app.report;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ModeToggleAction extends AbstractAction {
   final ViewMenuBar owner;
   private final static String settingKey;

   // Decodes the obfuscated setting key
   static {
      // The key is built once when the class loads and is interned; the same string feeds both
      // selectView and Prefs.loadFlag.
      char[] chars = "".toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int mask;
         switch (i % 7) {
         case 0:
            mask = 61;
            break;
         case 1:
            mask = 220;
            break;
         case 2:
            mask = 115;
            break;
         case 3:
            mask = 138;
            break;
         case 4:
            mask = 228;
            break;
         case 5:
            mask = 123;
            break;
         default:
            mask = 241;
         }
         chars[i] = (char)(chars[i] ^ (245 ^ mask));
      }
      settingKey = new String(chars).intern();
   }

   ModeToggleAction(ViewMenuBar owner) {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent event) {
      // The owner's autoSave stays false while the view and the toolbar item change, and is set
      // back to true only as the last step.
      this.owner.autoSave = false;
      this.owner.getContext().selectView(settingKey);
      // The toolbar item takes the stored flag, not its own previous check state.
      ViewMenuBar.getToolbarItem(this.owner).setSelected(Prefs.loadFlag(settingKey));
      this.owner.getContext().setModified(false);
      this.owner.autoSave = true;
   }
}
