/*
 * Keeps the panel's first path field, browse button and clear button enabled exactly while the
 * first checkbox is selected.
 */
package app.report;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class GroupOneToggleListener
    implements ItemListener
{

    /**
     * The checkbox is read again on every event, so selecting or clearing it updates all three
     * controls together.
     */
    public void itemStateChanged(ItemEvent evt)
    {
        PathSettingsPanel.getFirstPathField(panel).setEnabled(panel.firstEnabledBox.isSelected());
        PathSettingsPanel.getFirstBrowseButton(panel).setEnabled(panel.firstEnabledBox.isSelected());
        PathSettingsPanel.getFirstClearButton(panel).setEnabled(panel.firstEnabledBox.isSelected());
    }

    final PathSettingsPanel panel;

    GroupOneToggleListener(PathSettingsPanel pathsettingspanel)
    {
        panel = pathsettingspanel;
    }
}
