/*
 * Action handler that only disposes the owning ExportDialog, with no apply or write step.
 */
package app.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseDialogListener implements ActionListener {
  final ExportDialog owner; CloseDialogListener(ExportDialog owner) { this.owner = owner;}

  public void actionPerformed(final ActionEvent event) { owner.dispose(); }
}
