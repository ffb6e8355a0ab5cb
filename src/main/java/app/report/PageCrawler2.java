package app.report;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class PageCrawler2 extends TimedEntity {
  private static final String[] strings;
  private static final short[] flags;
  private String token;

  public PageCrawler2() {
    super(strings[12]);
    String k = strings[2];
    String k1 = strings[3];
    String k2 = strings[5];
    this.setLogin(k, k1, k2);
    String k3 = strings[0];
    this.setTable(2, 0, k3);
    String k4 = strings[1];
    short s = (short)1;
    short s1 = (short)2;
    short s2 = (short)4;
    short[] a = new short[]{s, s1, s2};
    this.setColumnTypes(k4, a);
    short s3 = (short)8;
    short s4 = (short)1024;
    this.setFlags(s3, s4);
    String k5 = strings[7];
    this.setLabel(k5);
  }

  @Override
  public UrlResource login() throws Exception {
    UrlResource resource = super.login();
    this.token = this.extractToken(resource);
    return resource;
  }

  @Override
  public boolean processPages(DateRange2 dateRange, UrlResource[] arr) throws Exception {
    Map map = new HashMap();
    this.collectPages(arr[0], dateRange, map);
    this.addLinks(arr[1], dateRange, map);
    this.record(dateRange, map);
    return true;
  }

  private void addLinks(UrlResource resource, DateRange2 range, Map<Key, Attributes> map) throws ParseException {
    String[][] matrix = resource.getTable(0, 0, strings[0]);
    String[] args = Environment2.flags();
    int i = 1;
    // the first and the last rows are skipped
    while(i < matrix.length - 1) {
      String[] row = matrix[i];
      String key = row[0];
      String k2 = strings[1];
      Key k3 = Key.parse(key, k2);
      if(args == null) {
        break;
      }

      if(range.contains(k3)) {
        StatBonusList.applyEach(this, MapUtil.getOrCreate(map, k3), row, flags);
      }

      ++i;
    }
  }

  private void addPage(String[] values, DateRange2 dateRange, Map<Key, Attributes> map) throws ParseException {
    String k = strings[1];
    Key k1 = Key.parse(values[0], k);
    if(dateRange.contains(k1)) {
      this.fill(MapUtil.getOrCreate(map, k1), values);
    }
  }

  private void collectPages(UrlResource resource, DateRange2 dateRange, Map map) throws Exception {
    MethodTable[] tableArr = resource.getTables();
    String[] args = Environment2.flags();
    int i = 0;
    while(i < tableArr.length) {
      if(args == null || this.isValid(tableArr[i])) {
        this.addPage(tableArr[i].getChild(0).getNames(), dateRange, map);
      }

      ++i;
      if(args == null) {
        break;
      }
    }
  }

  private boolean isValid(MethodTable table) {
    String[] args = Environment2.flags();
    int len = table.getChildren3().length;
    int expected = 1;
    if(args != null) {
      if(len != expected) {
        return false;
      }

      len = table.getChild(0).getNames().length;
      expected = getColumnTypes().length;
    }

    if(len != expected) {
      return false;
    }

    return table.getChild(0).getType(0).hasClass("");
  }

  private String extractToken(UrlResource resource) {
    String name = strings[11];
    UrlFolder wrapper = resource.findAttribute(name);
    String v = strings[11];
    return wrapper.findPropertyValue(v);
  }

  @Override
  public boolean process(UrlResource resource, DateRange2 dateRange) throws Exception {
    Thread.sleep(1000L);
    String[] args = Environment2.flags();
    UrlResource[] arr = new UrlResource[2];
    byte month = dateRange.start.month;
    short year = dateRange.start.year;
    ResourceFetcher2 fetcher = this.getFetcher();
    StringBuilder builder = new StringBuilder();
    String a1 = strings[8];
    StringBuilder b = builder.append(a1);
    String a2 = this.token;
    StringBuilder c = b.append(a2);
    String a3 = strings[6];
    StringBuilder d = c.append(a3).append(month);
    String a4 = strings[4];
    StringBuilder e = d.append(a4).append(year);
    String s = e.toString();
    UrlResource urlResource = fetcher.fetch(s);
    arr[0] = urlResource;
    boolean a = Config2.debug;
    label53: {
      if(args == null) {
        break label53;
      }

      if(a) {
        CalendarRule.dump(arr[0], this, "");
      }

      Thread.sleep(1000L);
      ResourceFetcher2 fetcher1 = this.getFetcher();
      StringBuilder builder1 = new StringBuilder();
      String a5 = strings[10];
      StringBuilder b2 = builder1.append(a5).append(month);
      String a6 = strings[4];
      StringBuilder c1 = b2.append(a6).append(year);
      String a7 = strings[9];
      StringBuilder d1 = c1.append(a7);
      String a8 = this.token;
      StringBuilder e1 = d1.append(a8);
      String s1 = e1.toString();
      UrlResource a9 = fetcher1.fetch(s1);
      arr[1] = a9;
      a = Config2.debug;
    }

    if(args == null) {
      return a;
    }

    if(a) {
      CalendarRule.dump(arr[1], this, "");
    }

    a = this.processPages(dateRange, arr);
    return a;
  }

  // decodes the string table
  static {
    String[] a = new String[13];
    int ix = 0;
    String encrypted = "";
    int cx = encrypted.length();
    char chunk = 3;
    int dx = -1;
    label89:
    while(true) {
      ++dx;
      char[] arr = encrypted.substring(dx, Math.min(dx + chunk, encrypted.length())).toCharArray();
      int i = 0;
      while(true) {
        if(arr.length <= i) {
          a[ix++] = new String(arr).intern();
          dx += chunk;
          if(dx < cx) {
            chunk = encrypted.charAt(dx);
            break;
          }

          String encrypted1 = "";
          int cx1 = encrypted1.length();
          char chunk1 = 9;
          int dx1 = -1;
          while(true) {
            ++dx1;
            char[] arr1 = encrypted1.substring(dx1, Math.min(dx1 + chunk1, encrypted1.length())).toCharArray();
            int i1 = 0;
            while(true) {
              if(arr1.length <= i1) {
                a[ix++] = new String(arr1).intern();
                dx1 += chunk1;
                if(dx1 < cx1) {
                  chunk1 = encrypted1.charAt(dx1);
                  break;
                }

                break label89;
              }

              int key1;
              switch(i1 % 7) {
                case 0:
                  key1 = 5;
                  break;
                case 1:
                  key1 = 114;
                  break;
                case 2:
                  key1 = 47;
                  break;
                case 3:
                  key1 = 103;
                  break;
                case 4:
                  key1 = 157;
                  break;
                case 5:
                  key1 = 191;
                  break;
                default:
                  key1 = 129;
                  break;
              }

              arr1[i1] = (char)(arr1[i1] ^ (243 ^ key1));
              ++i1;
            }
          }
        }

        int key;
        switch(i % 7) {
          case 0:
            key = 5;
            break;
          case 1:
            key = 114;
            break;
          case 2:
            key = 47;
            break;
          case 3:
            key = 103;
            break;
          case 4:
            key = 157;
            break;
          case 5:
            key = 191;
            break;
          default:
            key = 129;
            break;
        }

        arr[i] = (char)(arr[i] ^ (30 ^ key));
        ++i;
      }
    }

    strings = a;
    flags = new short[0];
  }
}
