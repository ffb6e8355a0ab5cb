package app.report;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class GroupOneToggleListener
    implements ItemListener
{

    public void itemStateChanged(ItemEvent evt)
    {
        PathSettingsPanel.getFirstPathField(panel).setEnabled(panel.checkOne.isSelected());
        PathSettingsPanel.getFirstBrowseButton(panel).setEnabled(panel.checkOne.isSelected());
        PathSettingsPanel.getFirstClearButton(panel).setEnabled(panel.checkOne.isSelected());
    }

    final PathSettingsPanel panel;

    GroupOneToggleListener(PathSettingsPanel pathsettingspanel)
    {
        panel = pathsettingspanel;
    }
}
