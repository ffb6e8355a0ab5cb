/*
 * Keeps the fifth path's field, browse button and clear button enabled exactly while the panel's
 * fifth check box is ticked.
 */
package app.report;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class FifthCheckListener
    implements ItemListener
{

    public void itemStateChanged(ItemEvent e)
    {
        // Reads the box itself rather than the event's state, so the three controls follow the
        // box.
        PathSettingsPanel.getFifthPathField(panel).setEnabled(PathSettingsPanel.getFifthEnabledBox(panel).isSelected());
        PathSettingsPanel.getFifthBrowseButton(panel).setEnabled(PathSettingsPanel.getFifthEnabledBox(panel).isSelected());
        PathSettingsPanel.getFifthClearButton(panel).setEnabled(PathSettingsPanel.getFifthEnabledBox(panel).isSelected());
    }

    final PathSettingsPanel panel;

    FifthCheckListener(PathSettingsPanel pathsettingspanel)
    {
        panel = pathsettingspanel;
    }
}
