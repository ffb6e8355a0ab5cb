package app.report;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * The licence of the program. This build holds no licence key and can accept
 * none, so every check refuses; a refused check can show the notice that
 * names what the licence unlocks.
 */
public final class Licence {

	public static final Licence INSTANCE = new Licence();

	private Licence() {
	}

	/**
	 * Whether the program is licensed: never in this build. When asked to, a
	 * refusal shows the notice over the main window.
	 */
	public boolean isValid(boolean notify) {
		if (notify) {
			showNotice(AppContext.getInstance());
		}
		return false;
	}

	/**
	 * Shows the notice that the chosen period needs a licence.
	 */
	public void showNotice(Component owner) {
		JOptionPane.showMessageDialog(owner, Messages.getMessage("licence.notice"),
				Messages.getMessage("licence.title"), JOptionPane.INFORMATION_MESSAGE);
	}
}
