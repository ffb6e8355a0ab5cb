/*
 * Opens the panel's file chooser at the directory typed in the fifth path field, then writes the
 * chosen file's absolute path back into that field.
 */
package app.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

class PathTwoBrowseListener
    implements ActionListener
{

    public void actionPerformed(ActionEvent e)
    {
        PathSettingsPanel.getFileChooser(panel).setCurrentDirectory(new File(PathSettingsPanel.getFifthPathField(panel).getText()));
        // The field is updated only when showOpenDialog returns 0; any other result leaves the
        // text as it was.
        if (PathSettingsPanel.getFileChooser(panel).showOpenDialog(panel.context) == 0)
            PathSettingsPanel.getFifthPathField(panel).setText(PathSettingsPanel.getFileChooser(panel).getSelectedFile().getAbsolutePath());
    }

    final PathSettingsPanel panel;

    PathTwoBrowseListener(PathSettingsPanel pathsettingspanel)
    {
        panel = pathsettingspanel;
    }
}
