/*
 * Resets the Config panel's text field to Cleanup.defaultText and copies the field's new text into
 * its tooltip.
 */
package app.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TextResetListener implements ActionListener
{
  final Config panel;

  TextResetListener(Config panel)
  {
    this.panel = panel;
  }

  public void actionPerformed(ActionEvent e)
  {
    Config.getTextField(panel).setText(Cleanup.defaultText);
    Config.getTextField(panel).setToolTipText(Config.getTextField(panel).getText());
  }
}
