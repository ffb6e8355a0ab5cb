package app.report;

public class DatedItem extends DatedEntity {

  public DatedItem(String title) {
    super(title);
    setFlags((short) 2, (short) 4, (short) 8, (short) 256, (short) 1024);
  }

  public DatedItem(String title, Key date) {
    this(title);
    setDate((int) date.year, (int) date.month, (int) date.day);
  }

}
