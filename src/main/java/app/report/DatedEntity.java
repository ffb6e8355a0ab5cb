package app.report;

import java.util.Map;

public class DatedEntity extends TimedEntity {

  public static final Key START_DATE = Key.of(2011, 1, 1);

  public DatedEntity(String title) {
    super(title);
    setDate((int) START_DATE.year, (int) START_DATE.month, (int) START_DATE.day);
    enabledFlag = false;
  }

  @Override
  public void applyDate(Key date, Timed ze) {
    Query.apply(date, ze);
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
