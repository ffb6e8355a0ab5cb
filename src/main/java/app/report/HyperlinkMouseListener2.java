package app.report;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;

class HyperlinkMouseListener2 extends MouseAdapter {

	final ReminderDialog owner;

	HyperlinkMouseListener2(ReminderDialog owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		try {
			Desktop.openFile(Messages.getMessage(messageKey));
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		owner.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}

	@Override
	public void mouseExited(MouseEvent e) {
		owner.setCursor(Cursor.getDefaultCursor());
	}


	private static final String messageKey;
	
	// decodes the message key, each char xor-ed with a fixed key
	static {
		char[] a = "".toCharArray();
		int xor = 94;		
		for (int k = 0, m = a.length; k < m; k++) {
			a[k] ^= (char) xor;
			switch (k % 7) {
			case 0:
				a[k] ^= (char) 68;
				break;
			case 1:
				a[k] ^= (char) 9;
				break;
			case 2:
				a[k] ^= (char) 169;
				break;
			case 3:
				a[k] ^= (char) 198;
				break;
			case 4:
				a[k] ^= (char) 215;
				break;
			case 5:
				a[k] ^= (char) 137;
				break;
			default:
				a[k] ^= (char) 137;
			}
		}		
		messageKey = new String(a).intern();
	}
}
