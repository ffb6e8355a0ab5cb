package app.report;

import java.util.Map;
import java.util.TimeZone;

public class DatedEntity extends TimedEntity {

  public static final Key START_DATE = Key.of(2011, 1, 1);

  public DatedEntity(String title) {
    super(title);
    setDate((int) START_DATE.year, (int) START_DATE.month, (int) START_DATE.day);
    enabledFlag = false;
  }

  /**
   * The currency units its parent's number parser read: a child item's amounts
   * come from its parent's pages (EntityHelpers hands it over).
   */
  private WeightMap query;

  public void setQuery(WeightMap query) {
    this.query = query;
  }

  /** takes the time zone of the given offset from GMT, in whole hours */
  public void setOffsetHours(String hours) {
    setTimeZone(TimeZone.getTimeZone("GMT" + (hours.startsWith("-") ? "" : "+") + hours));
  }

  /** settles the currency of a stored day's amount from the units its parent read */
  @Override
  public void applyDate(Key date, Timed ze) {
    (query != null ? query : parser.getWeightMap()).update(this, date, ze);
  }

  @Override
  public void record(DateRange2 dr, Map<Key, Attributes> map) {
    super.record(dr, map);
  }

  @Override
  public void record(DateRange2 dr, Attributes bs) {
    super.record(dr, bs);
  }

}
