package app.report;

import java.io.IOException;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * A short class for opening a browser at a specified URL.
 */
class HyperlinkHandler implements HyperlinkListener {
   /** A reference to the AppContext object. */
   final AppContext owner;
   
   /**
    * Constructor
    *
    * @param app A reference to the AppContext object.
    */
   HyperlinkHandler(AppContext app) {
      owner = app;
   }
   
   /**
    * Handle click events.
    *
    * @param event The hyperlink event.
    */
   @Override
   public void hyperlinkUpdate(HyperlinkEvent event) {
      CalendarRule[] state = AppContext.getRules();
      
      if (state != null) {
         if (event.getEventType() != HyperlinkEvent.EventType.ACTIVATED) {
            return;
         }
         
         Log.logLine(_strings[2] + event.getDescription() + _strings[1] + event.getURL().toExternalForm());
      }
      
      try {
         boolean courtesyLink = event.getURL().toExternalForm().startsWith(_strings[3]);
         
         if (state != null) {
            if (courtesyLink) {
               Desktop.openFile(event.getURL().toExternalForm());
               return;
            }
            
            courtesyLink = Prefs.getBrowserName().equals(_strings[0]);
         }
         
         if (courtesyLink) {
            Desktop.openFile(event.getURL().toExternalForm());
            
            if (state != null) {
               return;
            }
         }
         
         Desktop.openFile(Prefs.getBrowserPath(), event.getURL().toExternalForm());
      } catch (IOException ioe) {
         ioe.printStackTrace();
      }
   }
   
   /** An array of constants. */
   private final static String[] _strings;

   static {
      String[] _decoded = new String[4];
      int _count = 0;
      String _encoded = "";
      int _encodedLength = "".length();
      char _chunkLength = '\u0007';
      int _pos = -1;
      
      // Each chunk after the first is preceded by its length; every character is XOR-ed with a rotating key.
      while (true) {
         _pos++;
         char[] _chunk = _encoded.substring(_pos, _pos + _chunkLength).toCharArray();
         
         for (int _k = 0; _k < _chunk.length; _k++) {
            int _key;
            
            switch (_k % 7) {
            case 0:
               _key = 5;
               break;
            case 1:
               _key = 234;
               break;
            case 2:
               _key = 159;
               break;
            case 3:
               _key = 205;
               break;
            case 4:
               _key = 89;
               break;
            case 5:
               _key = 162;
               break;
            default:
               _key = 119;
               break;
            }
            
            _chunk[_k] = (char) (_chunk[_k] ^ (79 ^ _key));
         }
         
         _decoded[_count++] = new String(_chunk).intern();
         _pos += _chunkLength;
         
         if (_pos >= _encodedLength) {
            break;
         }
         
         _chunkLength = _encoded.charAt(_pos);
      }
      
      _encoded = "";
      _encodedLength = "".length();
      _chunkLength = '\u000b';
      _pos = -1;
      
      while (true) {
         _pos++;
         char[] _chunk = _encoded.substring(_pos, _pos + _chunkLength).toCharArray();
         
         for (int _k = 0; _k < _chunk.length; _k++) {
            int _key;
            
            switch (_k % 7) {
            case 0:
               _key = 5;
               break;
            case 1:
               _key = 234;
               break;
            case 2:
               _key = 159;
               break;
            case 3:
               _key = 205;
               break;
            case 4:
               _key = 89;
               break;
            case 5:
               _key = 162;
               break;
            default:
               _key = 119;
               break;
            }
            
            _chunk[_k] = (char) (_chunk[_k] ^ (82 ^ _key));
         }
         
         _decoded[_count++] = new String(_chunk).intern();
         _pos += _chunkLength;
         
         if (_pos >= _encodedLength) {
            break;
         }
         
         _chunkLength = _encoded.charAt(_pos);
      }
      
      _strings = _decoded;
   }
}
