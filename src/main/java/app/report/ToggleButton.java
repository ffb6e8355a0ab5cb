package app.report;

import javax.swing.AbstractButton;

/**
 * The ToggleButton holds a label and a selected state.
 * 
 */
public class ToggleButton extends AbstractButton {
	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;
	
	/** The button label. */
	private String text;

	/** Is this button selected (toggled down)? */
	private boolean selected;

	/**
	 * Constructor to create ToggleButton objects.
	 *
	 * @param text the label displayed by the button.
	 * @param selected true if the button is initially selected and false otherwise.
	 */
	public ToggleButton(String text, boolean selected) {
		this.text = text;
		this.selected = selected;
	}

	/**
	 * Gets the selected state of the button.
	 *
	 * @return the selected true if the button is toggled down.
	 */
	@Override
	public boolean isSelected() {
		return selected;
	}

	/**
	 * Sets the selected state of the button.
	 *
	 * @param b true if the button is toggled down.
	 */
	@Override
	public void setSelected(boolean b) {
		selected = b;
	}

	/**
	 * Returns the label of the button.
	 *
	 * @return the label.
	 */
	@Override
	public String toString() {
		return text;
	}
}
