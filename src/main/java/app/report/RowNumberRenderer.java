package app.report;

import javax.swing.SwingConstants;

/**
 * Draws the number of a row beside a table, in the look of the table's header.
 */
class RowNumberRenderer extends HeaderRenderer {

	RowNumberRenderer() {
		setHorizontalAlignment(SwingConstants.CENTER);
	}
}
