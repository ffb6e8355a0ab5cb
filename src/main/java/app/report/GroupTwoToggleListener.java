/*
 * Keeps the panel's second path field, browse button and clear button enabled exactly while the
 * second checkbox is selected.
 */
package app.report;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class GroupTwoToggleListener
    implements ItemListener
{

    /**
     * The checkbox is read again on every event, so selecting or clearing it updates all three
     * controls together.
     */
    public void itemStateChanged(ItemEvent e)
    {
        PathSettingsPanel.getSecondPathField(panel).setEnabled(panel.secondEnabledBox.isSelected());
        PathSettingsPanel.getSecondBrowseButton(panel).setEnabled(panel.secondEnabledBox.isSelected());
        PathSettingsPanel.getSecondClearButton(panel).setEnabled(panel.secondEnabledBox.isSelected());
    }

    final PathSettingsPanel panel;

    GroupTwoToggleListener(PathSettingsPanel pathsettingspanel)
    {
        panel = pathsettingspanel;
    }
}
