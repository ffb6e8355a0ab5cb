/*
 * Button listener that empties the panel's second path field; nothing else is reset.
 */
package app.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondClearListener
    implements ActionListener
{

    public void actionPerformed(ActionEvent e)
    {
        PathSettingsPanel.getSecondPathField(panel).setText("");
    }

    final PathSettingsPanel panel;

    SecondClearListener(PathSettingsPanel pathsettingspanel)
    {
        panel = pathsettingspanel;
    }
}
