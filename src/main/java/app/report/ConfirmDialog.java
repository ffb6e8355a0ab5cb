/*
 * Edits a manual amount: either a new one made through the registry or one passed in. The amount
 * is kept as the item's name, and the day as its date. The constructor builds the modal dialog and
 * shows it, so it returns only once the dialog has closed. canClose checks both fields without
 * changing anything, and getContent writes them back into the same item and returns it.
 */
package app.report;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The editor of a manual amount (ClockInstrument): its amount and the day it
 * is dated. OK (ApplyAction) keeps it in the saved accounts.
 */
public class ConfirmDialog extends JDialog {

	/**
	 * One pattern formats the day shown in the field and parses it back in canClose and
	 * getContent, so the field must keep this shape.
	 */
	private static final String DATE_PATTERN = "yyyy-MM-dd";

	private final ClockInstrument item;
	private final JTextField amountField = new JTextField(12);
	private final JTextField dateField = new JTextField(12);

	/** a new manual amount */
	public ConfirmDialog(AppContext owner) {
		this(owner, newItem());
	}

	public ConfirmDialog(AppContext owner, ClockInstrument item) {
		super(owner, Messages.getMessage("amount"), true);
		this.item = item;
		// A new item has an empty name, so its amount field starts blank.
		amountField.setText(item.getName());
		dateField.setText(item.getDate().format(DATE_PATTERN));

		JPanel fields = new JPanel(new GridLayout(2, 2, 5, 5));
		fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		fields.add(new JLabel(Messages.getMessage("amount")));
		fields.add(amountField);
		fields.add(new JLabel(Messages.getMessage("date")));
		fields.add(dateField);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton okButton = new JButton(new ApplyAction(this, Messages.getMessage("ok")));
		buttons.add(okButton);
		buttons.add(new JButton(new DismissAction(this, Messages.getMessage("cancel"))));
		getRootPane().setDefaultButton(okButton);
		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(owner);
		setVisible(true);
	}

	private static ClockInstrument newItem() {
		ClockInstrument item = (ClockInstrument) Registry2.getInstance().create(ClockInstrument.class.getSimpleName());
		item.setName("");
		return item;
	}

	/** whether the amount is a number and the day a date; else says so */
	static boolean canClose(ConfirmDialog dialog) {
		try {
			// The parsed values are thrown away; only whether either parse throws matters.
			NumericParser.parseDouble(dialog.amountField.getText());
			Key.parse(dialog.dateField.getText(), DATE_PATTERN);
			return true;
		} catch (Exception e) {
			JOptionPane.showMessageDialog(dialog, Messages.getMessage("amount.invalid"), dialog.getTitle(),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}

	/** the manual amount as entered */
	public Object getContent() {
		// The trimmed text is stored as typed, not the parsed number, so its format is kept.
		item.setName(amountField.getText().trim());
		try {
			Key date = Key.parse(dateField.getText(), DATE_PATTERN);
			item.setDate(date.year, date.month, date.day);
		} catch (java.text.ParseException e) {
			// A bad day is only logged: the item keeps its former date, while its amount is still
			// updated.
			Log.logThrowable(e);
		}
		return item;
	}
}
