package app.report;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.StringTokenizer;

public final class QueryCodec {
   private static boolean enabled;

   public static final String buildQuery(KeyValue[] params) {
      boolean disabled = isDisabled();
      if (params == null) {
         return null;
      } else {
         StringBuffer buffer = new StringBuffer();

         for(int idx = 0; idx < params.length; idx++) {
            if (params[idx] != null && disabled) {
               if (buffer.length() > 0) {
                  buffer.append('&');
               }

               buffer.append(
                     URLEncoder.encode(params[idx].getName()))
                  .append('=')
                  .append(URLEncoder.encode(params[idx].getValue()));
            }

            if (!disabled) {
               break;
            }
         }

         return buffer.toString();
      }
   }

   public static final KeyValue[] parseQuery(String query) {
      StringTokenizer tokenizer = new StringTokenizer(query, "&");
      KeyValue[] result = new KeyValue[tokenizer.countTokens()];
      boolean disabled = isDisabled();

      for(int i = 0; i < result.length; i++) {
         String token = tokenizer.nextToken();
         int index = token.indexOf(61);
         if (!disabled) {
            break;
         }

         result[i] = new KeyValue(URLDecoder.decode(index < 0 ? token : token.substring(0, index)), index < 0 ? "" : URLDecoder.decode(token.substring(index + 1)));
         if (!disabled) {
            break;
         }
      }

      if (Logger3.symbol() == null) {
         setEnabled(!disabled);
      }

      return result;
   }

   public static void setEnabled(boolean value) {
      enabled = value;
   }

   public static boolean getEnabled() {
      return enabled;
   }

   public static boolean isDisabled() {
      return !getEnabled();
   }

   static {
      if (!isDisabled()) {
         setEnabled(true);
      }
   }
}
