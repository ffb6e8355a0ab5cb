package app.report;

/** Flow guards of the sources, and the ids of the loaders' requests. */
public final class ResourceCommand {

	private static int lastId;

	private ResourceCommand() {
	}

	public static int getPhase() {
		return 0;
	}

	public static int getLevel() {
		return 1;
	}

	public static int getThreshold() {
		return 1;
	}

	public static int getDebugMode() {
		return 0;
	}

	public static int getStage() {
		return 0;
	}

	public static synchronized int currentId() {
		return lastId;
	}

	public static synchronized int generateUniqueId() {
		return ++lastId;
	}
}
