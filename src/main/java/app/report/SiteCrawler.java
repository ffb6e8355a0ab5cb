package app.report;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.GetMethod;

public class SiteCrawler extends TimedEntity
{
  public SiteCrawler()
  {
    super( strings[3] );
    setLabel( strings[14] );
    setLogin( strings[13], strings[5], strings[21] );
    setFlags( (short)0x08, (short)0x80, (short)0x40, (short)0x10, (short)0x400 );
  }

  @Override
  public UrlResource login() throws Exception
  {
    return null;
  }

  @Override
  public boolean process( UrlResource account_info, DateRange2 dateRange ) throws Exception
  {
    int firstPage;
    int pageCount = 1;
    Map<Key,Attributes> daysForTimes = new HashMap<Key,Attributes>();

    HttpClient httpClient = new HttpClient();
    GetMethod method = new GetMethod( strings[6] );
    method.setQueryString(new NameValuePair[] {
      new NameValuePair(strings[15], dateRange.end.format( strings[24] ) ),
      new NameValuePair(strings[10], dateRange.start.format( strings[24] ) )
    });

    String bearerKey = Session3.getState();

    method.addRequestHeader( strings[20], getPassword() );
    method.addRequestHeader( strings[11], strings[23] );

    httpClient.executeMethod( method );
    Log.logLine( strings[1] + method.getURI() );
    Query q = new Query( method.getResponseBodyAsString() );
    UrlResource response = getFetcher().parse( q, null );

    if ( bearerKey != null )
    {
      firstPage = Config2.debug ? 1 : 0;
    }
    else
    {
      if ( Config2.debug )
        CalendarRule.dump( response, this, strings[9] );

      // first get number of results
      int totalResults = NumericParser.parseInt( response.getText().trim() );

      // results come in pages of 100
      if ( totalResults > 100 )
        pageCount = (totalResults / 100) + 1;
      firstPage = 1;
    }

    // now need paging
    for ( int page = firstPage; page <= pageCount; ++page )
    {
      ItemSync.pause();

      method = new GetMethod( strings[0] );
      method.setQueryString(new NameValuePair[] {
        new NameValuePair(strings[15], dateRange.end.format( strings[24] ) ),
        new NameValuePair(strings[10], dateRange.start.format( strings[24] ) )
      });
      method.addRequestHeader( strings[20], getPassword() );
      method.addRequestHeader( strings[11], strings[23] );
      method.addRequestHeader( strings[29], page + "" );
      httpClient.executeMethod( method );
      Log.logLine( strings[1] + method.getURI() );
      Query q2 = new Query( method.getResponseBodyAsString() );
      UrlResource r = getFetcher().parse( q2, null );

      if ( bearerKey != null )
        return Config2.debug;

      if ( Config2.debug )
        CalendarRule.dump( r, this, strings[27] + page );

      if (!r.getText().trim().equals( strings[25] ) )
        parsePage( r, daysForTimes );
    }

    collectLinks(dateRange, daysForTimes);
    record(dateRange, daysForTimes);
    return true;
  }

  private void collectLinks(DateRange2 dateRange,
      Map<Key,Attributes> daysForTimes)
  {
    // collect empty days
    String bearerKey = Session3.getState();

    Key s = dateRange.start;
    while(s.isBefore(dateRange.end))
    {
      if (bearerKey != null || daysForTimes.get(s) == null)
        MapUtil.getOrCreate(daysForTimes, s);

      s = s.next();

      if (bearerKey != null)
        break;
    }
  }

  private void parsePage( UrlResource r, Map<Key,Attributes> daysForTimes )
      throws ParseFailure, ParseException
  {
    JsonObject jsonRoot = new JsonObject(r.getText());

    String bearerKey = Session3.getState();
    Object postObject = jsonRoot.get(strings[2]);

    if ( bearerKey != null )
    {
      if ( postObject instanceof JsonArray )
        parseEntry( daysForTimes, (JsonObject)postObject );
    }
    else if ( postObject instanceof JsonArray )
    {
      JsonArray daysArray = (JsonArray)postObject;

      for (int p = 0; p < daysArray.length(); ++p)
        parseEntry( daysForTimes, daysArray.getObject(p) );
    }
    else if ( postObject instanceof JsonObject )
    {
      JsonObject dayObject = (JsonObject)postObject;
      parseEntry( daysForTimes, dayObject );
    }
  }

  private void parseEntry( Map<Key, Attributes> daysForTimes, 
      JsonObject dayObject ) throws ParseFailure,ParseException
  {
    String pageInfo = dayObject.getString( strings[4] );
    String bearerKey = Session3.getState();
    String hourlyStats = dayObject.getString( strings[8] );
    String addressInfo = StringUtils2.replaceAll( pageInfo, "", "" );
    Attributes hourSet = MapUtil.getOrCreate( daysForTimes, Key.parse( addressInfo,
        strings[24] ) );

    Object valueObject = dayObject.get( strings[18] );

    if ( bearerKey != null )
    {
      if ( valueObject instanceof JsonArray )
        applyStat( (JsonObject)valueObject, hourSet, hourlyStats );
    }
    else if ( valueObject instanceof JsonArray )
    {
      JsonArray hourArray = (JsonArray)valueObject;

      for (int h = 0; h < hourArray.length(); ++h)
        applyStat(hourArray.getObject(h), hourSet, hourlyStats);
    }
    else if ( valueObject instanceof JsonObject )
    {
      JsonObject hourObject = (JsonObject)valueObject;
 
      applyStat(hourObject, hourSet, hourlyStats);
    }
  }

  private void applyStat( JsonObject item, Attributes hourSet, String hourlyStats ) throws ParseFailure
  {
    String bearerKey = Session3.getState();
    boolean skipWeight;

    if ( bearerKey != null )
    {
      skipWeight = hourlyStats.equals( strings[12] );
    }
    else
    {
      if ( hourlyStats.equals( strings[12] ) || hourlyStats.equals( strings[26] ) )
        hourSet.slot8 += NumericParser.parseInt( item.getString( strings[17] ) );

      else if ( hourlyStats.equals( strings[28] ) )
        hourSet.slot16 += NumericParser.parseInt( item.getString( strings[17] ) );

      else if ( hourlyStats.equals( strings[19] ) )
        hourSet.slot64 += NumericParser.parseInt( item.getString( strings[17] ) );

      else if ( hourlyStats.equals( strings[7] ) )
        hourSet.slot128 += NumericParser.parseInt( item.getString( strings[17] ) );

      skipWeight = hourlyStats.equals( strings[22] );
    }

    if ( !skipWeight )
      hourSet.weight += this.parser.parse( item.getString( strings[16] ) );
  }

  private final static String[] strings;

  static 
  {
    String[] decoded = new String[30];
    int count = 0;

    // packed strings; after each chunk comes the length of the next one
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '/';
    int pos = -1;
    while (true)
    {
      pos++;
      chunkLength = (char) Math.min(chunkLength, packedLength - pos);
      char[] chars = packed.substring( pos, pos + chunkLength ).toCharArray();
      for (int j = 0; j < chars.length; ++j)
        chars[j] = (char)(chars[j] ^ (66 ^ mask( j )));
      decoded[count++] = new String( chars ).intern();
      if ((pos += chunkLength) >= packedLength)
        break;
      chunkLength = packed.charAt( pos );
    }

    packed = "";
    packedLength = "".length();
    chunkLength = '\u0004';
    pos = -1;
    while (true)
    {
      pos++;
      chunkLength = (char) Math.min(chunkLength, packedLength - pos);
      char[] chars = packed.substring( pos, pos + chunkLength ).toCharArray();
      for (int j = 0; j < chars.length; ++j)
        chars[j] = (char)(chars[j] ^ (32 ^ mask( j )));
      decoded[count++] = new String( chars ).intern();
      if ((pos += chunkLength) >= packedLength)
        break;
      chunkLength = packed.charAt( pos );
    }

    strings = decoded;
  }

  private static int mask( int index )
  {
    switch (index % 7)
    {
      case 0:
        return 233;
      case 1:
        return 58;
      case 2:
        return 104;
      case 3:
        return 212;
      case 4:
        return 162;
      case 5:
        return 180;
      default:
        return 212;
    }
  }
}
