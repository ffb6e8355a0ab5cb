package app.report;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

public final class TimeZones {

public static final TimeZone zoneOffsetPlus1;
public static final TimeZone zoneUtc;
public static final TimeZone zoneOffsetMinus5;
public static final TimeZone zoneOffsetMinus6;
public static final TimeZone zoneOffsetMinus7;
public static final TimeZone zoneOffsetMinus8;
public static final TimeZone zoneOffsetMinus8Alias;
private static Map dateFormatCache;
private static final String[] lookupStrings = decodeStrings();

public static long daysToMillis(long days) {
    return days*hoursToMillis(24);
}

public static long hoursToMillis(long hours) {
    return hours*minutesToMillis(60);
}

public static long minutesToMillis(long minutes) {
    return minutes*secondsToMillis(60);
}

public static long secondsToMillis(long seconds) {
return seconds*1000;
}

public static TimeZone findTimeZoneByRawOffset(int offset) {
    String[] ids = TimeZone.getAvailableIDs( offset );
    return ids.length <= 0 ? null : TimeZone.getTimeZone( ids[0] );
}

public static TimeZone getTimeZoneByHours(int hoursOffset) {
    int ms = (int) (hoursOffset/hoursToMillis(1));
    switch (ms) {
        
        case 0 : 
            return zoneUtc;
        
        case -5 :
            return zoneOffsetMinus5;
            
        case -6 :
            return zoneOffsetMinus6;
            
        case -7 :
            return zoneOffsetMinus7;
            
        case -8 :
            return zoneOffsetMinus8;
            
        case 1 :
            return zoneOffsetPlus1;
    }
    String[] ids = TimeZone.getAvailableIDs( hoursOffset );
    for(int i = 0; i < ids.length; i++ ) {
        TimeZone zone = TimeZone.getTimeZone( ids[i] );
        if( zone.useDaylightTime() )
            return zone;
    }
    return null;
}

public static final String normalizeZoneName(String zoneName)
{
   zoneName = StringUtils2.replaceAll( zoneName, lookupStrings[7] , "" );
   zoneName = StringUtils2.replaceAll( zoneName, lookupStrings[1] , "" );
   zoneName = StringUtils2.replaceAll( zoneName, lookupStrings[2] , "" );
   zoneName = StringUtils2.replaceAll( zoneName, lookupStrings[4], " " );
   return StringUtils2.replaceAll( zoneName, lookupStrings[5], "" );
}

public static final Calendar getCalendar(TimeZone zone)
{
    return Calendar.getInstance( zone,
        Locale.US);
}

public static final DateFormat getDateFormat(TimeZone zone, String format){
   String key = zone.getID() + format;
   DateFormat df = (DateFormat)dateFormatCache.get( key );
   if( df == null )
    synchronized (dateFormatCache) {
       df = (DateFormat)dateFormatCache.get( key );
       if( df == null )
       {
          df = new SimpleDateFormat( format,
                 Locale.US);
          df.setTimeZone( zone );
          dateFormatCache.put(key, df);
       }
   }
   return (DateFormat) df.clone();
 }
 
static {
    zoneOffsetPlus1 = TimeZone.getTimeZone(String.valueOf(lookupStrings[0]));
    zoneUtc = TimeZone.getTimeZone(String.valueOf(lookupStrings[3]));
    zoneOffsetMinus5 = TimeZone.getTimeZone(String.valueOf(lookupStrings[10]));
    zoneOffsetMinus6 = TimeZone.getTimeZone(String.valueOf(lookupStrings[6]));
    zoneOffsetMinus7 = TimeZone.getTimeZone(String.valueOf(lookupStrings[9]));
    zoneOffsetMinus8 = TimeZone.getTimeZone(String.valueOf(lookupStrings[8]));
    zoneOffsetMinus8Alias = zoneOffsetMinus8; // Alias.
    dateFormatCache = new ConcurrentHashMap();
}

// Unpacks the length-prefixed, XOR-masked string table.
private static String[] decodeStrings() {
    String packed = "";
    String[] strings = new String[11];
    int count = 0;
    for(int length = packed.length(), pos = -1, chunk = 3; ; )
    {
        pos++;
        char chars[] = packed.substring(pos, Math.min(pos + chunk, length)).toCharArray();
        for(int index = 0; index < chars.length; index++)
        {
            chars[index] ^= 221 ^ maskAt(index);
        }

        strings[count++] = new String( chars ).intern();
        if ((pos += chunk) >= length)
            break;
        chunk = packed.charAt( pos );
    }

    String packedTail = "";
    for(int length = packedTail.length(), pos = -1, chunk = 14; ; )
    {
        pos++;
        char chars[] = packedTail.substring(pos, Math.min(pos + chunk, length)).toCharArray();
        for(int index = 0; index < chars.length; index++)
        {
            chars[index] ^= 129 ^ maskAt(index);
        }

        strings[count++] = new String( chars ).intern();
        if ((pos += chunk) >= length)
            break;
        chunk = packedTail.charAt( pos );
    }

    return strings;
}

private static int maskAt(int index) {
    switch (index % 7) {
        case 0:
            return 106;
        case 1:
            return 75;
        case 2:
            return 152;
        case 3:
            return 180;
        case 4:
            return 135;
        case 5:
            return 135;
        default:
            return 211;
    }
}
}
