package app.report;

public class BasicItem extends DatedEntity {

  public BasicItem(String title) {
    super(title);
    setFlags((short) 4, (short) 8, (short) 1024);
  }

}
