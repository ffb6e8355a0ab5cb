/*
 * Measures AWT images and copies their pixels into int arrays, using a Frame as the image
 * observer. getPixels sizes the image through getImageSize and then grabs the whole area with
 * grabPixels.
 */
package app.report;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.image.PixelGrabber;

public final class ImageUtils {
   public static Component host = new Frame();

   public static Dimension getImageSize(Image image) {
      ImageCache.getLevels();
      // getWidth and getHeight return -1 while a size is still unknown.
      Dimension size = new Dimension(image.getWidth(host), image.getHeight(host));
      if (Logger3.symbol() == null) {
         ImageCache.setLevels(new Logger3[3]);
      }

      return size;
   }

   public static int[] getPixels(Image image) {
      Logger3[] levels = ImageCache.getLevels();
      Dimension size = getImageSize(image);
      int[] pixels = grabPixels(image, 0, 0, size.width, size.height);
      if (levels == null) {
         Logger3.setFlags(new int[1]);
      }

      return pixels;
   }

   public static int[] grabPixels(Image image, int x, int y, int width, int height) {
      // forceRGB true delivers pixels in the default ARGB model, one int per pixel, row by row.
      PixelGrabber grabber = new PixelGrabber(image, x, y, width, height, true);

      try {
         // Waits at most 3000 ms; an interruption is ignored, and whatever the grabber holds is
         // returned.
         grabber.grabPixels(3000L);
      } catch (InterruptedException ignored) {
      }

      return (int[])grabber.getPixels();
   }

   static {
      // Static initializers run in textual order, so host already exists here; addNotify creates
      // the Frame's native peer.
      try {
         host.addNotify();
      } catch (Throwable e) {
         Log.logThrowable(e);
      }
   }
}
