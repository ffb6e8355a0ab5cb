package app.report;

public final class FlaggedEntry extends TimedEntity {
  /**
   * Constructor
   */
  public FlaggedEntry(String name) {
    super(name);
    addBits((short) 1024);
  }
}
