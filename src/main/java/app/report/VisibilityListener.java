/*
 * On each action sets the Config panel's visibility from isShown, inverting that value when
 * Prefs.getFlags returns null.
 */
package app.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VisibilityListener implements ActionListener
{
  final Config panel;

  VisibilityListener(Config panel)
  {
    this.panel = panel;
  }

  public void actionPerformed(ActionEvent e)
  {
    int[] flags = Prefs.getFlags();
    boolean shown = panel.isShown();
    if (flags == null)
      shown = !shown;
    panel.setVisible(shown);
  }
}
