/*
 * Builds a modal about box over the main window, with the skin's name as its title and as a
 * centred label, and one button that closes it.
 */
package app.report;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * The about box: the program's name and a button that closes it.
 */
public class AboutDialog extends JDialog {

	public AboutDialog(AppContext context) {
		super(context, SkinTheme.instance.name, true);
		JPanel panel = new JPanel(new BorderLayout(10, 10));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
		panel.add(new JLabel(SkinTheme.instance.name, SwingConstants.CENTER), BorderLayout.CENTER);
		JButton closeButton = new JButton(UIManager.getString("OptionPane.okButtonText"));
		closeButton.addActionListener(new DialogCloseListener(this));
		JPanel buttons = new JPanel();
		buttons.add(closeButton);
		panel.add(buttons, BorderLayout.SOUTH);
		setContentPane(panel);
		// Enter presses the close button.
		getRootPane().setDefaultButton(closeButton);
		pack();
		setLocationRelativeTo(context);
		// The dialog is modal, so this call blocks until the box closes and the constructor
		// returns only then.
		setVisible(true);
	}
}
