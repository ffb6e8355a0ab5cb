package app.report;

import javax.swing.UIManager;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalTheme;
import javax.swing.plaf.metal.OceanTheme;

/**
 * The look and feels and the two themes of the metal look and feel that the
 * appearance options offer.
 */
final class Themes {

	static final MetalTheme defaultTheme = new OceanTheme();

	static final MetalTheme alternateTheme = new DefaultMetalTheme();

	private Themes() {
	}

	/**
	 * The name of an installed look and feel, in lower case, from its class
	 * name ("" when it is not installed).
	 */
	static String getLookAndFeelName(String className) {
		for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
			if (info.getClassName().equals(className)) {
				return info.getName().toLowerCase();
			}
		}
		return "";
	}

	/**
	 * The class of the installed look and feel with a name (any case), or null.
	 */
	static String getLookAndFeelClass(String name) {
		for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
			if (info.getName().equalsIgnoreCase(name)) {
				return info.getClassName();
			}
		}
		return null;
	}
}
