/*
 * Copies files byte for byte, and strips the characters \ / : * ? " < > | from a string so it can
 * serve as a single file name.
 */
package app.report;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileUtils {

public static void copyFile(File src, File dst) throws IOException
 {
     FileInputStream in = new FileInputStream(src);
     // Opening dst creates the file or truncates an existing one.
     FileOutputStream out = new FileOutputStream(dst);
     // Copies in 1024-byte blocks. read returns -1 at end of input, and len limits each write, so
     // a short last block is written without padding.
     byte[] buf = new byte[1024];
     int len;
     while( ( len = in.read(buf ) ) != -1 ){
        out.write(buf, 0, len);}
     in.close();
     out.close();
 }

public static void copyFile(String nameSrc, String nameDst) throws IOException
 {
    copyFile( new File(nameSrc), new File(nameDst) );
 }

public static final String sanitizeFileName(String name)
{
    // Characters are stripped one call at a time, in the order listed. A name made only of these
    // characters ends up empty.
    name  = StringUtils2.removeAll(name, "\\");
    name  = StringUtils2.removeAll(name, "/");
    name  = StringUtils2.removeAll(name, ":");
    name  = StringUtils2.removeAll(name, "*");
    name  = StringUtils2.removeAll(name, "?");
    name  = StringUtils2.removeAll(name, "\"");
    name  = StringUtils2.removeAll(name, "<");
    name  = StringUtils2.removeAll(name, ">");
    name  = StringUtils2.removeAll(name, "|");
    
    return name;
}
}
