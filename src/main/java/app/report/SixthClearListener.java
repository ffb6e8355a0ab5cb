/*
 * Empties the sixth path's text field of the panel on each action event; nothing else on the panel
 * changes.
 */
package app.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SixthClearListener
    implements ActionListener
{

    public void actionPerformed(ActionEvent e)
    {
        PathSettingsPanel.getSixthPathField(panel).setText("");
    }

    final PathSettingsPanel panel;

    SixthClearListener(PathSettingsPanel pathsettingspanel)
    {
        panel = pathsettingspanel;
    }
}
