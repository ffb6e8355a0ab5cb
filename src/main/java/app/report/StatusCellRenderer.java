/*
 * Renders table cells as a label. TextValue cells are styled as headers, other rows get
 * alternating backgrounds, and BaseAccrual cells get a small marker chosen by the accrual's state
 * and selection. One instance serves every cell. getTableCellRendererComponent records state,
 * selection and highlighted, and paintComponent reads them when the table paints the returned
 * component.
 */
package app.report;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public final class StatusCellRenderer extends JLabel
  implements TableCellRenderer
{
  private int state = 0;
  private boolean selected = false;
  private static final Color blackColor = Color.BLACK;
  private static final Color redColor = Color.RED;
  private static final Color borderColor = SkinTheme.instance.highlightColor;
  private boolean highlighted;

  public StatusCellRenderer()
  {
    setOpaque(true);
  }

  public void setState(int newState, boolean isSelected)
  {
    state = newState;
    selected = isSelected;
  }

  @Override
  public void paintComponent(Graphics g)
  {
    CalendarRule[] rules = AppContext.getRules();
    super.paintComponent(g);
    if (rules == null) {
      if (highlighted) paintOutline(g, redColor);
      return;
    }
    if (!highlighted) return;
    // State 2 fills the square, black when selected and background otherwise, then falls into case
    // 1 to add the border-colour outline. States 4 and 8 fill it with the border colour or red,
    // and 0 blanks it. Any other state draws a red outline only when bit 0x80 is set; for example
    // 0x81 gets an outline and 0x03 gets nothing.
    switch (state)
      {
      case 2:
        if (selected) {
          paintSquare(g, blackColor);
        } else {
          paintSquare(g, getBackground());
        }
        // falls through: the square also gets the outline
      case 1:
        paintOutline(g, borderColor);
        break;
      case 4:
        paintSquare(g, borderColor);
        break;
      case 0:
        paintSquare(g, getBackground());
        break;
      case 8:
        paintSquare(g, redColor);
        break;
      default:
        if ((state & 0x80) != 0) paintOutline(g, redColor);
      }
  }

  private void paintSquare(Graphics g, Color color)
  {
    // Fills the whole cell with the background first, which also covers any text super painted,
    // then draws the 5x5 square at (4,4).
    Dimension size = getSize();
    g.setColor(getBackground());
    g.fillRect(0, 0, size.width, size.height);
    g.setColor(color);
    g.fillRect(4, 4, 5, 5);
  }

  private void paintOutline(Graphics g, Color color)
  {
    // Draws only the outline over what is already painted. drawRect with width 5 covers 6 pixels,
    // one more than the filled square.
    g.setColor(color);
    g.drawRect(4, 4, 5, 5);
  }

  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
    CalendarRule[] rules = AppContext.getRules();
    if ((value instanceof TextValue)) {
      applyHeaderStyle();
      if (rules == null) applyRowStyle(row);
    }
    else {
      applyRowStyle(row);
    }
    // The renderer is shared, so highlighted must be reset to false for non-accrual cells.
    // Otherwise the previous cell's marker would be drawn again.
    if (((value instanceof BaseAccrual)) || (rules == null))
    {
      BaseAccrual accrual = (BaseAccrual)value;
      setState(accrual.getState(), accrual.selected);
      highlighted = true;
      if (rules != null) return this;
    }
    highlighted = false;
    return this;
  }

  private void applyHeaderStyle() {
    setForeground(SkinTheme.instance.tabBackgroundColor);
    setBackground(SkinTheme.instance.accentColor);
    setFont(SkinTheme.getBoldFont());
  }

  private void applyRowStyle(int row)
  {
    CalendarRule[] rules = AppContext.getRules();
    Color color = SkinTheme.instance.linkHoverColor;
    if (rules != null) {
      setForeground(color);
      // Even rows use the tab text colour and odd rows the header background colour; for example,
      // row 3 gets headerBackgroundColor.
      if (row % 2 == 0) {
        setBackground(SkinTheme.instance.tabTextColor);
        return;
      }
      color = SkinTheme.instance.headerBackgroundColor;
    }
    setBackground(color);
  }
}
