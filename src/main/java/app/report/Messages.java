package app.report;

import java.util.Locale;
import java.util.ResourceBundle;

import org.apache.commons.lang.StringUtils;

/**
 * Application-local messages based on a resource bundle.
 */
public class Messages {

	static private ResourceBundle bundle;

	static private final String[] bundleNames;

	// decode the packed string table, then load the default bundle
	static {
		String[] strings = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunk = '\u0014';
		int pos = -1;
		while (true) {
			pos++;
			char[] chars = packed.substring(pos, Math.min(pos + chunk, packedLength)).toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 7) {
				case 0:
					key = 35;
					break;
				case 1:
					key = 89;
					break;
				case 2:
					key = 235;
					break;
				case 3:
					key = 254;
					break;
				case 4:
					key = 10;
					break;
				case 5:
					key = 41;
					break;
				default:
					key = 236;
					break;
				}
				chars[i] = (char) (chars[i] ^ (53 ^ key));
			}
			strings[count++] = new String(chars).intern();
			if ((pos += chunk) >= packedLength) {
				break;
			}
			chunk = packed.charAt(pos);
		}
		bundleNames = strings;
		bundle = ResourceBundle
				.getBundle(bundleNames[0]);
	}

	/**
	 * Reloads the bundle for the default locale.
	 */
	public static void reloadBundle() {
		boolean hasRules = AppContext.getRules() != null;
		if (Locale.getDefault().equals(new Locale(StringUtils.defaultString(bundleNames[1])))) {
			bundle = BundleLoader
					.loadBundle(bundleNames[0]);
			if (hasRules) {
				return;
			}
		}
		bundle = ResourceBundle.getBundle(bundleNames[0]);
	}

	/**
	 * Retrieves a message by key. Returns the key if the key is not
	 * found.
	 * 
	 */
	public static String getMessage(String key) {
		try {
			return bundle.getString(key);
		} catch (Exception e) {
			Log.logThrowable(e);
		}
		return key;
	}
}
