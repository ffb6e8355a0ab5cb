package app.report;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HtmlNode implements Serializable {
    
    private Element parent = null;
    
    private String source;
    
    private String name;
   
    private List attributes;
    
    private static Class nodeClass;
    
    private static boolean debug;

    private static final String[] strings;

    // Decodes the string table
    static {
        String[] decoded = new String[2];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u0002';
        int pos = -1;
        setDebug(true);
        while (true) {
            pos++;
            char[] chars = encoded.substring(pos, Math.min(pos + chunkLength, encoded.length())).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 144;
                        break;
                    case 1:
                        mask = 139;
                        break;
                    case 2:
                        mask = 195;
                        break;
                    case 3:
                        mask = 211;
                        break;
                    case 4:
                        mask = 189;
                        break;
                    case 5:
                        mask = 255;
                        break;
                    default:
                        mask = 30;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (224 ^ mask));
            }
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(pos);
                continue;
            }
            break;
        }
        strings = decoded;
        nodeClass = new HtmlNode("").getClass();
    }

    public static final String tagName(String source) {
        
        int start = 0, end;

        if (source.length() > start && source.charAt(start) == '<') {
            ++start;
        }
        end = start;

        while (source.length() > end) {

            if (source.charAt(end) == '>' || Character.isWhitespace(source.charAt(end))) {
                break;
            }
            ++end;
        }
        if (HtmlNode.strings[1] != null && HtmlNode.strings[1].length() > 0 && source.startsWith(HtmlNode.strings[1], start)) {
            end = start + HtmlNode.strings[1].length();
        }
        return source.substring(start, end);
    }

  
    public HtmlNode(String source) {
        
        this.source = source;
        
        name = HtmlNode.tagName(source);
        
        attributes = null;
    }

    public Element getParent() {
        return parent;
    }

    public Element findAncestor(Class type) {

        Element result = parent;

        while (result != null && !type.isInstance(result)) {
            result = ((HtmlNode) result).parent;
        }
        return result;
    }

    
    public void setParent(Element parent) {
        this.parent = parent;
    }

    
    public UrlResource getDocument() {
        
        if (parent == null) {
            return null;
        }
        return parent.getDocument();
    }

    
    public final String getSource() {

        return source;
    }

    public final String getRawSource() {

        return source;
    }

    
    public boolean isSameName(HtmlNode result) {
       
        if (getName().equalsIgnoreCase(result.getName().substring(1))) {

            return true;
        }
        return false;
    }

   
    public final String getName() {
        
        return name;
    }

    
    public final boolean hasAttribute(String attr) {
        
        if (attributes == null) {
            parseAttributes();
        }
        for (Attribute a : (List<Attribute>) attributes) {
            if (a.getName().equalsIgnoreCase(attr)) {
                return true;
            }
        }
        return false;
    }

    
    public final String getAttribute(String attr) {
        
        return getAttributeOrDefault(attr, null);
    }

    
    public final String getAttributeOrDefault(String attr, String def) {
      
        String result = null;

        if (attributes == null) {
            parseAttributes();
        }
        for (Attribute a : (List<Attribute>) attributes) {
            if (a.getName().equalsIgnoreCase(attr)) {
                result = a.getValue();
                break;
            }
        }
        
        if (result != null) {
            return result;
        }
        
        return def;

    }

   
    public String getIdAttribute() {

        return getAttribute(HtmlNode.strings[0]);
    }

   
    public boolean canHaveChildren() {
       
        return isParent();
    }

    
    public boolean isParent() {
        
        return false;
    }

    
    public boolean accepts(HtmlNode child) {
        
        return child.isParent();
    }

    
    public boolean matches(HtmlNode pattern) {

        return true;
    }

    
    public boolean hasClass(String name) {
        
        return getClassString().indexOf(name) != -1;
    }

    
    public void accept(Visitor2 visitor) {
        visitor.visitEntry(this);
    }

    
    public HtmlNode[] getChildren() {
        return null;
    }

    public String getClassString() {
        
        return "";
    }

    
    public String getText() {
        
        return "";
    }

   
    public String getDisplayName() {
        
        return getSource();
    }

    
    private void parseAttributes() {
        attributes = new ArrayList(4);

        //  Skip tag name
        String name = getName();
        int i = source.indexOf(name) + name.length();

        while (i < source.length()) {
            if (source.charAt(i) == '>') {
                return;
            }
            if (Character.isWhitespace(source.charAt(i))) {
                i++;
                continue;
            }

            //  Attribute name runs up to whitespace, '=' or '>'
            int end = i;
            while (!Character.isWhitespace(source.charAt(end)) && source.charAt(end) != '=' && source.charAt(end) != '>') {
                end++;
            }
            String attrName = source.substring(i, end);

            if (!source.substring(end).trim().startsWith("")) {
                attributes.add(new Attribute(attrName, null));
                i = end;
                continue;
            }

            //  Skip whitespace and '=' before the value
            int start = end;
            while (Character.isWhitespace(source.charAt(start)) || source.charAt(start) == '=') {
                start++;
            }

            int valueEnd;
            if (source.charAt(start) == '\"') {
                valueEnd = source.indexOf('\"', start + 1) + 1;
                if (valueEnd == 0) {
                    valueEnd = source.length();
                }
            } else if (source.charAt(start) == '\'') {
                valueEnd = source.indexOf('\'', start + 1) + 1;
                if (valueEnd == 0) {
                    valueEnd = source.length();
                }
            } else {
                valueEnd = start;
                while (valueEnd < source.length() && !Character.isWhitespace(source.charAt(valueEnd)) && source.charAt(valueEnd) != '>') {
                    valueEnd++;
                }
            }

            String attrValue = source.substring(start, valueEnd).trim();
            int length = attrValue.length();

            if (length > 0) {
                //  Remove leading quote
                if (attrValue.charAt(0) == '\"' || attrValue.charAt(0) == '\'') {
                    attrValue = attrValue.substring(1);
                    length = attrValue.length();
                }
                //  Remove final quote, if present
                if (attrValue.charAt(length - 1) == '\"' || attrValue.charAt(length - 1) == '\'') {
                    attrValue = attrValue.substring(0, length - 1);
                }
            }

            attributes.add(new Attribute(attrName, attrValue));
            i = valueEnd;
        }
    }

   
    public static Class getNodeClass() {

        return nodeClass;
    }

    public static void setDebug(boolean setting) {

        debug = setting;
    }

    public static boolean isDebug() {

        return debug;
    }

    public static boolean isRelease() {

        return !isDebug();
    }
}
