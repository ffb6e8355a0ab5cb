package app.report;

import java.awt.Color;
import java.awt.Font;

/**
 * The program's name, colours and fonts. The fonts follow the appearance
 * options (kept in the preferences).
 */
public final class SkinTheme {

	public static final SkinTheme instance = new SkinTheme();

	/** The program's name, in window titles. */
	public final String name = "Report";
	/** The name of an account listed after all others ("" for none). */
	public final String footer = "";
	public final Color highlightColor = new Color(255, 242, 170);
	public final Color backgroundColor = new Color(225, 225, 225);
	public final Color tabBackgroundColor = Color.WHITE;
	public final Color accentColor = new Color(70, 110, 160);
	public final Color linkHoverColor = new Color(30, 30, 40);
	public final Color tabTextColor = new Color(232, 236, 244);
	public final Color headerBackgroundColor = Color.WHITE;

	private static Font regularFont;
	private static Font boldFont;

	static {
		applyFonts(Prefs.getInt("font.size"), Prefs.get("font.name", Font.DIALOG));
	}

	private SkinTheme() {
	}

	private static void applyFonts(int size, String name) {
		regularFont = new Font(name, Font.PLAIN, size > 0 ? size : 12);
		boldFont = regularFont.deriveFont(Font.BOLD);
	}

	public static Font getRegularFont() {
		return regularFont;
	}

	public static Font getBoldFont() {
		return boldFont;
	}

	public static String getFontName() {
		return regularFont.getName();
	}

	public static int getFontSize() {
		return regularFont.getSize();
	}

	/**
	 * Takes the font of the tables, keeps it and shows the main window's table in it.
	 */
	public static void applyTheme(int size, String name) {
		applyFonts(size, name);
		Prefs.put("font.size", String.valueOf(size));
		Prefs.put("font.name", name);
		AppContext context = AppContext.getInstance();
		if (context != null) {
			context.setTableFont(regularFont);
		}
	}
}
