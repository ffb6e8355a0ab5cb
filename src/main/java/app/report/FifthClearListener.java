/*
 * Empties the panel's fifth path field when its action fires.
 */
package app.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FifthClearListener
    implements ActionListener
{

    public void actionPerformed(ActionEvent e)
    {
        // Only the text changes; enabling stays with the check box.
        PathSettingsPanel.getFifthPathField(panel).setText("");
    }

    final PathSettingsPanel panel;

    FifthClearListener(PathSettingsPanel pathsettingspanel)
    {
        panel = pathsettingspanel;
    }
}
