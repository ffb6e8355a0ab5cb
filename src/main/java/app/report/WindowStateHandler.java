package app.report;

import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;

/**
 * A short class for saving a window's state when it is modified.
 */
class WindowStateHandler implements WindowStateListener {
   /** A reference to the AppContext object. */
   final AppContext owner;

   /**
    * Constructor
    *
    * @param app A reference to the AppContext object.
    */
   WindowStateHandler(AppContext app) {
      owner = app;
   }

   /**
    * Save a window's maximized state to the user's preferences.
    *
    * @param event
    */
   @Override
   public void windowStateChanged(WindowEvent event) {
      Prefs.put(_strings[0], (event.getNewState() & Frame.MAXIMIZED_BOTH) == Frame.MAXIMIZED_BOTH ? _strings[1] : _strings[2]);
   }
   
   /** An array of constants. */
   private final static String[] _strings;

   static {
      String[] _decoded = new String[3];
      int _count = 0;
      String _encoded = "";
      int _encodedLength = "".length();
      char _chunkLength = '\u000f';
      int _pos = -1;
      
      // Each chunk after the first is preceded by its length; every character is XOR-ed with a rotating key.
      while (true) {
         _pos++;
         char[] _chunk = _encoded.substring(_pos, Math.min(_pos + _chunkLength, _encoded.length())).toCharArray();
         
         for (int _k = 0; _k < _chunk.length; _k++) {
            int _key;
            
            switch (_k % 7) {
            case 0:
               _key = 95;
               break;
            case 1:
               _key = 216;
               break;
            case 2:
               _key = 14;
               break;
            case 3:
               _key = 133;
               break;
            case 4:
               _key = 134;
               break;
            case 5:
               _key = 58;
               break;
            default:
               _key = 94;
               break;
            }
            
            _chunk[_k] = (char) (_chunk[_k] ^ (32 ^ _key));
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
