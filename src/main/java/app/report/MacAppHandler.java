package app.report;

import com.apple.eawt.Application;
import com.apple.eawt.ApplicationEvent;
import com.apple.eawt.ApplicationListener;

/**
 * Handle Mac AWT Application events
 *
 */
public class MacAppHandler implements ApplicationListener {

	public MacAppHandler() {
		new Application().addApplicationListener(this);
	}

	public void handleAbout(ApplicationEvent e) {
		System.out.println(messages[2]);
		e.setHandled(true);
		new AboutDialog(AppContext.getInstance());
	}

	private static final String[] messages;

	// decode the packed string tables
	static {
		String[] strings = new String[7];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunk = '\u000b';
		int pos = -1;
		while (true) {
			pos++;
			char[] chars = packed.substring(pos, Math.min(pos + chunk, packed.length())).toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 7) {
				case 0:
					key = 235;
					break;
				case 1:
					key = 96;
					break;
				case 2:
					key = 255;
					break;
				case 3:
					key = 255;
					break;
				case 4:
					key = 7;
					break;
				case 5:
					key = 183;
					break;
				default:
					key = 179;
					break;
				}
				chars[i] = (char) (chars[i] ^ (167 ^ key));
			}
			strings[count++] = new String(chars).intern();
			if ((pos += chunk) >= packedLength) {
				break;
			}
			chunk = packed.charAt(pos);
		}
		packed = "";
		packedLength = packed.length();
		chunk = '\b';
		pos = -1;
		while (true) {
			pos++;
			char[] chars = packed.substring(pos, Math.min(pos + chunk, packed.length())).toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 7) {
				case 0:
					key = 235;
					break;
				case 1:
					key = 96;
					break;
				case 2:
					key = 255;
					break;
				case 3:
					key = 255;
					break;
				case 4:
					key = 7;
					break;
				case 5:
					key = 183;
					break;
				default:
					key = 179;
					break;
				}
				chars[i] = (char) (chars[i] ^ (81 ^ key));
			}
			strings[count++] = new String(chars).intern();
			if ((pos += chunk) >= packedLength) {
				break;
			}
			chunk = packed.charAt(pos);
		}
		messages = strings;
	}

	public void handleOpenApplication(ApplicationEvent e) {
		System.out.println(messages[5]);
	}

	public void handleOpenFile(ApplicationEvent e) {
		System.out.println(messages[1]);
	}

	public void handlePreferences(ApplicationEvent e) {
		System.out.println(messages[0]);
	}

	public void handlePrintFile(ApplicationEvent e) {
		System.out.println(messages[4]);
	}

	public void handleQuit(ApplicationEvent e) {
		System.out.println(messages[3]);
		try {
			AppContext.getInstance().getController().shutdown(0);
			System.exit(0);
		} catch (Throwable t) {
		}

	}

	public void handleReOpenApplication(ApplicationEvent e) {
		System.out.println(messages[6]);
		AppContext.getInstance().setVisible(true);
	}
}
