/*
 * Opens the panel's file chooser at the directory typed in the fourth path field, then writes the
 * chosen file's absolute path back into that field.
 */
package app.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

class PathOneBrowseListener
    implements ActionListener
{

    public void actionPerformed(ActionEvent e)
    {
        PathSettingsPanel.getFileChooser(panel).setCurrentDirectory(new File(PathSettingsPanel.getFourthPathField(panel).getText()));
        // The field is updated only when showOpenDialog returns 0; any other result leaves the
        // text as it was.
        if (PathSettingsPanel.getFileChooser(panel).showOpenDialog(panel.context) == 0)
            PathSettingsPanel.getFourthPathField(panel).setText(PathSettingsPanel.getFileChooser(panel).getSelectedFile().getAbsolutePath());
    }

    final PathSettingsPanel panel;

    PathOneBrowseListener(PathSettingsPanel pathsettingspanel)
    {
        panel = pathsettingspanel;
    }
}
