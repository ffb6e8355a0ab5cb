package app.report;

public class TimedItem extends DatedEntity {

  public TimedItem(String title) {
    super(title);
    setFlags((short) 8, (short) 1024);
  }

}
