package app.report;

public class SeriesItem extends DatedEntity {

  public SeriesItem(String title) {
    super(title);
    setFlags((short) 2, (short) 4, (short) 8, (short) 16, (short) 32, (short) 64, (short) 1024);
  }

  public SeriesItem(String title, Key date) {
    this(title);
    setDate((int) date.year, (int) date.month, (int) date.day);
  }

}
