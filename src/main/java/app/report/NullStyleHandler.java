package app.report;

public final class NullStyleHandler extends TimedEntity {

  private NullStyleHandler() {
    super(null);
  }

  public static final void resetStyle() { }
}
