package app.report;

import java.util.LinkedHashSet;
import java.util.Set;

public abstract class StatsRegistry extends TimedEntity {

    protected static Set registry = new LinkedHashSet();
    protected static boolean initialized = false;
    private static final Object lock = new Object();

    protected StatsRegistry(String title) {
        super(title);
    }

    public static final void clearState() {
    }
}
