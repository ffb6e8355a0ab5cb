package app.report;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class DateFieldValidator extends BaseSensor {

  private static final String[] STRINGS;
  private SimpleDateFormat dfrmt;
  private short[] dateColumns;
  private UrlResource lastResource;

  // Decodes the string table from its XOR-encoded parts.
  static {

    String[] result = new String[12];
    java.util.Arrays.fill(result, ""); // entries the hidden text leaves out stay empty
    int idx = 0;

    String _F = "";
    int d = _F.length();
    char count = '\u0011';
    int loc = -1;

    while (true) {

      loc++;
      char[] _varCode = _F.substring(loc, Math.min(loc + count, _F.length())).toCharArray();

      for (int _v = 0; _v < _varCode.length; _v++) {

        int _prop;

        switch (_v % 7) {

          case 0: _prop = 88; break;
          case 1: _prop = 41; break;
          case 2: _prop = 77; break;
          case 3: _prop = 225; break;
          case 4: _prop = 188; break;
          case 5: _prop = 74; break;
          default: _prop = 204;

        }

        _varCode[_v] = (char)(_varCode[_v] ^ (164 ^ _prop));

      }

      result[idx++] = new String(_varCode).intern();

      if ((loc += count) < d) {
        count = _F.charAt(loc);
      } else break;

    }

    _F = "";
    int _varLimit = _F.length();
    char _varCount = '1';
    loc = -1;

    while (true) {

      loc++;
      char[] _varInput = _F.substring(loc, Math.min(loc + _varCount, _F.length())).toCharArray();

      for (int _varIdx = 0; _varIdx < _varInput.length; _varIdx++) {

        int _xor;

        switch (_varIdx % 7) {

          case 0: _xor= 88 ; break;
          case 1: _xor= 41 ; break;
          case 2: _xor= 77 ; break;
          case 3: _xor= 225; break;
          case 4: _xor= 188; break;
          case 5: _xor= 74 ; break;
          default:_xor= 204;

        }

        _varInput[_varIdx] = (char)(_varInput[_varIdx] ^ (226 ^ _xor));

      }

      result[idx++] = new String(_varInput).intern();

      if ((loc += _varCount) < _varLimit) {
        _varCount = _F.charAt(loc);
      } else break;

    }

    STRINGS = result;

  }

  public DateFieldValidator() {

    super(STRINGS[3]);

    dfrmt   = new SimpleDateFormat(STRINGS[0]);
    dateColumns = new short[0];

    setLogin(STRINGS[9], STRINGS[5], STRINGS[8]);
    setTable(0, 0, STRINGS[1], STRINGS[2]);
    setColumnTypes(STRINGS[0], dateColumns);
    setMode(STRINGS[4]);

    dfrmt.setLenient(false);

  }

  @Override
  public UrlResource login() throws Exception { return super.login(); }

  @Override
  public boolean process(UrlResource dts, DateRange2 dtr) throws Exception {

    UrlResource startPage = null;

    startPage = getFetcher().fetch(STRINGS[10] + dtr.start.format(STRINGS[11]) + "" + dtr.end.format(STRINGS[11]));
    if (Config2.debug)
      CalendarRule.dump(startPage, this, STRINGS[6]);
    return validateEntries(dtr, new UrlResource[] {startPage });
  }

  private boolean validateEntries(DateRange2 dtr, UrlResource[] entryUrls) throws Exception {
    UrlResource[] setUpEntries = entryUrls;
    HashMap dataHash = new HashMap();
    boolean success = true;
    for (int i = 0; i < setUpEntries.length; i++) {
      success &= processEntry(dtr, setUpEntries[i], dataHash);
    }
    record(dtr, dataHash);
    return success;
  }

  protected boolean processEntry(DateRange2 dtr, UrlResource curEntry, Map dataHash) throws Exception {
    if (lastResource != null && curEntry.getText().equals(lastResource.getText())) { advance(dtr); return true; }
    UrlResource sensorUrl = curEntry;
    String[][] sensor = Parser.parseTable(sensorUrl);
    if (sensor == null)
      throw new RuntimeException(getName() + STRINGS[7]);

    processRows(dtr, sensor, dataHash);
    lastResource = curEntry;

    return true;
  }

  protected boolean processRows(DateRange2 dtr, String[][] data, Map dataHash) throws Exception {

    boolean valid = true;

    for (int i = 1; i < data.length - 1; i++) {

      String[] rowData = data[i];

      String dateStr = rowData[0];
      try {
        Key.parse(dateStr, STRINGS[0]);
      } catch (ParseException e) {
        // rows whose first field is not a date are skipped
        continue;
      }

      if (rowData == null || rowData.length <= this.minColumns)
        continue;

      rowData = filterArgs(dtr, rowData);

      if (rowData == null)
        continue;

      addRow(dtr, dataHash, rowData);

    }

    return valid;
  }


  @Override
  protected String[] filterArgs(DateRange2 dtr, String[] fields) {

    if (!isDate(fields[0])) fields = null;

    return super.filterArgs(dtr, fields);

  }

  private boolean isDate(String dt) {

    try {

      dt = dt.trim();
      dfrmt.parse(dt);
      return true;

    } catch (ParseException e) {

      return false;

    }
  }

}
