package app.report;

public final class NoopHelper
        extends BaseTask2 {

    public static final void noop() {}

}
