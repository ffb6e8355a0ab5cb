/*
 * Table cell renderer that pads every cell by 2 pixels left and right. When AppContext.getRules()
 * is non-null, it also gives TextValue cells theme colours and a bold font, stripes other
 * unselected rows, and shows a hand cursor for the focused cell in column 3.
 */
package app.report;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

public class StyledCellRenderer extends DefaultTableCellRenderer {

  private Border cellBorder = BorderFactory.createEmptyBorder(0, 2, 0, 2);

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value,
      boolean isSelected, boolean hasFocus, int row, int column) {
	CalendarRule[] body=AppContext.getRules();
	// The returned component is this renderer, so the colour setters called below restyle it.
	Component component = super.getTableCellRendererComponent(table, value,
        isSelected, hasFocus, row, column);

    if (body!=null) {
      if (value instanceof TextValue) {
        applyThemeStyle();
      }
      else if (!isSelected) {
        applyStripe(row);
      }
      if (hasFocus && column==3) {
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
      }
    }

    ((JLabel) component).setBorder(cellBorder);
    return component;
  }

  private void applyThemeStyle() {
    setForeground(SkinTheme.instance.tabBackgroundColor);
    setBackground(SkinTheme.instance.accentColor);
    setFont(SkinTheme.getBoldFont());
  }

  /**
   * With rules present, the foreground is the link hover colour, even rows get the tab text colour
   * as background and odd rows the header background colour; row 4 counts as even and row 5 as
   * odd. Without rules only the background changes, to the link hover colour.
   */
  private void applyStripe(int row) {
	CalendarRule[] rules=AppContext.getRules();
	Color theme= SkinTheme.instance.linkHoverColor;
	if (rules!=null){
		setForeground(theme);
		if (row % 2 == 0) {
			setBackground(SkinTheme.instance.tabTextColor);
			return;
		}
		theme=SkinTheme.instance.headerBackgroundColor;
	}
    setBackground(theme);
  }

}
