/*
 * Builds and drives a login form panel with username, password, confirm-password, an optional
 * extra field and a hint row, tied to the host session it inherits from BasePanel. The constructor
 * fills the hint map first. It then calls onClose to lay out the widgets and onOpen to copy the
 * host's values into them, so every widget exists before it is filled. accept applies another
 * session's extra-field and hint state and then reapplies the host's, and the getters read trimmed
 * text back out. Many steps run only when TabbedSettingsDialog.getResources() is non-null, and
 * labels and keys come from a string table built once in the static initializer.
 */
package app.report;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class LoginPanel2 extends BasePanel implements Handler2 {
   private JTextField userField;
   private JPasswordField passwordField;
   private JTextField extraField;
   private JLabel extraLabel;
   private JLabel userLabel;
   private JLabel passwordLabel;
   private JLabel confirmLabel;
   private JPasswordField confirmField;
   private JButton toggleButton;
   /**
    * Set to 0 on a correct admin password in verifyPassword and incremented on each wrong one;
    * other classes in the package read it through getFailedAttempts.
    */
   private int failedAttempts;
   private JLabel hintLabel;
   private JLabel hintValueLabel;
   /**
    * Maps a session type, as returned by getType, to the hint text shown in hintValueLabel; it
    * holds four entries.
    */
   private HashMap<String, String> hintMap;
   /**
    * Twenty strings filled by the static initializer and read by index for titles, message keys,
    * hint-map keys and the layout constraint.
    */
   private static final String[] stringTable;

   public LoginPanel2(Session2 session) {
      super(session);
      // Must come before onOpen, which reads hintMap.
      this.initHintMap();
      this.failedAttempts = 0;
      // onClose creates every widget, and onOpen dereferences them, so this order is required.
      this.onClose();
      this.onOpen();
   }

   private void initHintMap() {
      this.hintMap = new HashMap<String, String>();
      this.hintMap.put(stringTable[10], stringTable[2]);
      this.hintMap.put(stringTable[11], stringTable[17]);
      this.hintMap.put(stringTable[8], stringTable[5]);
      this.hintMap.put(stringTable[3], stringTable[15]);
   }

   @Override
   public void execute() {
   }

   @Override
   public void onClose() {
      super.onClose();
      // Fetched once here; whether it is null decides the echo-char mapping below and whether
      // CalendarRule.setState runs at the end.
      CalendarRule[] resources = TabbedSettingsDialog.getResources();
      this.setTitle(stringTable[18]);
      this.setBorder(BorderFactory.createTitledBorder(Messages.getMessage(stringTable[18])));
      JPanel panel = new JPanel();
      panel.setLayout(new GridBagLayout());
      GridBagConstraints constraints = new GridBagConstraints();
      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.insets = new Insets(5, 5, 0, 5);
      // Anchor 17 is GridBagConstraints.WEST and fill 0 is NONE; later fill 2 (HORIZONTAL) or 1
      // (BOTH) with weightx 1.0 lets the field column take the spare width.
      constraints.anchor = 17;
      constraints.fill = 0;
      // With no host session, the label falls back to a table string instead of a localized
      // message.
      this.userLabel = new JLabel(this.host == null ? stringTable[16] : this.host.getUserLabel());
      panel.add(this.userLabel, constraints);
      constraints.gridx = 1;
      constraints.gridy = 0;
      constraints.fill = 2;
      constraints.weightx = 1.0D;
      this.userField = new JTextField(15);
      panel.add(this.userField, constraints);
      constraints.gridx = 0;
      constraints.gridy = 1;
      constraints.fill = 0;
      constraints.weightx = 0.0D;
      // The host's label wins only when both the host and its label are non-null; otherwise a
      // localized message is used.
      this.passwordLabel = new JLabel(null != this.host && null != this.host.getPasswordLabel() ? this.host.getPasswordLabel() : Messages.getMessage(stringTable[19]));
      panel.add(this.passwordLabel, constraints);
      constraints.gridx = 1;
      constraints.fill = 2;
      constraints.weightx = 1.0D;
      this.passwordField = new JPasswordField();
      // echo char 0 shows the password in plain text, 42 masks it with '*'
      int passwordEcho = Config2.showPasswords ? 1 : 0;
      // Trace: showPasswords true gives 1, flipped to 0, so the text is visible; false gives 0,
      // flipped to 42, so it is masked. With no resources, the raw 0 or 1 is used.
      if (resources != null) {
         passwordEcho = passwordEcho != 0 ? 0 : 42;
      }

      this.passwordField.setEchoChar((char)passwordEcho);
      panel.add(this.passwordField, constraints);
      constraints.gridx = 2;
      constraints.fill = 0;
      constraints.weightx = 0.0D;
      this.toggleButton = new JButton("");
      // echoCharIsSet is true only for a nonzero echo char, so the toggle starts enabled only when
      // the password is masked.
      this.toggleButton.setEnabled(this.passwordField.echoCharIsSet());
      this.toggleButton.setToolTipText(Messages.getMessage(stringTable[14]));
      this.toggleButton.setMargin(new Insets(1, 1, 1, 1));
      this.toggleButton.setFocusable(false);
      panel.add(this.toggleButton, constraints);
      constraints.gridx = 0;
      constraints.gridy = 2;
      constraints.fill = 0;
      constraints.weightx = 0.0D;
      this.confirmLabel = new JLabel(Messages.getMessage(stringTable[1]));
      panel.add(this.confirmLabel, constraints);
      constraints.gridx = 1;
      constraints.gridy = 2;
      constraints.fill = 2;
      constraints.weightx = 1.0D;
      this.confirmField = new JPasswordField();
      JPasswordField confirm = this.confirmField;
      // Uses the same mapping as the password field, so both fields show or mask text alike.
      int confirmEcho = Config2.showPasswords ? 1 : 0;
      if (resources != null) {
         confirmEcho = confirmEcho != 0 ? 0 : 42;
      }

      confirm.setEchoChar((char)confirmEcho);
      panel.add(this.confirmField, constraints);
      // Incrementing from row 2 puts the hint row at 3 and the extra-field row at 4.
      ++constraints.gridy;
      constraints.gridx = 0;
      constraints.weightx = 0.0D;
      constraints.fill = 0;
      this.hintLabel = new JLabel();
      panel.add(this.hintLabel, constraints);
      constraints.gridx = 1;
      constraints.weightx = 1.0D;
      constraints.fill = 1;
      this.hintValueLabel = new JLabel();
      panel.add(this.hintValueLabel, constraints);
      ++constraints.gridy;
      constraints.gridx = 0;
      constraints.weightx = 0.0D;
      constraints.fill = 0;
      this.extraLabel = new JLabel();
      panel.add(this.extraLabel, constraints);
      constraints.gridx = 1;
      constraints.fill = 1;
      constraints.weightx = 1.0D;
      this.extraField = new JTextField();
      panel.add(this.extraField, constraints);
      this.setLayout(new BorderLayout());
      this.add(panel, stringTable[13]);
      // Runs after all fields exist, because each listener is handed this panel.
      this.bindListeners();
      if (resources == null) {
         CalendarRule.setState(new int[3]);
      }

   }

   private void bindListeners() {
      this.toggleButton.addActionListener(new PasswordVisibilityAction(this));
      this.passwordField.addFocusListener(new SelectAllOnFocus(this));
      this.confirmField.addFocusListener(new SelectAllOnFocus2(this));
   }

   /**
    * Shows a modal OK/Cancel dialog (option type 2) with a password input masked by the same rule
    * as the form, then compares the trimmed entry with the admin password from Prefs; an empty
    * entry never matches.
    */
   protected boolean verifyPassword() {
      JLabel promptLabel = new JLabel(Messages.getMessage(stringTable[9]));
      CalendarRule[] resources = TabbedSettingsDialog.getResources();
      JPasswordField inputField = new JPasswordField();
      int echoChar = Config2.showPasswords ? 1 : 0;
      if (resources != null) {
         echoChar = echoChar != 0 ? 0 : 42;
      }

      inputField.setEchoChar((char)echoChar);
      int result = JOptionPane.showConfirmDialog(AppContext.getInstance(), new Object[]{promptLabel, inputField}, Messages.getMessage(stringTable[6]), 2);
      if (resources != null) {
         // 2 is "cancel", -1 means the dialog was closed
         if (result != 2 && result != -1) {
            String entered = String.valueOf(inputField.getPassword()).trim();
            // A mismatch increments failedAttempts and shows an error dialog (message type 0)
            // before returning false.
            if (entered.length() != 0 && entered.equals(Prefs.getAdminPassword())) {
               this.failedAttempts = 0;
               return true;
            }

            ++this.failedAttempts;
            JOptionPane.showMessageDialog(AppContext.getInstance(), Messages.getMessage(stringTable[7]), Messages.getMessage(stringTable[4]), 0);
            return false;
         }

         // A cancelled or closed dialog falls through with result 0, and 0 & 1 is 0, so the method
         // returns false.
         result = 0;
      }

      return (result & 1) != 0;
   }

   @Override
   public void onOpen() {
      CalendarRule[] resources = TabbedSettingsDialog.getResources();
      super.onOpen();
      // Fills the form only when both resources and a host session exist; otherwise it disables
      // the inputs and hides the optional rows through setControlsEnabled.
      if (resources != null && this.host != null) {
         this.setInputsEnabled(this.host.isEditable());
         this.userField.setText(this.host.getUsername());
         this.passwordField.setText(this.host.getPassword());
         this.confirmField.setText(this.host.getPassword());
         this.extraLabel.setVisible(this.host.hasExtraField());
         this.extraField.setVisible(this.host.hasExtraField());
         if (this.host.hasExtraField()) {
            this.extraLabel.setText(this.host.getExtraLabel());
            this.extraField.setText(this.host.getExtraValue());
         }

         // The hint row appears only when the host's type has a hint-map entry and the host has an
         // extra field; the type at stringTable[3] then also goes through showHint.
         if (this.hintMap.keySet().contains(this.host.getType())) {
            this.hintLabel.setVisible(this.host.hasExtraField());
            this.hintValueLabel.setVisible(this.host.hasExtraField());
            if (this.host.hasExtraField()) {
               this.hintLabel.setText(stringTable[0]);
               this.hintValueLabel.setText(this.lookupHint(this.host.getType()));
               if (this.host.getType().equals(stringTable[3])) {
                  this.showHint(stringTable[12]);
               }
            }
         }

         return;
      }

      this.setControlsEnabled(false);
   }

   /**
    * Overwrites the hint label with the given text and both disables and hides the extra field,
    * leaving the hint value label as it was.
    */
   private void showHint(String text) {
      this.hintLabel.setText(text);
      this.extraField.enable(false);
      this.extraField.setVisible(false);
   }

   private String lookupHint(String type) {
      return this.hintMap.get(type);
   }

   /**
    * Applies a session's extra-field, hint and user-label state to the form, then reapplies the
    * host session's state on top of it.
    */
   public void accept(Session2 session) {
      CalendarRule[] resources = TabbedSettingsDialog.getResources();
      // The labeled block lets a null session, with resources present, disable the controls and
      // skip straight to the host part.
      applySession: {
         if (resources != null) {
            if (session == null) {
               this.setControlsEnabled(false);
               break applySession;
            }

            this.setControlsEnabled(true);
         }

         String extraValue = session.getExtraValue();
         if (resources != null) {
            if (extraValue == null) {
               // A null extra value becomes an empty string before it is written to the field.
               extraValue = "";
            }

            this.extraLabel.setVisible(session.hasExtraField());
            this.extraField.setVisible(session.hasExtraField());
            this.extraField.setEnabled(session.hasExtraField());
            this.setInputsEnabled(session.isEditable());
            this.extraField.setEnabled(session.hasExtraField());
            this.extraLabel.setText(session.getExtraLabel());
            this.extraField.setText(extraValue);
         }

         boolean matches = this.hintMap.keySet().contains(session.getType());
         if (resources != null) {
            if (matches) {
               this.hintLabel.setVisible(session.hasExtraField());
               this.hintValueLabel.setVisible(session.hasExtraField());
               this.hintLabel.setEnabled(session.hasExtraField());
               this.hintValueLabel.setEnabled(session.hasExtraField());
               this.hintLabel.setText(stringTable[0]);
               this.hintValueLabel.setText(this.lookupHint(session.getType()));
            }

            // matches is reused: once the hint is applied, it means the type equals
            // stringTable[3], which triggers showHint below.
            matches = session.getType().equals(stringTable[3]);
         }

         if (matches) {
            this.showHint(stringTable[12]);
         }

         this.userLabel.setText(session.getUserLabel());
      }

      // From here the host session, not the argument, decides the final state, so the host's
      // values override those just applied.
      Session2 current = this.host;
      if (resources != null) {
         if (current == null) {
            return;
         }

         this.setInputsEnabled(this.host.isEditable());
         this.extraLabel.setVisible(this.host.hasExtraField());
         this.extraField.setVisible(this.host.hasExtraField());
      }

      if (current.hasExtraField()) {
         this.extraLabel.setText(this.host.getExtraLabel());
         // The host's extra value is shown but the field is disabled, so it cannot be edited here.
         this.extraField.setEnabled(false);
         this.extraField.setText(this.host.getExtraValue());
         if (resources != null && this.hintMap.keySet().contains(this.host.getType())) {
            this.hintLabel.setText(stringTable[0]);
            this.hintValueLabel.setText(this.lookupHint(this.host.getType()));
         }
      }

      // Replaces the user label taken from the session at the end of the block with the host's
      // label.
      this.userLabel.setText(this.host.getUserLabel());
   }

   public String getUsername() {
      return this.userField.getText().trim();
   }

   public String getPassword() {
      // The password is rebuilt from the field's char array and trimmed, so leading and trailing
      // spaces are never returned.
      return String.valueOf(this.passwordField.getPassword()).trim();
   }

   public String getConfirmPassword() {
      return String.valueOf(this.confirmField.getPassword()).trim();
   }

   public String getExtraValue() {
      CalendarRule[] resources = TabbedSettingsDialog.getResources();
      // When the host has no extra field, this returns null rather than the field's text, even if
      // the field holds text.
      if (resources != null && this.host != null && !this.host.hasExtraField()) {
         return null;
      }

      return this.extraField.getText();
   }

   /**
    * Unlike setInputsEnabled, this always hides the extra and hint rows, whatever the argument;
    * onOpen and accept show them again when needed.
    */
   public void setControlsEnabled(boolean enabled) {
      this.confirmField.setEnabled(enabled);
      this.passwordField.setEnabled(enabled);
      this.toggleButton.setEnabled(enabled);
      this.userField.setEnabled(enabled);
      this.extraField.setVisible(false);
      this.extraLabel.setVisible(false);
      this.hintLabel.setVisible(false);
      this.hintValueLabel.setVisible(false);
   }

   public void setInputsEnabled(boolean enabled) {
      this.confirmField.setEnabled(enabled);
      this.passwordField.setEnabled(enabled);
      this.toggleButton.setEnabled(enabled);
      this.userField.setEnabled(enabled);
   }

   /**
    * With resources present, the username and the password are each applied only when non-null,
    * trimmed. The password goes into both password fields so the confirmation matches.
    */
   public void setCredentials(String username, String password) {
      CalendarRule[] resources = TabbedSettingsDialog.getResources();
      String value = username;
      if (resources != null) {
         if (value != null) {
            this.userField.setText(username.trim());
         }

         value = password;
      }

      if (value != null) {
         this.passwordField.setText(password.trim());
         this.confirmField.setText(password.trim());
      }

   }

   public void setExtraValue(String value) {
      // A null value is ignored and leaves the current text in place.
      if (value != null) {
         this.extraField.setText(value.trim());
      }

   }

   /**
    * These static accessors let other classes in the package reach private state of a given panel.
    */
   static JPasswordField getPasswordField(LoginPanel2 panel) {
      return panel.passwordField;
   }

   static JPasswordField getConfirmField(LoginPanel2 panel) {
      return panel.confirmField;
   }

   static int getFailedAttempts(LoginPanel2 panel) {
      return panel.failedAttempts;
   }

   static JButton getToggleButton(LoginPanel2 panel) {
      return panel.toggleButton;
   }

   // decodes the string table from two packed, length-prefixed blocks
   static {
      // Each block walks its packed string in chunks. Every char in a chunk is XORed with a key
      // from a seven-value cycle combined with the block's constant, and the result is interned
      // and appended to table.
      String[] table = new String[20];
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      // The first chunk's length comes from this initial value, 9; each later length is read from
      // the packed string itself.
      char chunkLength = '\t';
      int offset = -1;

      while(true) {
         ++offset;
         char[] chars = packed.substring(offset, Math.min(offset + chunkLength, packedLength)).toCharArray();
         for (int index = 0; index < chars.length; ++index) {
            int key;
            // The key depends only on the position within the chunk: for example, position 8 gives
            // 8 % 7 = 1 and so key 55.
            switch(index % 7) {
            case 0:
               key = 61;
               break;
            case 1:
               key = 55;
               break;
            case 2:
               key = 144;
               break;
            case 3:
               key = 94;
               break;
            case 4:
               key = 222;
               break;
            case 5:
               key = 181;
               break;
            default:
               key = 134;
               break;
            }

            chars[index] = (char)(chars[index] ^ (190 ^ key));
         }

         table[count++] = (new String(chars)).intern();
         // offset moves past the chunk; if it is still inside the string, the char there is the
         // next chunk's length, and the ++offset at the loop top steps over it.
         if ((offset += chunkLength) < packedLength) {
            chunkLength = packed.charAt(offset);
            continue;
         }

         break;
      }

      // The second block uses the same key cycle with constant 173 and a first chunk length of 30,
      // and count keeps rising, so its entries follow the first block's in table.
      packed = "";
      packedLength = packed.length();
      chunkLength = '\u001e';
      offset = -1;

      while(true) {
         ++offset;
         char[] chars = packed.substring(offset, Math.min(offset + chunkLength, packedLength)).toCharArray();
         for (int index = 0; index < chars.length; ++index) {
            int key;
            switch(index % 7) {
            case 0:
               key = 61;
               break;
            case 1:
               key = 55;
               break;
            case 2:
               key = 144;
               break;
            case 3:
               key = 94;
               break;
            case 4:
               key = 222;
               break;
            case 5:
               key = 181;
               break;
            default:
               key = 134;
               break;
            }

            chars[index] = (char)(chars[index] ^ (173 ^ key));
         }

         table[count++] = (new String(chars)).intern();
         if ((offset += chunkLength) < packedLength) {
            chunkLength = packed.charAt(offset);
            continue;
         }

         break;
      }

      // The field is assigned only after both blocks finish, so every index is filled before any
      // instance reads it.
      stringTable = table;
   }
}
