package app.report;

public final class NullStyleHandler extends TimedEntity {

  public static final void reset() { }
}
