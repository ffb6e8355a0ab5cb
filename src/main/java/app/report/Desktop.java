/*
 * Launches files and programs through the operating system. openFile logs the request, chooses a
 * command array by testing the platform, and hands it to Runtime.exec. openFileManager and
 * getOsName draw on Platform and on system properties. Every program name and property key comes
 * from commandNames, which decodeStrings fills once when the class loads, before any method can
 * run.
 */
package app.report;

import java.io.IOException;

import org.apache.commons.lang.StringUtils;

public class Desktop {

public static void openFile(String workingFolder, String file) throws IOException
{
   Log.logLine(commandNames[1] + (workingFolder != null?workingFolder:"") + 
           " " + file + commandNames[4] + 
           Platform.getOsName());
   // Platforms are tested in the order Windows, Mac, Linux. On any other platform nothing is
   // launched, although the request is still logged.
   if (Platform.isWindows())
   {
      // Without a working folder the command goes through exec, which skips launching when the
      // program entry is empty. With a folder, Runtime.exec is called directly.
      if(workingFolder == null)
         exec(new String[] { commandNames[5], file });
      else
         Runtime.getRuntime().exec(new String[] { commandNames[5], commandNames[0], workingFolder, file });
   } else if (Platform.isMac())
   {
      if(workingFolder == null)
         exec(new String[] { commandNames[2], commandNames[3], file });
      else
         Runtime.getRuntime().exec(new String[] { workingFolder, file });
   } else if (Platform.isLinux())
   {
      if (workingFolder == null)
         exec(new String[] { commandNames[6], file });
      else
         Runtime.getRuntime().exec(new String[] { workingFolder, file });
   }
}

// runs an opener whose program is named: the openers' names are hidden texts, and an empty one names none
private static void exec(String[] command) throws IOException
{
   // Only the first entry is checked, since that is the program Runtime.exec would start. Later
   // empty entries are passed through unchanged.
   if (StringUtils.isNotEmpty(command[0]))
      Runtime.getRuntime().exec(command);
}

/**
 * Same as the two-argument form with a null working folder, so each platform's default branch is
 * taken.
 */
public static void openFile(String file) throws IOException
{
   openFile(null, file);
}

public static void openFileManager() throws IOException
{
   // The whole command array comes from Platform.getTags, so what runs depends entirely on that
   // method.
   Runtime.getRuntime().exec( Platform.getTags() );
}

public static String getOsName()
{
   // Reads the JVM system property whose key is entry 7 of the table.
   return System.getProperty(commandNames[7]);
}

/**
 * Eight entries, indices 0 through 7, all read by the methods above.
 */
private final static String commandNames[] = decodeStrings();

// Unpacks the length-prefixed, XOR-masked string table.
private static String[] decodeStrings()
{
   String packed = "";
   String strings[] = new String[8];
   int count = 0;
   // Each pass cuts a chunk, unmasks it and stores it. The first chunk is 2 chars long. After
   // that, the char just past each chunk gives the next chunk's length and is skipped by pos++.
   for(int length = packed.length(), pos = -1, chunk = 2; ; )
   {
      pos++;
      char chars[] = packed.substring(pos, Math.min(pos + chunk, length)).toCharArray();
      for(int index = 0; index < chars.length; index++)
      {
         // Each char is XORed with a fixed value and with a mask that repeats every seven
         // positions.
         chars[index] ^= 128 ^ maskAt(index);
      }

      strings[count++] = new String( chars ).intern();
      if ((pos += chunk) >= length)
         break;
      chunk = packed.charAt( pos );
   }

   String packedTail = "";
   // Fills the remaining slots with the same scheme, but with a first chunk of 13 chars and a
   // different fixed XOR value.
   for(int length = packedTail.length(), pos = -1, chunk = 13; ; )
   {
      pos++;
      char chars[] = packedTail.substring(pos, Math.min(pos + chunk, length)).toCharArray();
      for(int index = 0; index < chars.length; index++)
      {
         chars[index] ^= 45 ^ maskAt(index);
      }

      strings[count++] = new String( chars ).intern();
      if ((pos += chunk) >= length)
         break;
      chunk = packedTail.charAt( pos );
   }

   return strings;
}

/**
 * Index 9 gives 9 % 7 = 2, so it uses the same mask as index 2.
 */
private static int maskAt(int index)
{
   switch (index % 7)
   {
      case 0:
         return 220;
      case 1:
         return 6;
      case 2:
         return 48;
      case 3:
         return 119;
      case 4:
         return 72;
      case 5:
         return 235;
      default:
         return 89;
   }
}
}
