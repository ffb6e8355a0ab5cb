/*
 * Label tied to a PeriodTabsPanel, whose toString returns its text so list displays show it.
 */
package app.report;

import javax.swing.JLabel;

class ItemLabel extends JLabel
{
  final PeriodTabsPanel item;

  ItemLabel(PeriodTabsPanel panel)
  {
    item = panel;
  }

  @Override
  public String toString() {
    return getText();
  }
}
