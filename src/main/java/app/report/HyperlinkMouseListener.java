/*
 * Opens the dialog's link URL through Desktop when clicked and shows a hand cursor on the dialog
 * while the pointer is over it. All three handlers use the same test: Session2.flags() is non-null
 * or the dialog has a linkUrl.
 */
package app.report;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URL;

class HyperlinkMouseListener extends MouseAdapter {

    /**
     * linkUrl is read from this dialog at every event, so a URL set after construction still takes
     * effect.
     */
    final NoticeDialog dialog;

    HyperlinkMouseListener(NoticeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void mouseClicked(final MouseEvent mouseEvent) {
        boolean flag = Session2.flags() != null;
        URL url = dialog.linkUrl;
        if (flag || url != null) {
            try {
                Desktop.openFile(dialog.linkUrl.toExternalForm());
            } catch (IOException e) {
                // An IOException from opening the link is printed and swallowed, so a failed open
                // leaves the dialog unchanged.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void mouseEntered(MouseEvent mouseEvent) {
        boolean flag = Session2.flags() != null;
        URL url = dialog.linkUrl;
        if (flag || url != null) {
            dialog.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        }
    }

    @Override
    public void mouseExited(MouseEvent mouseEvent) {
        boolean flag = Session2.flags() != null;
        URL url = dialog.linkUrl;
        if (flag || url != null) {
            dialog.setCursor(Cursor.getDefaultCursor());
        }
    }
}
