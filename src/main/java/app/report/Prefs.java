package app.report;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;


/**
 * The user's preferences: a key/value store kept in a file in the program's
 * folder under the user's home (the system property <code>report.home</code>
 * names another folder).
 */
public class Prefs {

	/** Prefix of the files written beside the preferences (page dumps). */
	public static final String timestampPrefix;

	private static final Properties values = new Properties();

	private static final File file;

	static {
		File dir = new File(System.getProperty("report.home",
				System.getProperty("user.home") + File.separator + ".report"));
		file = new File(dir, "prefs.properties");
		timestampPrefix = dir.getPath() + File.separator;
		reload();
	}

	private Prefs() {
	}

	/**
	 * Returns the stored value of a key, or the default when it has none (an
	 * empty key, whose text the string tables hide, has none).
	 */
	public static String get(String key, String defaultValue) {
		if (key == null || key.length() == 0) {
			return defaultValue;
		}
		synchronized (values) {
			return values.getProperty(key, defaultValue);
		}
	}

	/**
	 * Stores a value; a null value removes the key. An empty key names nothing.
	 */
	public static void put(String key, String value) {
		if (key == null || key.length() == 0) {
			return;
		}
		synchronized (values) {
			if (value == null) {
				values.remove(key);
			} else {
				values.setProperty(key, value);
			}
		}
	}

	public static void remove(String key) {
		put(key, null);
	}

	public static int getInt(String key) {
		try {
			return Integer.parseInt(get(key, "0").trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Returns the flag stored under a key (false when it has none).
	 */
	public static boolean loadFlag(String key) {
		return Boolean.parseBoolean(get(key, "false"));
	}

	public static void setFlag(String key, boolean flag) {
		put(key, String.valueOf(flag));
	}

	// the view options, kept per view prefix

	public static boolean isToolbarShown(String prefix) {
		return Boolean.parseBoolean(get(prefix + ".toolbar", "true"));
	}

	public static void setToolbarShown(String prefix, boolean shown) {
		setFlag(prefix + ".toolbar", shown);
	}

	public static boolean isStatusBarShown(String prefix) {
		return loadFlag(prefix + ".statusbar");
	}

	public static void setStatusBarShown(String prefix, boolean shown) {
		setFlag(prefix + ".statusbar", shown);
	}

	public static boolean isDimmedShown(String prefix) {
		return loadFlag(prefix + ".dimmed");
	}

	public static void setDimmedShown(String prefix, boolean shown) {
		setFlag(prefix + ".dimmed", shown);
	}

	public static boolean isHiddenShown(String prefix) {
		return loadFlag(prefix + ".hidden");
	}

	public static void setHiddenShown(String prefix, boolean shown) {
		setFlag(prefix + ".hidden", shown);
	}

	public static boolean isRulerShown(String prefix) {
		return loadFlag(prefix + ".ruler");
	}

	public static void setRulerShown(String prefix, boolean shown) {
		setFlag(prefix + ".ruler", shown);
	}

	public static boolean isGridShown(String prefix) {
		return loadFlag(prefix + ".grid");
	}

	public static void setGridShown(String prefix, boolean shown) {
		setFlag(prefix + ".grid", shown);
	}

	/**
	 * The extended mode adds the ruler, grid and zoom items to the view menu.
	 */
	public static boolean isExtendedMode() {
		return loadFlag("extended");
	}

	/**
	 * Whether the preferences can be reset: their folder can be written.
	 */
	public static boolean isFeatureSupported() {
		File dir = file.getParentFile();
		return dir.isDirectory() ? dir.canWrite() : dir.getParentFile() == null || dir.getParentFile().canWrite();
	}

	/**
	 * Whether there are preferences to reset.
	 */
	public static boolean isFeatureEnabled() {
		synchronized (values) {
			return !values.isEmpty();
		}
	}

	public static String getLookAndFeel() {
		return get("lookAndFeel", "");
	}

	public static void setLookAndFeel(String className) {
		put("lookAndFeel", className);
	}

	public static String getAdminPassword() {
		return get("adminPassword", "");
	}

	public static void setAdminPassword(String password) {
		put("adminPassword", password);
	}

	public static String getBrowserName() {
		return get("browserName", "");
	}

	public static String getBrowserPath() {
		return get("browserPath", "");
	}

	/**
	 * The value a setting takes when the user has chosen none.
	 */
	public static String getDefaultValue() {
		return "";
	}

	/**
	 * Opaque flag holder: null on the normal path.
	 */
	public static int[] getFlags() {
		return null;
	}

	/**
	 * Reads the preferences again from their file.
	 */
	public static void reload() {
		synchronized (values) {
			values.clear();
			if (file.isFile()) {
				try (InputStream in = new FileInputStream(file)) {
					values.load(in);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Writes the preferences to their file.
	 */
	public static void flush() {
		synchronized (values) {
			file.getParentFile().mkdirs();
			try (OutputStream out = new FileOutputStream(file)) {
				values.store(out, null);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Removes every preference, in memory and in the file.
	 */
	public static void clear() {
		synchronized (values) {
			values.clear();
			file.delete();
		}
	}
}
