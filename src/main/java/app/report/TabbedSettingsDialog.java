package app.report;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The account editor: the kind of source and the account's name
 * (SelectionPanel2), its login (LoginPanel2), OK and Cancel. A new account is
 * made from the chosen kind; OK keeps it in the saved accounts.
 */
public class TabbedSettingsDialog extends JDialog {

	// opaque guard: non-null on the normal path
	private static CalendarRule[] resources;

	static {
		setResources(new CalendarRule[4]);
	}

	private final Session2 session;
	private SelectionPanel2 editorTab;
	private LoginPanel2 loginPanel;
	private boolean accepted;

	/** a new account */
	public TabbedSettingsDialog(AppContext owner) {
		this(owner, null, true);
	}

	/** edits an account */
	public TabbedSettingsDialog(AppContext owner, Session2 session, boolean create) {
		super(owner, Messages.getMessage("account"), true);
		this.session = session;
		buildComponents();
		open(owner);
	}

	/** a new account of a kind, with its login filled in */
	public TabbedSettingsDialog(AppContext owner, String kindName, String username, String password,
			String extraValue, boolean create, KeyValue2[] options, String name) {
		super(owner, Messages.getMessage("account"), true);
		this.session = null;
		buildComponents();
		editorTab.setSelectedItemName(kindName);
		loginPanel.setCredentials(username, password);
		loginPanel.setExtraValue(extraValue);
		open(owner);
	}

	private void buildComponents() {
		JPanel panel = new JPanel(new BorderLayout());
		editorTab = new SelectionPanel2(session, panel);
		editorTab.setDialog(this);
		loginPanel = new LoginPanel2(session);
		editorTab.addListener(loginPanel);
		panel.add(editorTab, BorderLayout.NORTH);
		panel.add(loginPanel, BorderLayout.CENTER);
		JTabbedPane tabs = new JTabbedPane();
		tabs.addTab(Messages.getMessage("account"), panel);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton okButton = new JButton(new ConnectAction(this, Messages.getMessage("ok")));
		buttons.add(okButton);
		buttons.add(new JButton(new ExitAction(this, Messages.getMessage("cancel"))));
		getRootPane().setDefaultButton(okButton);
		getContentPane().add(tabs, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
	}

	private void open(AppContext owner) {
		pack();
		setLocationRelativeTo(owner);
		setVisible(true);
	}

	/**
	 * Keeps the account as entered: a new one of the chosen kind, or the edited
	 * one changed. Throws when the entries can't be kept (the dialog stays).
	 */
	public void runOperation() throws Exception {
		String password = loginPanel.getPassword();
		if (!password.equals(loginPanel.getConfirmPassword())) {
			refuse("account.passwordMismatch");
		}
		Session2 account = session;
		if (account == null) {
			account = Registry2.getInstance().create(editorTab.getSelectedItemName());
			if (account == null) {
				refuse("account.noKind");
			}
		}
		String name = editorTab.getText().trim();
		if (name.length() == 0) {
			refuse("account.noName");
		}
		account.setName(name);
		account.setCredentials(loginPanel.getUsername(), password);
		account.setExtraValue(loginPanel.getExtraValue());
		int option = editorTab.getSelectedExtraIndex();
		if (account.hasOptions() && option >= 0 && session == null) {
			account.setCode(account.getOptions()[option].getKey());
		}
		AliasIndex.getInstance().addPage(account);
	}

	private void refuse(String key) {
		String message = Messages.getMessage(key);
		JOptionPane.showMessageDialog(this, message, getTitle(), JOptionPane.ERROR_MESSAGE);
		throw new IllegalArgumentException(message);
	}

	public void setAccepted(boolean accepted) {
		this.accepted = accepted;
	}

	static SelectionPanel2 getEditorTab(TabbedSettingsDialog dialog) {
		return dialog.editorTab;
	}

	public static CalendarRule[] getResources() {
		return resources;
	}

	public static void setResources(CalendarRule[] resources) {
		TabbedSettingsDialog.resources = resources;
	}
}
