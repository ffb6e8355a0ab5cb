package app.report;

public final class NoopHelper
        extends TimedEntity {

    public static final void noop() {}

}
