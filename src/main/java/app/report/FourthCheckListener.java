/*
 * Keeps the fourth path's field, browse button and clear button enabled exactly while the panel's
 * fourth check box is ticked.
 */
package app.report;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class FourthCheckListener
    implements ItemListener
{

    public void itemStateChanged(ItemEvent e)
    {
        // Reads the box itself rather than the event's state, so all three controls follow the
        // box.
        PathSettingsPanel.getFourthPathField(panel).setEnabled(PathSettingsPanel.getFourthEnabledBox(panel).isSelected());
        PathSettingsPanel.getFourthBrowseButton(panel).setEnabled(PathSettingsPanel.getFourthEnabledBox(panel).isSelected());
        PathSettingsPanel.getFourthClearButton(panel).setEnabled(PathSettingsPanel.getFourthEnabledBox(panel).isSelected());
    }

    final PathSettingsPanel panel;

    FourthCheckListener(PathSettingsPanel pathsettingspanel)
    {
        panel = pathsettingspanel;
    }
}
