/*
 * Empties the panel's fourth path field when its action fires; enabling is left alone.
 */
package app.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FourthClearListener
    implements ActionListener
{

    public void actionPerformed(ActionEvent e)
    {
        PathSettingsPanel.getFourthPathField(panel).setText("");
    }

    final PathSettingsPanel panel;

    FourthClearListener(PathSettingsPanel pathsettingspanel)
    {
        panel = pathsettingspanel;
    }
}
