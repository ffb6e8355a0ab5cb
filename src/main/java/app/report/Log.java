package app.report;

import java.io.PrintStream;

/**
 * The program's log: lines, parts of a line and throwables, written to the standard output.
 */
public final class Log {

	private static final PrintStream out = System.out;

	private Log() {
	}

	public static synchronized void logLine(String line) {
		out.println(line);
	}

	/** Writes text without ending the line. */
	public static synchronized void logPart(String text) {
		out.print(text);
		out.flush();
	}

	public static synchronized void logThrowable(Throwable throwable) {
		throwable.printStackTrace(out);
	}
}
