package app.report;

import java.util.ArrayList;
import java.util.List;

/**
 * The names of the files a sign-in keeps its credentials in: a source that
 * checks its credential folder adds its names here and looks for each.
 */
public final class RequiredFiles {

	private static final List<String> names = new ArrayList<String>();

	private RequiredFiles() {
	}

	public static List<String> names() {
		return names;
	}
}
