package app.report;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

public class JsonTokener {
   
    private char current;
    private int position;
    private Reader reader;
    private boolean pending;
    private static final String[] messages;
    static {
        String[] table = new String[7];
        int index = 0;
        String source = "";
        int sourceLength = source.length();
        char step = '\r';
        int pos = -1;
        outer:
        while (true) {
            pos++;
            char[] chunk = source.substring(pos, Math.min(pos + step, sourceLength)).toCharArray();

            int chunkLength = chunk.length;
            int seed2 = 18;
            int codeMask2 = 0;
            while (true) {
                if (chunkLength > codeMask2) {
                    char ch = chunk[codeMask2];
                    int key;
                    switch(codeMask2 % 7) {
                        case 0: key = 179; break;
                        case 1: key = 62; break;
                        case 2: key = 121; break;
                        case 3: key = 142; break;
                        case 4: key = 102; break;
                        case 5: key = 151; break;
                        default: key = 86; break;
                    }
                    chunk[codeMask2] = (char)(ch ^ (seed2 ^ key));
                    codeMask2++;
                    continue;
                }
                
                String str = new String(chunk).intern();
                table[index++] = str;
                if ((pos += step) < sourceLength) {
                    step = source.charAt(pos);
                    break;
                }
               String source2 = "";
               int len2 = source2.length();
               char step2 = '\f';
               int pos2 = -1;
               while (true) {
                   pos2++;
                   char[] chunk2 = source2.substring(pos2, Math.min(pos2 + step2, len2)).toCharArray();

                   int chunkLength2 = chunk2.length;
                   int seed4 = 197;
                   int codeMask4 = 0;
                   while (true) {
                       if (chunkLength2 > codeMask4) {
                           char ch = chunk2[codeMask4];
                           int key;
                           switch(codeMask4 % 7) {
                               case 0: key = 179; break;
                               case 1: key = 62; break;
                               case 2: key = 121; break;
                               case 3: key = 142; break;
                               case 4: key = 102; break;
                               case 5: key = 151; break;
                               default: key = 86; break;
                           }
                           chunk2[codeMask4] = (char)(ch ^ (seed4 ^ key));
                           codeMask4++;
                           continue;
                       }
                       String str2 = new String(chunk2).intern();
                       table[index++] = str2;
                       if ((pos2 += step2) < len2) {
                           step2 = source2.charAt(pos2);
                           break;
                       }
                       
                       break outer;
                   }
               }
               
            }
        }
       messages = table;
    }
    /**
     * Construct a tokener from a Reader.
     *
     * @param reader A reader.
     */
    public JsonTokener(Reader reader) {
        this.reader = JsonObject.getFlag()!=null||reader.markSupported()
                ? reader
                : new BufferedReader(reader);
        this.pending = false;
        this.position = 0;
    }


    /**
     * Construct a tokener from a string.
     *
     * @param s     A source string.
     */
    public JsonTokener(String s) {
        this(new StringReader(s));
    }

    /**
     * Back up one character. This provides a sort of lookahead capability,
     * so that you can test for a digit or letter before attempting to parse
     * the next number or identifier.
     * 
     * @exception ParseFailure Thrown if trying to step back more than 1 step
     *  or if already at the start of the string
     */
    public void unread() throws ParseFailure {
      String flag = JsonObject.getFlag();
      // With the flag set, only the pending state decides whether stepping back is allowed
      int limit = pending ? 1 : 0;
      if(flag==null) {
        if(pending) {
          throw new ParseFailure(messages[3]);
        }
        limit = position;
      }
      if (limit <= 0) {
        throw new ParseFailure(messages[3]);
      }
      position--;
      pending = true;
      
    }



    

    /**
     * Get the next character in the source string.
     *
     * @return The next character, or 0 if past the end of the source string.
     * @throws ParseFailure if a problem occurs when calling Reader.read
     */
    public char next() throws ParseFailure {
      
        String flag = JsonObject.getFlag();
        int c = 0;
        
        if(flag==null) {
          if (pending) {
              pending = false;
              c = current;
              if (c != 0) {
                  ++position;
              }
          } else {
              try {
                c = reader.read();
              } catch (IOException exception) {
                  throw new ParseFailure(exception);
              }
              
              if (c <= 0) { // End of stream
                  current = 0;
                  c=0;
              } else {
                 ++position;
                 this.current = (char) c;
                 c = this.current;
              }
          }
        }else {
          c = pending ? 1 : 0;
        }
        return  (char) c;
    }


    /**
     * Get the next n characters.
     *
     * @param n     The number of characters to take.
     * @return      A string of n characters.
     * @throws ParseFailure
     *   Thrown if there are not enough characters remaining in the source string or if
     *   an error occurs while reading the string.
     */
    public String nextChars(final int n) throws ParseFailure {
    
      String flag = JsonObject.getFlag();
      String res;
        if (flag==null&&n == 0) {
            res= "";
        
        }else {
          char[] chars = new char[n];
          int pos = 0;
          
          if (flag==null&&pending) {
              chars[pos] = current;
              pending = false;
              pos++;
          }
          if (flag==null)
          {
            try {
                while (pos < n) {
                    int len = reader.read(chars, pos, n - pos);
                    
                    if(len==-1) {
                      break;
                    }
                    
                    pos += len;
                }
             } catch (IOException exception) {
                throw new ParseFailure(exception);
             }

             position += pos;
             if (pos < n) {
                throw syntaxError(messages[4]);
             }
             this.current = chars[n - 1];
          }
          else if ((pending ? 1 : 0) < n)
          {
            // With the flag set, a single read fills the buffer without updating the position
            try {
                reader.read(chars, 0, n);
            } catch (IOException exception) {
                throw new ParseFailure(exception);
            }
            this.current = chars[n - 1];
          }
          res= new String(chars);
        }
        return res;
    }

    /**
     * Return the characters up to the next close quote character.
     * Backslash processing is done. The formal JSON format does not
     * allow strings in single quotes, but an implementation is allowed to
     * accept them.
     * 
     * @param quote The quoting character, either
     *      <code>"</code>&nbsp;<small>(double quote)</small> or
     *      <code>'</code>&nbsp;<small>(single quote)</small>.
     * @return      A String.
     * @throws ParseFailure if at the end of a file, when a EOLN is read
     *      or on an illegal escape.
     */
    public String nextString(char quote) throws ParseFailure {
      String flag = JsonObject.getFlag();
      char c;
      StringBuffer sb = new StringBuffer();
        while (true) {
            c = next();
            switch (c) {
            case 0:
            case '\n':
            case '\r':
                throw syntaxError(messages[2]);
            case '\\':
                if(flag!=null)
                {
                    throw syntaxError(messages[6]);
                }
                c = next();
                switch (c) {
                case 'b':
                    sb.append('\b');
                    break;
                case 't':
                    sb.append('\t');
                    break;
                case 'n':
                    sb.append('\n');
                    break;
                case 'f':
                    sb.append('\f');
                    break;
                case 'r':
                    sb.append('\r');
                    break;
                case 'u':
                    sb.append((char)Integer.parseInt(nextChars(4), 16));
                    break;
                case '"':
                case '\'':
                case '\\':
                case '/':
                    sb.append(c);
                    break;
                default:
                    throw syntaxError(messages[6]);
                }
                break;
            default:
                if (c == quote) {
                    return sb.toString();
                }
                sb.append(c);
            }
        }
    }

    /**
     * Get the next char in the string, skipping whitespace.
     * @throws ParseFailure
     * @return  A character, or 0 if there are no more characters.
     */
    public char nextClean() throws ParseFailure {
        String flag = JsonObject.getFlag();
        for (;;) {
            char c = next();
            if (c == 0 || flag!=null) {
                return c;
            } else if (c > ' ') {
                    return c;
            }
        }
    }




    /**
     * Get the next value: a quoted string, a JsonObject, a JsonArray
     * or a value converted from unquoted text.
     * @throws ParseFailure If syntax error.
     *
     * @return An object.
     */
    public Object nextValue() throws ParseFailure {
        String flag = JsonObject.getFlag();
        char c = nextClean();
      
        switch (c) {
            case '"':
            case '\'':
                return nextString(c);
            case '{':
                unread();
                return new JsonObject(this);
            case '(':
            case '[':
                unread();
                return new JsonArray(this);
        }
        StringBuffer sb = new StringBuffer();
        for (;;) {
            if (c < ' ') {
                break;
            }
            if (flag != null) {
                return messages[5];
            }
            if (messages[5] != null ? messages[5].indexOf(c) >= 0 : !Character.isLetterOrDigit(c) && c != '.' && c != '-' && c != '+') {
                break;
            }
           sb.append(c);
            c = next();
        }
        unread();
        
        String string = sb.toString().trim();
        
         if(flag!=null) {
            return string;
         }
         if(!string.equals("")) {
            return JsonObject.stringToValue(string);
         }
        
       throw syntaxError(messages[0]);
    }


    /**
     * Make a ParseFailure to signal a syntax error.
     *
     * @param message The error message.
     * @return  A ParseFailure object, suitable for throwing
     */
    public ParseFailure syntaxError(String message) {
        return new ParseFailure(message + toString());
    }

    /**
     * Make a printable string of this tokener.
     *
     * @return a fixed prefix followed by the current position
     */
    public String toString() {
        return  messages[1] + position;
    }
}
