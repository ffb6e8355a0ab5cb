/*
 * Holds a name, an attribute array and URL-encoded copies of a name and value, plus a static
 * CalendarRule array that Cookie2 reads through getHandlers to choose its branches.
 */
package app.report;

import java.net.URLEncoder;

public class CookieTemplate 
{
   public CookieTemplate(String name)
   {
      this(name, null);
   }

   public CookieTemplate(String name, KeyValue[] attList)
   {
      this.name = name;
      this.attributes = attList;
   }

   public String getName()
   {
      return name;
   }

   public void setEncoded(String name, String value)
   {
      // The one-argument URLEncoder.encode uses the platform default charset.
      this.encodedName = URLEncoder.encode(name);
      this.encodedValue = URLEncoder.encode(value);
   }

   public KeyValue[] getAttributes()
   {
      return attributes;
   }

   public static void setHandlers(CalendarRule[] h)
   {
      handlers = h;
   }
   
   public static CalendarRule[] getHandlers()
   {
      return handlers;
   }
   
   public static boolean enabled = false;
   private static CalendarRule[] handlers;
   
   /**
    * Runs after handlers is declared, so at class load it is null and becomes a five-element
    * array.
    */
   static
   {
      if (getHandlers() == null)
      {
         setHandlers(new CalendarRule[5]);
      }      
   }
      
   private KeyValue[] attributes;
   private String name;
   private String encodedName;
   private String encodedValue;
} // CookieTemplate
