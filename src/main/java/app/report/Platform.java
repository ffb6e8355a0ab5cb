package app.report;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.InputMap;
import javax.swing.KeyStroke;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.JTextComponent;

/**
 * Facts about the operating system the program runs on.
 */
public final class Platform {

	private Platform() {
	}

	public static String getOsName() {
		return System.getProperty("os.name", "");
	}

	public static boolean isWindows() {
		return getOsName().startsWith("Windows");
	}

	public static boolean isMac() {
		return getOsName().startsWith("Mac");
	}

	public static boolean isLinux() {
		return getOsName().startsWith("Linux");
	}

	/**
	 * The command that opens the file manager on the user's home folder.
	 */
	public static String[] getTags() {
		String home = System.getProperty("user.home");
		if (isWindows()) {
			return new String[] { "explorer", home };
		}
		if (isMac()) {
			return new String[] { "open", home };
		}
		return new String[] { "xdg-open", home };
	}

	/**
	 * Gives the text fields below a component the copy, cut, paste and
	 * select-all keys of the Mac (the command key).
	 */
	public static void bindKeysRecursively(Component component) {
		if (!isMac()) {
			return;
		}
		if (component instanceof JTextComponent) {
			InputMap keys = ((JTextComponent) component).getInputMap();
			keys.put(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.META_DOWN_MASK), DefaultEditorKit.copyAction);
			keys.put(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.META_DOWN_MASK), DefaultEditorKit.cutAction);
			keys.put(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.META_DOWN_MASK), DefaultEditorKit.pasteAction);
			keys.put(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.META_DOWN_MASK), DefaultEditorKit.selectAllAction);
		}
		if (component instanceof Container) {
			for (Component child : ((Container) component).getComponents()) {
				bindKeysRecursively(child);
			}
		}
	}
}
