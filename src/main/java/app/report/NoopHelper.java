package app.report;

public final class NoopHelper
        extends TimedEntity {

    private NoopHelper() {
        super(null);
    }

    public static final void noop() {}

}
