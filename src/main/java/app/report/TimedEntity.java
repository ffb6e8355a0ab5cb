package app.report;

import java.util.TimeZone;

public abstract class TimedEntity extends Session2 {

  protected TimedEntity(String title) {
    super(title);
    addBits((short) 8192);
  }

  @Override
  public boolean isRepeatable() {
    return true;
  }

  /**
   * Returns a new BaseAccrual object with this item's key.
   */
  protected final BaseAccrual createTimer(String fieldName, TimeZone timeZone) {
    return (new BaseAccrual(getKey(), fieldName, timeZone));
  }

}
