package app.report;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class SelectionPanel extends JPanel implements ActionListener {

	private static final long serialVersionUID = 1291953618002716068L;
	private static final String[] TEXTS;

	static {
		String[] texts = new String[13];
		int count = decode(texts, 0, "", '\u0012', 186);
		decode(texts, count, "", '\u001a', 213);
		TEXTS = texts;
	}

	private ItemHandler handler;
	private String currentName;
	private DateRangePanel positionField;
	private JComboBox listCombo;
	private JComboBox optionCombo = new JComboBox();
	private JButton saveButton = new JButton(Messages.getMessage(TEXTS[11]));
	private JButton backButton = new JButton(Messages.getMessage(TEXTS[10]));
	private JButton nextButton = new JButton(Messages.getMessage(TEXTS[6]));

	/**
	 * Decodes the length-prefixed segments of {@code data} into
	 * {@code target}, starting at {@code count}, and returns the new count.
	 */
	private static int decode(String[] target, int count, String data,
			int firstLength, int key) {
		int length = firstLength;
		int pos = -1;
		while (true) {
			pos++;
			char[] chars = data.substring(pos, Math.min(pos + length, data.length())).toCharArray();
			for (int k = 0; k < chars.length; k++) {
				chars[k] = (char) (chars[k] ^ (key ^ mask(k)));
			}
			target[count++] = new String(chars).intern();
			pos += length;
			if (pos >= data.length())
				return count;
			length = data.charAt(pos);
		}
	}

	private static int mask(int index) {
		switch (index % 7) {
		case 0:
			return 249;
		case 1:
			return 50;
		case 2:
			return 221;
		case 3:
			return 106;
		case 4:
			return 185;
		case 5:
			return 243;
		default:
			return 241;
		}
	}

	public SelectionPanel(ItemHandler handler, List names,
			String currentName, DateRange2 period, int repeat) {
		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
		this.handler = handler;
		this.currentName = currentName;
		JPanel top = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 0));
		listCombo = new JComboBox(names.toArray());
		top.add(listCombo);
		listCombo.setSelectedItem(currentName);
		// an account outside the list (a demo account) stays the one shown, not the list's first
		if (!names.contains(currentName))
			listCombo.setSelectedIndex(-1);
		optionCombo.addItem(Messages.getMessage(TEXTS[8]));
		optionCombo.addItem(Messages.getMessage(TEXTS[9]));
		optionCombo.addItem(Messages.getMessage(TEXTS[2]));
		optionCombo.addItem(Messages.getMessage(TEXTS[0]));
		optionCombo.addItem(Messages.getMessage(TEXTS[1]));
		optionCombo.addItem(Messages.getMessage(TEXTS[12]));
		optionCombo.addItem(Messages.getMessage(TEXTS[4]));
		optionCombo.addItem(Messages.getMessage(TEXTS[5]));
		optionCombo.addItem(Messages.getMessage(TEXTS[7]));
		optionCombo.setMaximumRowCount(10);
		add(top);
		top = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 0));
		positionField = new DateRangePanel(null, period);
		top.add(positionField);
		top.add(new JLabel(Messages.getMessage(TEXTS[3]) + ' ',
				SwingConstants.RIGHT));
		top.add(optionCombo);
		top.add(saveButton);
		top.add(Box.createRigidArea(new Dimension(10, 0)));
		top.add(backButton);
		top.add(nextButton);
		add(top);
		saveButton.addActionListener(this);
		backButton.addActionListener(this);
		nextButton.addActionListener(this);
		setPosition(period);
		setOptionIndex(repeat);
		saveButton.requestFocus();
	}

	public void actionPerformed(ActionEvent e) {
		JButton button = (JButton) e.getSource();
		if (button == saveButton) {
			if (!Environment.INSTANCE.check(getPosition(), true, null))
				return;
			handler.accept(getSelectedName(), getPosition(), getOptionIndex());
		} else if (button == backButton || button == nextButton) {
			int majorStep = (isSkipSelected()) ? 0
					: isRepeatSelected() ? 1
							: 0;
			int minorStep = (isSkipSelected()) ? 3
					: isRepeatSelected() ? 0
							: 1;
			if (button == backButton) {
				majorStep *= -1;
				minorStep *= -1;
			}
			DateRange2 start = new DateRange2(getPosition()).shiftByDate(
					majorStep, minorStep, 0);
			DateRange2 position = new DateRange2(
					start.start, start.end);
			if (!Environment.INSTANCE.check(position, true, null))
				return;
			int endTime = position.end.index;
			if (endTime > TimeZoneCache
					.forZone(TimeZones.zoneOffsetMinus8Alias)
						.index)
				return;
			setPosition(position);
			handler.accept(getSelectedName(), position, getOptionIndex());
		}
	}

	private boolean isRepeatSelected() {
		return String.valueOf(optionCombo.getSelectedItem()).equals(Messages.getMessage(TEXTS[7]));
	}

	private boolean isSkipSelected() {
		return String.valueOf(optionCombo.getSelectedItem()).equals(Messages.getMessage(TEXTS[5]));
	}

	public String getSelectedName() {
		return (listCombo == null || listCombo.getSelectedItem() == null) ? currentName : listCombo
				.getSelectedItem().toString();
	}

	public DateRange2 getPosition() {
		return positionField.getRange();
	}

	public void setPosition(DateRange2 period) {
		positionField.setRange(period);
	}

	public int getOptionIndex() {
		return Math.max(0, optionCombo.getSelectedIndex());
	}

	public void setOptionIndex(int i) {
		optionCombo.setSelectedIndex(i);
	}

}
