/*
 * Shows a date as three combo boxes for year, month and day and converts between box indexes and
 * Key values. Year index 0 is 2003, and month and day index 0 are month 1 and day 1. populateBoxes
 * fills the boxes, selectDate and readDate map a Key to indexes and back, and itemStateChanged
 * passes a freshly read date to the listener on each selection change.
 */
package app.report;

import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JPanel;

public class DatePickerPanel extends JPanel
  implements ItemListener
{
  private JComboBox yearBox = new JComboBox();
  private JComboBox monthBox = new JComboBox();
  private JComboBox dayBox = new JComboBox();
  private DateChangeListener listener;

  public static void populateBoxes(JComboBox years, JComboBox months, JComboBox days)
  {
    Key current = TimeZoneCache.forZone(TimeZones.zoneOffsetMinus8Alias);
    int[] flags = DateRangePanel.getFlags();
    int i = 2003;
    while (true) {
      // Years run from 2003 through the current year of the cached zone key. The label array is
      // indexed from 2000, so 2003 reads yearLabels[3].
      if (i <= current.year) {
        years.addItem(Key.yearLabels[(i - 2000)]);
        i++;
        if (flags != null) break;
        continue;
      }
      // Resets i so the month loop starts at index 0. The month loop does the same for the day
      // loop.
      i = 0;
      break;
    }
    while (true) {
      if (i < Key.monthNames.length) {
        months.addItem(Key.monthNames[i]);
        i++;
        if (flags != null) break;
        continue;
      }
      i = 0;
      break;
    }
    while (i < Key.dayLabels.length) {
      days.addItem(Key.dayLabels[i]);
      i++;
      if (flags != null)
        break;
    }
  }

  public static void selectDate(Key date, JComboBox years, JComboBox months, JComboBox days)
  {
    // Indexes follow the fill order: year 2005 selects index 2, and month 1 selects index 0.
    // JComboBox.setSelectedIndex throws for a year outside the listed range.
    years.setSelectedIndex(date.year - 2003);
    months.setSelectedIndex(date.month - 1);
    days.setSelectedIndex(date.day - 1);
  }

  public void setDate(Key date)
  {
    selectDate(date, yearBox, monthBox, dayBox);
  }

  public static Key readDate(JComboBox years, JComboBox months, JComboBox days)
  {
    int year = years.getSelectedIndex() + 2003;
    int[] flags = DateRangePanel.getFlags();
    int month = months.getSelectedIndex() + 1;
    int day = days.getSelectedIndex() + 1;
    int maxDay = Key.daysInMonth[(month - 1)];
    // With flags null, February in a year divisible by 4 allows 29 days, and a day past the
    // month's end is clamped. For example, day 31 of a 30-day month reads as 30.
    if (flags == null) {
      if ((month == 2) && (year % 4 == 0)) maxDay = 29;
      day = day > maxDay ? maxDay : day;
    } else {
      day = month > 2 ? maxDay : day;
    }
    return Key.of(year, month, day);
  }

  public DatePickerPanel(Key date)
  {
    int[] flags = DateRangePanel.getFlags();
    setLayout(new FlowLayout(1, 1, 2));
    // The boxes must be filled before any date is selected, because selection works by index.
    populateBoxes(yearBox, monthBox, dayBox);
    add(yearBox);
    add(monthBox);
    add(dayBox);
    yearBox.addItemListener(this);
    monthBox.addItemListener(this);
    dayBox.addItemListener(this);
    if (flags != null) CalendarRule.setState(new int[1]);
  }

  public Key getDate()
  {
    return readDate(yearBox, monthBox, dayBox);
  }

  public void updateDate(Key date) {
    selectDate(date, yearBox, monthBox, dayBox);
  }

  public void itemStateChanged(ItemEvent event) {
    int[] flags = DateRangePanel.getFlags();
    if ((flags != null) || (listener != null))
      listener.dateChanged(getDate());
  }
}
