/*
 * Opens the panel's shared file chooser at the folder typed in the first path field, and on
 * approval puts the chosen file's absolute path into that field.
 */
package app.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

class FirstBrowseListener
    implements ActionListener
{

    public void actionPerformed(ActionEvent e)
    {
        PathSettingsPanel.getFileChooser(panel).setCurrentDirectory(new File(PathSettingsPanel.getFirstPathField(panel).getText()));
        // 0 is JFileChooser.APPROVE_OPTION; a cancel or an error leaves the field unchanged.
        if (PathSettingsPanel.getFileChooser(panel).showOpenDialog(panel.context) == 0)
            PathSettingsPanel.getFirstPathField(panel).setText(PathSettingsPanel.getFileChooser(panel).getSelectedFile().getAbsolutePath());
    }

    final PathSettingsPanel panel;

    FirstBrowseListener(PathSettingsPanel pathsettingspanel)
    {
        panel = pathsettingspanel;
    }
}
