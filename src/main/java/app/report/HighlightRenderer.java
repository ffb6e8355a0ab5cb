package app.report;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JTable;

/**
 * Draws the mark column of a results table: a filled square where the row's period is
 * marked, an outlined one where it is marked in part.
 */
class HighlightRenderer extends StyledCellRenderer {
	private Coverage coverage;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		coverage = value instanceof ValueHolder ? ((ValueHolder) value).getValue() : null;
		return super.getTableCellRendererComponent(table, coverage == null ? value : "", isSelected, hasFocus,
				row, column);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (coverage == null) {
			return;
		}
		g.setColor(SkinTheme.instance.highlightColor);
		switch (ModeMap.SWITCH_MAP[coverage.ordinal()]) {
		case 1:
			g.fillRect(4, 4, 6, 6);
			break;
		case 2:
			g.drawRect(4, 4, 5, 5);
			break;
		default:
			break;
		}
	}
}
