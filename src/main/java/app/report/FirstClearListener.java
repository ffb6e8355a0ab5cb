/*
 * Empties the panel's first path field when its action fires; enabling and the other fields are
 * left alone.
 */
package app.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FirstClearListener
    implements ActionListener
{

    public void actionPerformed(ActionEvent e)
    {
        PathSettingsPanel.getFirstPathField(panel).setText("");
    }

    final PathSettingsPanel panel;

    FirstClearListener(PathSettingsPanel pathsettingspanel)
    {
        panel = pathsettingspanel;
    }
}
