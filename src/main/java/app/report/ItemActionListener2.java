package app.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Selects an item by its index.
 */
class ItemActionListener2 implements ActionListener {
   /** The index of the item. */
   final int index;

   /** The item's label, used in the log message. */
   final String label;

   /** A reference to the AppContext object. */
   final AppContext owner;

   /**
    * Constructor
    *
    * @param app A reference to the AppContext object.
    * @param anIndex The index of the item.
    * @param aLabel The item's label.
    */
   ItemActionListener2(AppContext app, int anIndex, String aLabel) {
      owner = app;
      index = anIndex;
      label = aLabel;
   }


   /**
    * Select the item and log the selection.
    *
    * @param anEvent
    */
   @Override
   public void actionPerformed(ActionEvent anEvent) {
      owner.getPeriodTabs().getTabs().setSelectedIndex(index);
      Log.logLine(_strings[0] + label + _strings[1] + index);
   }
   
   /** An array of constants. */
   private final static String[] _strings;

   static {
      String[] _decoded = new String[2];
      int _count = 0;
      String _encoded = "";
      int _encodedLength = "".length();
      char _chunkLength = '\n';
      int _pos = -1;
      
      // Each chunk after the first is preceded by its length; every character is XOR-ed with a rotating key.
      while (true) {
         _pos++;
         char[] _chunk = _encoded.substring(_pos, _pos + _chunkLength).toCharArray();
         
         for (int _k = 0; _k < _chunk.length; _k++) {
            int _key;
            
            switch (_k % 7) {
            case 0:
               _key = 158;
               break;
            case 1:
               _key = 89;
               break;
            case 2:
               _key = 246;
               break;
            case 3:
               _key = 167;
               break;
            case 4:
               _key = 251;
               break;
            case 5:
               _key = 54;
               break;
            default:
               _key = 172;
               break;
            }
            
            _chunk[_k] = (char) (_chunk[_k] ^ (215 ^ _key));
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
