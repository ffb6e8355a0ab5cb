package app.report;

public class ScheduledItem extends DatedEntity {

  public ScheduledItem(String title) {
    super(title);
    setFlags((short) 2, (short) 4, (short) 8, (short) 16, (short) 128, (short) 1024);
  }

  public ScheduledItem(String title, Key date) {
    this(title);
    setDate((int) date.year, (int) date.month, (int) date.day);
  }

}
