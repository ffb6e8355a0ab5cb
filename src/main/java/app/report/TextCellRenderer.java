package app.report;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class TextCellRenderer extends JLabel
  implements TableCellRenderer
{
  private static final long serialVersionUID = 1L;
  private static final String fontName;

  // Decodes the packed font name.
  static
  {
    char[] chars = "".toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int mask;
      switch (i % 7)
      {
      case 0:
        mask = 177;
        break;
      case 1:
        mask = 198;
        break;
      case 2:
        mask = 224;
        break;
      case 3:
        mask = 219;
        break;
      case 4:
        mask = 203;
        break;
      case 5:
        mask = 236;
        break;
      default:
        mask = 4;
        break;
      }
      chars[i] = (char) (chars[i] ^ (216 ^ mask));
    }
    fontName = new String(chars).intern();
  }

  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
    setText(new StringBuilder().append(" ").append(value == null ? "" : value.toString()).toString());
    setToolTipText(value == null ? null : value.toString());
    setFont(new Font(fontName, 2, 12));
    setHorizontalAlignment(2);
    return this;
  }
}
