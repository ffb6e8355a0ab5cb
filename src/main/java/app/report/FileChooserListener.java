/*
 * Lets the user pick one directory, starting at Cleanup.startPath, writes its absolute path into
 * the Config panel's text field and mirrors the field's text as its tooltip.
 */
package app.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

class FileChooserListener implements ActionListener
{
  final Config panel;

  FileChooserListener(Config panel)
  {
    this.panel = panel;
  }

  public void actionPerformed(ActionEvent e)
  {
    JFileChooser chooser = new JFileChooser(new File(Cleanup.startPath));

    int[] flags = Prefs.getFlags();
    chooser.setMultiSelectionEnabled(false);
    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

    int choice = chooser.showOpenDialog(null);
    if (flags == null)
    {
      // A cancelled or failed dialog leaves the text unchanged.
      if (choice != JFileChooser.APPROVE_OPTION)
        return;
      Config.getTextField(panel).setText(chooser.getSelectedFile().getAbsolutePath());
    }
    Config.getTextField(panel).setToolTipText(Config.getTextField(panel).getText());
  }
}
