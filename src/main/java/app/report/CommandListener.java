/*
 * Closes the owning MainWindow only when an action event's command string equals the stored
 * command; events with any other command are ignored.
 */
package app.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CommandListener implements ActionListener {

	final MainWindow owner;

	CommandListener(MainWindow mainWindow) {
		owner = mainWindow;
	}

	static final String command = "".intern();

	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals(command)) {
			owner.close();
		}
	}
}
