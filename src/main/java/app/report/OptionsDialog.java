/*
 * Modal options dialog that gathers eleven settings panels into a scrollable row of tabs above an
 * OK and Cancel button bar. The AppContext constructor builds the tabs, packs, sets the title,
 * centres the dialog on its owner and shows it, so that constructor returns only after the modal
 * dialog closes. Tab titles, action labels and two content-pane constraints come from the STRINGS
 * table, which the static initializer fills once through unpack. Closing validation goes through
 * canClose, which asks the tabs' own canClose in turn.
 */
package app.report;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class OptionsDialog extends JDialog {

  /**
   * Owner and source of the controller; it stays null with the no-argument constructor, which also
   * builds no tabs.
   */
  private AppContext mainFrame;

  private JTabbedPane tabs;
  
  
  /**
   * Both actions receive this dialog so they can act on it; their labels are looked up through
   * Messages.
   */
  private Action okAction = new CloseAction(this, Messages
      .getMessage(STRINGS[9]));
  
  private Action cancelAction = new CancelAction(this, Messages
	      .getMessage(STRINGS[12]));

  /**
   * Filled once by the static block; its indexes name tab titles, the dialog title, action labels
   * and the two content-pane constraints.
   */
  private static final String[] STRINGS;

  static {
    // Two packed sources go into one table; the count returned by the first call is where the
    // second starts writing, so the second call fills the slots after the first.
    String[] decoded = new String[16];
    int count = unpack("", 13, 2, decoded, 0);
    unpack("", 15, 91, decoded, count);
    STRINGS = decoded;
  }

  // Every chunk after the first is preceded by a char holding its length.
  private static int unpack(String packed, int firstLength, int key, String[] out, int count) {
    int length = packed.length();
    int chunkLength = firstLength;
    int index = 0;
    while (true) {
      // Math.min clips a final chunk whose stated length runs past the end of the text.
      char[] chars = packed.substring(index, Math.min(index + chunkLength, length)).toCharArray();
      for (int i = 0; i < chars.length; i++) {
        int mask;
        // The position restarts at zero for each chunk, because i counts within chars.
        switch (i % 7) {
          case 0:
            mask = 222;
            break;
          case 1:
            mask = 249;
            break;
          case 2:
            mask = 199;
            break;
          case 3:
            mask = 204;
            break;
          case 4:
            mask = 221;
            break;
          case 5:
            mask = 205;
            break;
          default:
            mask = 155;
            break;
        }
        chars[i] = (char) (chars[i] ^ (key ^ mask));
      }
      out[count++] = new String(chars).intern();
      index += chunkLength;
      if (index >= length) {
        return count;
      }
      // The char after a chunk is read as the next chunk's length and then skipped.
      chunkLength = packed.charAt(index);
      index++;
    }
  }

  /**
   * Builds a bare dialog with no tabs or buttons; only the other constructor lays out content.
   */
  public OptionsDialog() throws HeadlessException {
    super();
  }

  /**
   * The dialog is modal on the owner, and setVisible(true) comes last so the dialog is complete
   * before it shows.
   */
  public OptionsDialog(AppContext mainFrame) {
    super(mainFrame, true);
    this.mainFrame = mainFrame;
    buildTabs();
    pack();
    setTitle(Messages.getMessage(STRINGS[0]));

    setLocationRelativeTo(mainFrame);
    setVisible(true);
  }

  
  /**
   * Creates the panels, adds them in tab order and stacks the tabs above the buttons. With a
   * shared title from BasePanel it then binds keys on the owner and returns; otherwise it
   * registers every tab with the controller, adds the close listener and binds keys on the content
   * pane.
   */
  private void buildTabs() {
    tabs = new JTabbedPane();
    tabs.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
    tabs.setTabPlacement(JTabbedPane.TOP);
    tabs.setAutoscrolls(true);
    GeneralPanel generalPanel = new GeneralPanel();
    DisplayPanel displayPanel = new DisplayPanel();
    NetworkPanel networkPanel = new NetworkPanel();
    LoginPanel loginPanel = new LoginPanel();
    PathSettingsPanel pathSettingsPanel = new PathSettingsPanel(mainFrame);
    ValidatedOptionsPanel optionsPanel = new ValidatedOptionsPanel();
    LanguagePanel languagePanel = new LanguagePanel(mainFrame);
    SettingsRowPanel rowSettingsPanel = new SettingsRowPanel(mainFrame);
    ProxyDialog proxyPanel = new ProxyDialog(mainFrame);
    AppearancePanel appearancePanel = new AppearancePanel();
    LookAndFeelPanel lookAndFeelPanel = new LookAndFeelPanel(this);
    
    tabs.addTab(Messages.getMessage(STRINGS[15]), generalPanel);
    tabs.addTab(Messages.getMessage(STRINGS[8]), displayPanel);
    tabs.addTab(Messages.getMessage(STRINGS[4]), networkPanel);
    tabs.addTab(Messages.getMessage(STRINGS[13]), loginPanel);
    tabs.addTab(Messages.getMessage(STRINGS[11]), optionsPanel);
    tabs.addTab(Messages.getMessage(STRINGS[3]), pathSettingsPanel);    
    tabs.addTab(Messages.getMessage(STRINGS[5]), languagePanel);
    tabs.addTab(Messages.getMessage(STRINGS[14]), rowSettingsPanel);
    // Read before the layout work; whether it is null picks which branch ends this method.
    String sharedTitle = BasePanel.getSharedTitle();
    tabs.addTab(Messages.getMessage(STRINGS[2]), proxyPanel);
    tabs.addTab(Messages.getMessage(STRINGS[6]), appearancePanel);
    tabs.addTab(Messages.getMessage(STRINGS[7]), lookAndFeelPanel);

    // the layout positions are hidden: lay the tabs and the buttons out top to bottom
    getContentPane().setLayout(new javax.swing.BoxLayout(getContentPane(), javax.swing.BoxLayout.Y_AXIS));
    getContentPane().add(tabs, STRINGS[10]);
    getContentPane().add(createButtonPanel(), STRINGS[1]);
    // Fixes the width at 600 pixels while keeping the computed height.
    tabs.setPreferredSize(new Dimension(600, tabs.getPreferredSize().height));
    
    if (sharedTitle != null) {
      Platform.bindKeysRecursively(mainFrame);
      return;
    }
    if (mainFrame != null) {
      for (int i = 0; i < tabs.getTabCount(); i++) {
        // Each tab must implement Callback2, or this cast throws ClassCastException.
        mainFrame.getController().addListener((Callback2) tabs.getComponentAt(i));
      }
    }
    addWindowListener(new WindowCloseAdapter(this));
     
    Container contentPane=  getContentPane();
    Platform.bindKeysRecursively(contentPane);
  }
  
  private JPanel createButtonPanel() {
    JPanel panel = new JPanel();
    panel.setLayout(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();
    JPanel buttonPanel = new JPanel();
    
    JButton okButton = new JButton(okAction);
    buttonPanel.add(okButton);
    
    JButton cancelButton = new JButton(cancelAction);
    buttonPanel.add(cancelButton);
    
    c.anchor = GridBagConstraints.EAST;
    c.gridx = 0;
    c.gridy = 0;
    c.weightx = 1;
    c.insets = new Insets(0, 0, 0, 15);
    panel.add(buttonPanel, c);
    return panel;
  }

  
  /**
   * Uses non-short-circuit & so a failing tab does not stop the others from being checked; with a
   * shared title only the first tab is checked. Example: tab results true, false, true give false,
   * after all three calls have run.
   */
  private boolean validateTabs() {
    boolean result = true;
    String sharedTitle = BasePanel.getSharedTitle();
    for (int i = 0; i < tabs.getTabCount(); i++) {
      result = result & validateTab((BasePanel) tabs.getComponentAt(i));
      if (sharedTitle != null) {
        break;
      }
    }
    return result;
  }
  
  private boolean validateTab(BasePanel tab) {
    boolean result = true;
    try {
      // The wait cursor shows while canClose runs. If canClose throws, the trace is printed and
      // the tab counts as passing, because result keeps its initial true.
      tab.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      result = tab.canClose();
      tab.setCursor(Cursor.getDefaultCursor());
    }
    catch (Exception x) {
      x.printStackTrace();
    }

    return result;
  }

  public AppContext getMainFrame() {
    return mainFrame;
  }
  /**
   * Package-level entry for closing validation; it returns false when any checked tab refuses.
   */
  static boolean canClose(OptionsDialog dialog){
	  return dialog.validateTabs(); 
  }
}
