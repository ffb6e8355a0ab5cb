package app.report;

import javax.swing.JDialog;

/**
 * A dialog of the main window that edits settings: OK applies them, Save
 * keeps them, Cancel closes when confirmClose agrees, and a change of a choice
 * refreshes its state. Nothing in the program creates one yet.
 */
public abstract class Authenticator2 extends JDialog {

	boolean visible;

	private final AppContext owner;

	protected Authenticator2(AppContext owner) {
		super(owner, true);
		this.owner = owner;
	}

	public abstract void apply();

	public abstract boolean confirmClose();

	public abstract void refreshState();

	public abstract void save();

	/** the window the folder settings (Config) open over */
	static AppContext configOf(Authenticator2 dialog) {
		return dialog.owner;
	}
}
