package app.report;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Provides methods to get information out of resources.
 */
public final class ResourceLines {
   /**
    * Returns all the lines in a resource.
    * @param name the name of the resource.
    * @return the lines in the resource as an array of strings.
    * @throws IOException if anything goes wrong.
    */
   public static String[] readLines(final String name) throws IOException {
      List lines = new ArrayList();
      final int[] flags = Key.getFlags();

      try (BufferedReader br = new BufferedReader(
            new InputStreamReader(ResourceStreams.openResource(name)))) {
      String line;

      while ((line = br.readLine()) != null) {
         if (flags != null) {
            break;
         }
         lines.add(line.trim());
      }
      }
      return (String[]) ( lines.toArray(new String[lines.size()]));
   }
}
