package app.report;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A modal notice with a message and, when it has one, a link to click; it
 * stands while a task runs and the task disposes of it.
 */
public class NoticeDialog extends JDialog {

	/** The address the link opens, or null. */
	URL linkUrl;

	public NoticeDialog(Frame owner, String title, String link, String message) {
		super(owner, title, true);
		JPanel panel = new JPanel(new BorderLayout(10, 10));
		panel.setBorder(BorderFactory.createEmptyBorder(15, 20, 15, 20));
		panel.add(new JLabel(message), BorderLayout.CENTER);
		if (link != null && link.length() > 0) {
			try {
				linkUrl = new URL(link);
				JLabel linkLabel = new JLabel(link);
				linkLabel.setForeground(Color.BLUE);
				linkLabel.addMouseListener(new HyperlinkMouseListener(this));
				panel.add(linkLabel, BorderLayout.SOUTH);
			} catch (MalformedURLException e) {
				Log.logThrowable(e);
			}
		}
		setContentPane(panel);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	/**
	 * Shows the notice over its owner (it blocks until it is disposed of).
	 */
	public void showDialog() {
		pack();
		setLocationRelativeTo(getOwner());
		setVisible(true);
	}
}
