/*
 * Keeps the panel's third path field, browse button and clear button enabled exactly while the
 * third checkbox is selected.
 */
package app.report;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class GroupThreeToggleListener
    implements ItemListener
{

    /**
     * The checkbox is read again on every event, so selecting or clearing it updates all three
     * controls together.
     */
    public void itemStateChanged(ItemEvent e)
    {
        PathSettingsPanel.getThirdPathField(panel).setEnabled(panel.thirdEnabledBox.isSelected());
        PathSettingsPanel.getThirdBrowseButton(panel).setEnabled(panel.thirdEnabledBox.isSelected());
        PathSettingsPanel.getThirdClearButton(panel).setEnabled(panel.thirdEnabledBox.isSelected());
    }

    final PathSettingsPanel panel;

    GroupThreeToggleListener(PathSettingsPanel pathsettingspanel)
    {
        panel = pathsettingspanel;
    }
}
