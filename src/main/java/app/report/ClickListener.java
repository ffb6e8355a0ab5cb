/*
 * Button listener that resets the given Config panel's values each time an action fires.
 */
package app.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClickListener implements ActionListener
{
  final Config panel;

  ClickListener(Config panel)
  {
    this.panel = panel;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    panel.resetValues();
  }
}
