/*
 * Empties the third path field of the PathSettingsPanel it was built for whenever it receives an
 * action.
 */
package app.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ThirdClearListener
    implements ActionListener
{

    public void actionPerformed(ActionEvent e)
    {
        PathSettingsPanel.getThirdPathField(panel).setText("");
    }

    final PathSettingsPanel panel;

    ThirdClearListener(PathSettingsPanel pathsettingspanel)
    {
        panel = pathsettingspanel;
    }
}
