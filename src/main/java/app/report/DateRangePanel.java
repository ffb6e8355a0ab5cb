/*
 * Pairs two date pickers as the start and end of a range, with a localized label before each, and
 * converts between the pickers and a DateRange2. actionPerformed reads both pickers into a new
 * range and passes it to the callback. A static int array, set by setFlags and read by getFlags,
 * is shared with DatePickerPanel, which checks it to choose its branches. The static initializer
 * sets it to null before the label texts are built.
 */
package app.report;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class DateRangePanel extends JPanel
  implements ActionListener
{
  private DatePickerPanel startPicker;
  private DatePickerPanel endPicker;
  private RangeListener callback;
  private static int[] cachedFlags;
  private static final String[] texts;

  // Decodes the packed label texts.
  static
  {
    String[] decoded = new String[2];
    int count = 0;
    setFlags(null);
    String packed = "";
    int packedLength = packed.length();
    char partLength = '\u001a';
    int pos = -1;
    while (true)
    {
      pos++;
      char[] chars = packed.substring(pos, Math.min(pos + partLength, packedLength)).toCharArray();
      for (int i = 0; i < chars.length; i++)
      {
        int mask;
        switch (i % 7)
        {
        case 0:
          mask = 83;
          break;
        case 1:
          mask = 130;
          break;
        case 2:
          mask = 177;
          break;
        case 3:
          mask = 119;
          break;
        case 4:
          mask = 51;
          break;
        case 5:
          mask = 75;
          break;
        default:
          mask = 80;
          break;
        }
        chars[i] = (char) (chars[i] ^ (229 ^ mask));
      }
      decoded[count++] = new String(chars).intern();
      if ((pos += partLength) >= packedLength) break;
      partLength = packed.charAt(pos);
    }
    texts = decoded;
  }

  public DateRangePanel(RangeListener listener, DateRange2 range) {
    int[] flags = getFlags();
    setLayout(new FlowLayout(1, 1, 1));
    callback = listener;
    startPicker = new DatePickerPanel(range.start);
    endPicker = new DatePickerPanel(range.end);

    // Each label's text is looked up through Messages with a decoded key. Alignment 4 is
    // SwingConstants.RIGHT, so the text sits against the picker that follows.
    add(new JLabel(Messages.getMessage(texts[0]), 4));
    add(startPicker);
    add(new JLabel(Messages.getMessage(texts[1]), 4));
    add(endPicker);
    // Selects the range dates here, because the DatePickerPanel constructor does not select the
    // date it is given.
    setRange(range);
    if (CalendarRule.getState() == null) setFlags(new int[3]);
  }

  public void actionPerformed(ActionEvent event) {
    callback.rangeChanged(getRange());
  }

  public DateRange2 getRange() {
    return new DateRange2(startPicker.getDate(), endPicker.getDate());
  }

  /**
   * Each picker selects by index, so a date before 2003 or after the last listed year makes
   * setSelectedIndex throw.
   */
  public void setRange(DateRange2 range) {
    startPicker.updateDate(range.start);
    endPicker.updateDate(range.end);
  }

  /**
   * The array is static, so every panel and picker sees the last value set.
   */
  public static void setFlags(int[] flags) {
    cachedFlags = flags;
  }

  public static int[] getFlags() {
    return cachedFlags;
  }
}
