package app.report;

public class LabelItem extends DatedEntity {

  public LabelItem(String title) {
    super(title);
    setFlags((short) 4, (short) 256, (short) 8, (short) 1024);
  }

}
