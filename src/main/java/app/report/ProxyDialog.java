package app.report;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.net.Authenticator;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.commons.lang.StringUtils;

public class ProxyDialog extends BasePanel implements Configurable {
  private JTextField serverField;
  private JTextField serverPortField;
  private JTextField userField;
  private JTextField passwordField;
  private JTextField proxyField;
  private JTextField proxyPortField;
  private JTextField realmField;
  private JTextField domainField;

  private String serverText;
  private String proxyText;
  private String userText;
  private String realmText;
  private String passwordText;
  private String domainText;

  private JButton connectButton;
  private JButton testButton;
  private ProxyTester authThread;
  private Authenticator savedAuthenticator;

  static final String[] strings4;

  // decodes the table of message keys and preference names
  static {
    String[] decoded = new String[20];
    int count = 0;
    String string4 = "";
    int string4Length = string4.length();
    char c = '\u0013';
    int string4I = -1;
    while (true) {
      char[] chars = string4.substring(++string4I, Math.min(string4I + c, string4Length)).toCharArray();
      for (int i = 0; i < chars.length; ++i) {
        int mask;
        switch (i % 7) {
          case 0: mask = 24; break;
          case 1: mask = 37; break;
          case 2: mask = 141; break;
          case 3: mask = 83; break;
          case 4: mask = 208; break;
          case 5: mask = 251; break;
          default: mask = 209; break;
        }
        chars[i] ^= 54 ^ mask;
      }
      decoded[count++] = new String(chars).intern();
      if ((string4I += c) >= string4Length)
        break;
      c = string4.charAt(string4I);
    }
    string4 = "";
    string4Length = string4.length();
    c = '\u0015';
    string4I = -1;
    while (true) {
      char[] chars = string4.substring(++string4I, Math.min(string4I + c, string4Length)).toCharArray();
      for (int i = 0; i < chars.length; ++i) {
        int mask;
        switch (i % 7) {
          case 0: mask = 24; break;
          case 1: mask = 37; break;
          case 2: mask = 141; break;
          case 3: mask = 83; break;
          case 4: mask = 208; break;
          case 5: mask = 251; break;
          default: mask = 209; break;
        }
        chars[i] ^= 39 ^ mask;
      }
      decoded[count++] = new String(chars).intern();
      if ((string4I += c) >= string4Length)
        break;
      c = string4.charAt(string4I);
    }
    strings4 = decoded;
  }

  public ProxyDialog(AppContext context_) {
    super(context_);
    onClose();
    onOpen();
  }

  @Override
  public void onClose() {
    setTitle(strings4[18]);
    setLayout(new FlowLayout(FlowLayout.LEFT));
    JPanel panel = new JPanel();
    panel.setLayout(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
  
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.EAST;
    gbc.insets = new Insets(5, 5, 5, 5);
    gbc.weightx = 0.1;
    panel.add(new JLabel(Messages.getMessage(strings4[6])), gbc);

    gbc.gridx++;
    gbc.gridwidth = 1;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    serverField = new JTextField();
    gbc.weightx = 0.5;
    panel.add(serverField, gbc);
    serverField.setPreferredSize(new Dimension(200, serverField.getPreferredSize().height));

    gbc.gridx++;
    gbc.weightx = 0;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = new Insets(5, 5, 5, 5);
    gbc.anchor = GridBagConstraints.EAST;
    panel.add(new JLabel(Messages.getMessage(strings4[1])), gbc);

    gbc.gridx++;
    gbc.gridwidth = 1;
    gbc.weightx = 0.7;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    serverPortField = new JTextField();
    panel.add(serverPortField, gbc);
    serverPortField.setPreferredSize(new Dimension(50, serverPortField.getPreferredSize().height));

    gbc.gridx++;
    gbc.gridwidth = 1;
    gbc.weightx = 0.0;
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.fill = GridBagConstraints.HORIZONTAL;

    SubmitAction action = new SubmitAction(this);
    connectButton = new JButton(action);
    connectButton.setText(Messages.getMessage(strings4[8]));
    panel.add(connectButton, gbc);

    //user name
    gbc.gridx = 0;
    gbc.gridy = 2;
    gbc.weightx = 0.0;
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.EAST;
    gbc.insets = new Insets(5, 5, 5, 5);
    panel.add(new JLabel(Messages.getMessage(strings4[17])), gbc);
    gbc.gridx = 1;
    gbc.gridwidth = 1;
    gbc.weightx = 0.5;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    userField = new JTextField();
    panel.add(userField, gbc);

    //password
    gbc.gridx = 0;
    gbc.gridy = 3;
    gbc.weightx = 0.0;
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.EAST;
    gbc.insets = new Insets(5, 5, 5, 5);
    panel.add(new JLabel(Messages.getMessage(strings4[3])), gbc);
    gbc.gridx = 1;
    gbc.gridwidth = 1;
    gbc.weightx = 0.5;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.anchor = GridBagConstraints.WEST;
    passwordField = new JTextField("");
    panel.add(passwordField, gbc);
    gbc.gridx = 2;
    gbc.gridwidth = 1;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 0.5;
    panel.add(new JLabel(""), gbc);

    addRows(panel, gbc);

    add(panel);

    if (CalendarRule.getState() == null)
      BasePanel.setSharedTitle(strings4[2]);
  }

  private void addRows(JPanel panel, GridBagConstraints gbc) {
    gbc.gridx = 0;
    ++gbc.gridy;
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.EAST;
    gbc.insets = new Insets(15, 5, 5, 5);
    gbc.weightx = 0.1;
    panel.add(new JLabel(Messages.getMessage(strings4[7])), gbc);

    gbc.gridx++;
    gbc.gridwidth = 1;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    proxyField = new JTextField();
    gbc.weightx = 0.5;
    panel.add(proxyField, gbc);
    proxyField.setPreferredSize(new Dimension(200, proxyField.getPreferredSize().height));

    gbc.gridx++;
    gbc.weightx = 0;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = new Insets(15, 5, 5, 5);
    gbc.anchor = GridBagConstraints.EAST;
    panel.add(new JLabel(Messages.getMessage(strings4[5])), gbc);

    gbc.gridx++;
    gbc.gridwidth = 1;
    gbc.weightx = 1.0;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    proxyPortField = new JTextField();
    panel.add(proxyPortField, gbc);
    proxyPortField.setPreferredSize(new Dimension(50, proxyPortField.getPreferredSize().height));

    gbc.gridx++;
    gbc.gridwidth = 1;
    gbc.weightx = 0.0;
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.fill = GridBagConstraints.HORIZONTAL;

    SaveAction action = new SaveAction(this);
    testButton = new JButton(action);
    testButton.setText(Messages.getMessage(strings4[8]));
    panel.add(testButton, gbc);

    //realm
    gbc.gridx = 0;
    gbc.gridy++;
    gbc.weightx = 0.0;
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.EAST;
    gbc.insets = new Insets(5, 5, 5, 5);
    panel.add(new JLabel(Messages.getMessage(strings4[11])), gbc);
    gbc.gridx = 1;
    gbc.gridwidth = 1;
    gbc.weightx = 0.5;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    realmField = new JTextField();
    panel.add(realmField, gbc);

    //domain
    gbc.gridx = 0;
    gbc.gridy++;
    gbc.weightx = 0.0;
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.EAST;
    gbc.insets = new Insets(5, 5, 5, 5);
    panel.add(new JLabel(Messages.getMessage(strings4[16])), gbc);
    gbc.gridx = 1;
    gbc.gridwidth = 1;
    gbc.weightx = 0.5;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.anchor = GridBagConstraints.WEST;
    domainField = new JTextField("");
    panel.add(domainField, gbc);
    gbc.gridx = 2;
    gbc.gridwidth = 1;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 0.5;
    panel.add(new JLabel(""), gbc);

    add(panel);

    addListeners();
  }

  private void addListeners() {
    serverField.addKeyListener(new FieldKeyListener(this));
    proxyField.addKeyListener(new ProxyKeyListener(this));
  }

  @Override
  public void onOpen() {
    super.onOpen();
    boolean shared = BasePanel.getSharedTitle() != null;
    serverField.setText(Prefs.get(strings4[15], systemProperty(strings4[15])));
    serverPortField.setText(Prefs.get(strings4[13], systemProperty(strings4[13])));
    userField.setText(Prefs.get(strings4[4], systemProperty(strings4[4])));
    passwordField.setText(Prefs.get(strings4[19], systemProperty(strings4[19])));
    proxyField.setText(Prefs.get(strings4[12], systemProperty(strings4[12])));
    proxyPortField.setText(Prefs.get(strings4[14], systemProperty(strings4[14])));
    realmField.setText(Prefs.get(strings4[9], systemProperty(strings4[9])));
    domainField.setText(Prefs.get(strings4[0], systemProperty(strings4[0])));

    serverText = serverField.getText().trim();
    proxyText = proxyField.getText().trim();
    userText = userField.getText().trim();
    realmText = realmField.getText().trim();
    passwordText = passwordField.getText().trim();
    domainText = domainField.getText().trim();
    boolean b = serverField.getText().equals("");
    if (!shared)
      b = !b;
    connectButton.setEnabled(b);
    b = proxyField.getText().equals("");
    if (!shared)
      b = !b;
    testButton.setEnabled(b);
  }

  // a setting's system property; a key that the string table hides names none
  private static String systemProperty(String key) {
    return StringUtils.isEmpty(key) ? "" : System.getProperty(key, "");
  }

  @Override
  public boolean canClose() {
    Prefs.put(strings4[15], serverField.getText().trim());
    Prefs.put(strings4[13], serverPortField.getText().trim());
    boolean shared = BasePanel.getSharedTitle() != null;
    Prefs.put(strings4[4], userField.getText().trim());
    Prefs.put(strings4[19], passwordField.getText().trim());
    Prefs.put(strings4[12], proxyField.getText().trim());
    Prefs.put(strings4[14], proxyPortField.getText().trim());
    Prefs.put(strings4[9], realmField.getText().trim());
    Prefs.put(strings4[0], domainField.getText().trim());

    ProxyManager.applySettings();

    boolean b = fieldsMatch();
    if (shared)
      return b;
    if (b)
      JOptionPane.showMessageDialog(context, Messages.getMessage(strings4[10]), Messages.getMessage(strings4[18]), JOptionPane.WARNING_MESSAGE);
    return true;
  }

  // true when server and proxy are set and a credential field differs from the loaded value
  private boolean fieldsMatch() {
    boolean shared = BasePanel.getSharedTitle() != null;
    boolean b = serverText.equals("");
    if (shared)
      return b;
    if (b)
      return false;
    b = proxyText.equals("");
    if (b)
      return false;
    b = userText.equals(userField.getText().trim());
    if (!b)
      return true;
    b = realmText.equals(realmField.getText().trim());
    if (!b)
      return true;
    b = passwordText.equals(passwordField.getText().trim());
    if (!b)
      return true;
    b = domainText.equals(domainField.getText().trim());
    if (!b)
      return true;
    return false;
  }

  @Override
  public void execute() {
  }

  private void authenticate(String url, String proxy, String port) {
    setButtonsEnabled(false);
    savedAuthenticator = ProxyManager.getAuthenticator();

    Authenticator authenticator = new ProxyAuthenticator(userField.getText().trim(), passwordField.getText().trim(), realmField.getText().trim(), domainField.getText().trim(), proxy);
    Authenticator.setDefault(authenticator);
    authThread = new ProxyTester(this, url, proxy, port);
    authThread.addListener(this);
    authThread.start();
  }

  private void setButtonsEnabled(boolean b) {
    boolean shared = BasePanel.getSharedTitle() != null;
    connectButton.setEnabled(
      shared ? b :
      !b || serverField.getText().trim().equals("") ? false : true);
    testButton.setEnabled(
      shared ? b :
      !b || proxyField.getText().trim().equals("") ? false : true);
  }

  public void testFinished() {
    Authenticator.setDefault(savedAuthenticator);
    setButtonsEnabled(true);
  }

  static JTextField getServerField(ProxyDialog pd) {
    return pd.serverField;
  }

  static JTextField getServerPortField(ProxyDialog pd) {
    return pd.serverPortField;
  }

  static void startAuthentication(ProxyDialog pd, String url, String proxy, String port) {
    pd.authenticate(url, proxy, port);
  }

  static JTextField getProxyField(ProxyDialog pd) {
    return pd.proxyField;
  }

  static JTextField getProxyPortField(ProxyDialog pd) {
    return pd.proxyPortField;
  }

  static JButton getConnectButton(ProxyDialog pd) {
    return pd.connectButton;
  }

  static JButton getTestButton(ProxyDialog pd) {
    return pd.testButton;
  }
}
