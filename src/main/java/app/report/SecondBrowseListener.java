/*
 * Opens the panel's file chooser in the second path field's directory and writes the approved
 * file's absolute path back into that field.
 */
package app.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

class SecondBrowseListener
    implements ActionListener
{

    public void actionPerformed(ActionEvent e)
    {
        PathSettingsPanel.getFileChooser(panel).setCurrentDirectory(new File(PathSettingsPanel.getSecondPathField(panel).getText()));
        // Zero is JFileChooser.APPROVE_OPTION; cancel or error leaves the field unchanged.
        if (PathSettingsPanel.getFileChooser(panel).showOpenDialog(panel.context) == 0)
            PathSettingsPanel.getSecondPathField(panel).setText(PathSettingsPanel.getFileChooser(panel).getSelectedFile().getAbsolutePath());
    }

    final PathSettingsPanel panel;

    SecondBrowseListener(PathSettingsPanel pathsettingspanel)
    {
        panel = pathsettingspanel;
    }
}
