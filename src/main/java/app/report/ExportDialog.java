/*
 * Builds and shows a modal dialog holding a period panel and a file field prefilled as
 * start_end.csv in the chooser's current folder. Because showing it blocks inside the constructor,
 * callers read selection() and getWriter only after it closes. getWriter stays null until apply()
 * has run.
 */
package app.report;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * Asks for a period and a file, and writes the figures of the period to the file.
 */
public class ExportDialog extends JDialog {
	private final DateRangePanel rangePanel;
	private final JTextField fileField = new JTextField(30);
	private ExportWriter writer;

	public ExportDialog(AppContext context, ViewMenuBar menuBar, DateRange2 range) {
		super(context, SkinTheme.instance.name, true);
		rangePanel = new DateRangePanel(null, range);
		fileField.setText(new File(menuBar.fileChooser.getCurrentDirectory(), range.start + "_" + range.end + ".csv").getPath());
		JPanel panel = new JPanel(new BorderLayout(5, 5));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panel.add(rangePanel, BorderLayout.NORTH);
		panel.add(fileField, BorderLayout.CENTER);
		JButton okButton = new JButton(UIManager.getString("OptionPane.okButtonText"));
		okButton.addActionListener(new ApplyCloseListener(this));
		JButton cancelButton = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
		cancelButton.addActionListener(new CloseDialogListener(this));
		JPanel buttons = new JPanel();
		buttons.add(okButton);
		buttons.add(cancelButton);
		panel.add(buttons, BorderLayout.SOUTH);
		setContentPane(panel);
		// Enter anywhere in the dialog presses OK.
		getRootPane().setDefaultButton(okButton);
		pack();
		setLocationRelativeTo(context);
		// For a modal dialog, setVisible blocks until the dialog is hidden, so the constructor
		// returns only after the user closes it.
		setVisible(true);
	}

	/**
	 * Takes the chosen file as the place to write to.
	 */
	public void apply() {
		// Only the path is kept here; nothing is written until the writer's write is called.
		writer = new ExportWriter(fileField.getText().trim());
	}

	/**
	 * The chosen period.
	 */
	public DateRange2 selection() {
		return rangePanel.getRange();
	}

	static ExportWriter getWriter(ExportDialog dialog) {
		return dialog.writer;
	}
}
