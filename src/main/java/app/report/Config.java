package app.report;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextField;

/**
 * The folder dialog of a settings dialog: a folder field with buttons to
 * browse for it, to put the default folder in, to take back the edit and to
 * close. It shows itself, modal, when created.
 */
public class Config extends JDialog {

	/** Whether the dialog is open; read by its opener after it closes. */
	boolean visible;

	private JTextField textField;

	public Config(AppContext owner) {
		super(owner, true);
		getContentPane().setLayout(new FlowLayout(FlowLayout.LEFT));
		textField = new JTextField(30);
		getContentPane().add(textField);
		addButton("config.browse").addActionListener(new FileChooserListener(this));
		addButton("config.default").addActionListener(new TextResetListener(this));
		addButton("config.reset").addActionListener(new ClickListener(this));
		addButton("config.close").addActionListener(new VisibilityListener(this));
		resetValues();
		pack();
		setLocationRelativeTo(owner);
		setVisible(true);
	}

	private JButton addButton(String key) {
		JButton button = new JButton(Messages.getMessage(key));
		getContentPane().add(button);
		return button;
	}

	boolean isShown() {
		return visible;
	}

	@Override
	public void setVisible(boolean shown) {
		visible = shown;
		super.setVisible(shown);
	}

	/** Puts the folder in use back in the field. */
	void resetValues() {
		textField.setText(Cleanup.getDirectory());
		textField.setToolTipText(textField.getText());
	}

	static JTextField getTextField(Config config) {
		return config.textField;
	}
}
