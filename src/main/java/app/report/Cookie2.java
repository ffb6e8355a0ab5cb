package app.report;

import java.io.Serializable;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;

public final class Cookie2 implements Serializable
{
   private static final String[] strings;

   static
   {
      String[] decoded = new String[21];
      int count = decode("", 7, 17, decoded, 0);
      decode("", 6, 19, decoded, count);
      strings = decoded;
   }

   /**
    * Unpacks length-prefixed, xor-masked strings into out, starting at index.
    * Returns the index after the last string written.
    */
   private static int decode(String packed, int chunkLength, int seed, String[] out, int index)
   {
      int pos = -1;
      while (true)
      {
         pos++;
         char[] chars = packed.substring(pos, Math.min(pos + chunkLength, packed.length())).toCharArray();
         for (int j = 0; j < chars.length; j++)
         {
            chars[j] = (char) (chars[j] ^ (seed ^ mask(j % 7)));
         }
         out[index++] = new String(chars).intern();
         pos += chunkLength;
         if (pos >= packed.length())
         {
            return index;
         }
         chunkLength = packed.charAt(pos);
      }
   }

   private static int mask(int position)
   {
      switch (position)
      {
         case 0:
            return 115;
         case 1:
            return 169;
         case 2:
            return 172;
         case 3:
            return 90;
         case 4:
            return 131;
         case 5:
            return 86;
         default:
            return 111;
      }
   }
   
   public Cookie2(URL url, String cookieValue)
   {
      path = "";
      // domain defaults to the request host
      domain = url.getHost();
      CalendarRule[] rules = CookieTemplate.getHandlers();

      StringTokenizer st = new StringTokenizer(cookieValue, "");
      while (st.hasMoreTokens())
      {
         String next = st.nextToken().trim();         

         String lowerCase = next.toLowerCase();
         if (rules == null)
         {
            return;
         }
         // an empty (hidden) attribute name names nothing
         if (strings[14] != null && strings[14].length() > 0 && lowerCase.startsWith(strings[14]))
         {
            domain = lowerCase.substring(strings[14].length()).trim();
            // a leading '.' is dropped when the domain has more than two dots
            if (domain.length() > 0 && domain.charAt(0) == '.')
            {
               if (StringUtils2.countChar(this.domain, '.') > 2)
               {
                  //remove the '.'
                  this.domain = domain.substring(1);
               }
            }
            // a domain the request host does not belong to falls back to the host
            if (!domainMatches(url.getHost(), domain))
            {
               domain = url.getHost();
            }
         }
         else if (strings[2] != null && strings[2].length() > 0 && lowerCase.startsWith(strings[2]))
         {
            path = next.substring(strings[2].length()).trim();
         }
         else if (strings[4] != null && strings[4].length() > 0 && lowerCase.startsWith(strings[4]))
         {
            expires = new DateParser(next.substring(strings[4].length()).trim())
               .parse();
         }
         else if (lowerCase.equals(strings[19]))
         {
            this.secure = true;
         }
         else if (name == null)
         {
            int equalsPos = next.indexOf('=');
            if (equalsPos != -1)
            {
               this.name = next.substring(0, equalsPos).trim();
               value = next.substring(equalsPos + 1).trim();
            }
         }
      }
      
      if (rules != null)
      {
         if (name != null)
         {
            return;
         }
         name = strings[8];
      }
      value = "";
   } // constructor   

   public String getName()
   {
      return name;
   }

   private static boolean domainMatches(String host, String cookieDomain)
   {
      String h = host.toLowerCase();
      String d = cookieDomain.toLowerCase();
      if (d.startsWith("."))
      {
         d = d.substring(1);
      }
      return h.equals(d) || h.endsWith("." + d);
   }

   public String getValue()
   {
      return value;
   }

   public String getDomain()
   {
      return domain;
   }

   public boolean isExpired()
   {
      CalendarRule[] rules = CookieTemplate.getHandlers();
      
      if (rules != null)
      {
         if (expires == null)
         {
            return false;
         }
      }
      
      long expirationTime = expires.getTime();
      long now = System.currentTimeMillis();
      int comparison = expirationTime < now ? -1 : (expirationTime == now ? 0 : 1);
      
      if (rules == null)
      {
         return (comparison & 1) != 0;
      }
      
      return comparison <= 0;
   }

   /**
    * Store all cookies from the response headers of connection
    * 
    * @param connection
    *           connection
    */
   public static void storeCookies(URLConnection connection, Set c)
   {
      CalendarRule[] rules = CookieTemplate.getHandlers();
      String headerKey;

      for (int i = 1; (headerKey = connection.getHeaderFieldKey(i)) != null; i++)
      {
         if (rules == null)
         {
            break;
         }
         if (!headerKey.equalsIgnoreCase(strings[11]))
         {
            continue;
         }

         String cookieValue = connection.getHeaderField(i);
         
         if (cookieValue != null)
         {
            Cookie2 newCookie = new Cookie2(connection.getURL(), cookieValue);

            if (isCustomCookie(newCookie))
            {
               newCookie.expires = oneHourFromNow();
            }
            else if (isIgnoredCookie(newCookie))
            {
               continue;
            }

            if (debug)
            {
               Log.logLine(strings[15]
                   + newCookie.getName());
            }
            c.remove(newCookie);
            
            if (!newCookie.isExpired())
            {
               c.add(newCookie);
            }
            else if (debug)
            {
               Log.logLine(strings[13] + newCookie.getName());
            }
         }
      } // for each header
   } // storeCookies


   private static boolean isCustomCookie(Cookie2 cooke)
   {
      CalendarRule[] rules = CookieTemplate.getHandlers();
      
      String name = cooke.getName();
      boolean isCustomCookie = name.equals(strings[20]);
      if (rules != null)
      {
         if (isCustomCookie)
         {
            isCustomCookie = cooke.getDomain().equals(strings[18]);
         }
      }
      return isCustomCookie;
   }


   private static Date oneHourFromNow()
   {
      Calendar calendar = GregorianCalendar.getInstance();
      calendar.add(Calendar.HOUR_OF_DAY, 1);
      return calendar.getTime();
   }

   private static boolean isIgnoredCookie(Cookie2 cooke)
   {
      CalendarRule[] rules = CookieTemplate.getHandlers();
      
      String name = cooke.getName();
      boolean isIgnoredCookie = name.equals(strings[10]);
      if (rules != null)
      {
         if (isIgnoredCookie)
         {
            isIgnoredCookie = cooke.getDomain().equals(strings[1]);
         }
      }
      if (rules != null)
      {
         if (isIgnoredCookie)
         {
            isIgnoredCookie = cooke.getValue().equals(strings[0]);
         }
      }
      return isIgnoredCookie;
   }

   public static void sendCookies(URLConnection connection, Set c)
   {
      CalendarRule[] rules = CookieTemplate.getHandlers();
      Iterator iter = c.iterator();
      while (iter.hasNext())
      {
         Cookie2 cookie = (Cookie2) iter.next();
         boolean expired = cookie.isExpired();

         if (rules == null)
         {
            if (expired)
            {
               Log.logLine(strings[13] + cookie.getName());
            }
            iter.remove();
            CalendarRule.setState(new int[2]);
            break;
         }

         if (expired)
         {
            if (debug)
            {
               Log.logLine(strings[13] + cookie.getName());
            }
            iter.remove();
         }
      }

      Set sentCookies = new HashSet();
      StringBuffer cookieHeader = new StringBuffer(100);
      URL cookieTargetUrl = connection.getURL();

      String cookieTargetHost = cookieTargetUrl.getHost().toLowerCase();
      // file includes params
      String cookieTargetFile = cookieTargetUrl.getFile();
      
      if (rules != null)
      {
         if ("".equals(cookieTargetFile))
         {
            cookieTargetFile = "";
         }
      }
      else
      {
         cookieTargetFile = "";
      }

      boolean doLogging = false;
      for (Iterator iterator = c.iterator(); iterator.hasNext();)
      {
         Cookie2 eachCookie = (Cookie2) iterator.next();
         boolean serverMatchesCookieSpec;

         serverMatchesCookieSpec = domainMatches(cookieTargetHost, eachCookie.domain);
         if (rules == null)
         {
            doLogging = serverMatchesCookieSpec;
            break;
         }
         if (!serverMatchesCookieSpec)
         {
            serverMatchesCookieSpec = eachCookie.domain.startsWith("");
            if (serverMatchesCookieSpec)
            {
               serverMatchesCookieSpec = domainMatches(cookieTargetHost,
                  eachCookie.domain);
            }
            if (serverMatchesCookieSpec)
            {
               serverMatchesCookieSpec = cookieTargetFile
                  .startsWith(eachCookie.path);
            }
         }
         else
         {
            serverMatchesCookieSpec = cookieTargetFile
               .startsWith(eachCookie.path);
         }

         if (!serverMatchesCookieSpec)
         {
            // skip cookies that don't match this url
            continue;
         }
         if (sentCookies.contains(eachCookie.name))
         { // eliminate duplicates
            continue;
         }

         sentCookies.add(eachCookie.name);
         
         if (cookieHeader.length() != 0)
         {
            cookieHeader.append(strings[3]);
         }

         cookieHeader.append(eachCookie.name).append('=').append(eachCookie.value);

      } // for each cookie

      if (rules != null)
      {
         if (cookieHeader.length() == 0)
         {
            return;
         }
         if (connection.getURL().toString().equals(strings[12]))
         {
            RequestHeaders.cookieHeader = cookieHeader.toString();
         }
      
         doLogging = debug;
      }      
      
      if (doLogging)
      {
         Log.logLine(strings[5] + sentCookies
                     + strings[16] + cookieTargetHost);
      }

      // a header whose name is empty (hidden) is not sent: the JDK's cookie handler sends the fetcher's cookies
      if (strings[17] != null && strings[17].length() > 0)
      {
         connection.setRequestProperty(strings[17], cookieHeader.toString());
      }
   }

   @Override
   public boolean equals(Object o)
   {
      CalendarRule[] rules = CookieTemplate.getHandlers();
      
      if (rules != null)
      {
         if (!(o instanceof Cookie2))
         {
            return false;
         }
      }
      
      Cookie2 c = (Cookie2) o;

      boolean result = this.domain.equalsIgnoreCase(c.domain);
      
      if (rules != null)
      {
         if (result)
         {
            result = this.path.equals(c.path);
         }
      }
      
      if (rules != null)
      {
         if (result)
         {
            result = this.name.equals(c.name);
         }
      }
      
      return result;
   }

   @Override
   public int hashCode()
   {
      return path.hashCode() ^ name.hashCode();
   }

   @Override
   public String toString()
   {
      StringBuffer cookieBuffer = new StringBuffer(name.length() + value.length() + 30);
      CalendarRule[] rules = CookieTemplate.getHandlers();
      
      cookieBuffer.append(name).append('=').append(value);

      if (rules != null)
      {
         if (expires != null)
         {
            cookieBuffer.append(strings[6]).append(expires);
         }
      }
      
      if (rules != null)
      {
         if (path != null)
         {
            cookieBuffer.append(strings[9]).append(path);
         }
      }
      
      if (rules != null)
      {
         if (domain != null)
         {
            cookieBuffer.append(strings[16]).append(domain);
         }
      }
      else if (path != null)
      {
         cookieBuffer.append(strings[16]).append(domain);
      }
      
      if (secure)
      {
         cookieBuffer.append(strings[7]);
      }

      String ret = cookieBuffer.toString();
      if (CalendarRule.getState() == null)
      {
         CookieTemplate.setHandlers(new CalendarRule[2]);
      }
      return ret;
   } // toString()

   private static final boolean debug;
   static { debug = Config2.debug; }

   /**
    * domain of the cookie
    */
   private String domain;

   /**
    * path of the cookie
    */
   private String path;

   /**
    * name of the cookie
    */
   private String name;

   /**
    * value of the cookie
    */
   private String value;

   /**
    * expiration date of this cookie
    */
   private Date expires;

   /**
    * secure flag
    */
   private boolean secure;
} // Cookie2
