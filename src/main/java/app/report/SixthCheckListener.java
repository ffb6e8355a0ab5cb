/*
 * Keeps the sixth path's text field, browse button and clear button enabled only while the sixth
 * check box is ticked.
 */
package app.report;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SixthCheckListener
    implements ItemListener
{

    public void itemStateChanged(ItemEvent e)
    {
        // The box is reread on each change rather than trusting the event, so all three follow its
        // current value.
        PathSettingsPanel.getSixthPathField(panel).setEnabled(PathSettingsPanel.getSixthEnabledBox(panel).isSelected());
        PathSettingsPanel.getSixthBrowseButton(panel).setEnabled(PathSettingsPanel.getSixthEnabledBox(panel).isSelected());
        PathSettingsPanel.getSixthClearButton(panel).setEnabled(PathSettingsPanel.getSixthEnabledBox(panel).isSelected());
    }

    final PathSettingsPanel panel;

    SixthCheckListener(PathSettingsPanel pathsettingspanel)
    {
        panel = pathsettingspanel;
    }
}
