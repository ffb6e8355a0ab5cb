package app.report;

import java.net.URL;

public final class LinkNode extends HtmlNode {
	
	public LinkNode(String name) {
		super(name);
	}
	
	private static Class selfClass;
	
	@Override
	public boolean matches(HtmlNode node){
		boolean release = HtmlNode.isRelease();
		boolean matches = super.matches(node);
		if (!release) {
			if (!matches) {
				return false;
			}
			matches = node.getName().equalsIgnoreCase(stringTable[0]);
		}
		return matches;

	}
	
	private final static String[] stringTable;
	
	public URL resolveUrl() {
		URL url = getDocument().getUrl();
		boolean debug = HtmlNode.isDebug();
	        String value = getAttribute(stringTable[1]);
	        if (debug) {
	            if (value == null || value.length() == 0) {
	                return url;
	            }
	            if (value.startsWith("")) {
	                value = value.substring(1, value.length() - 1);
	            }
	        } else if (value != null && value.length() != 0) {
	            value = value.substring(1, value.length() - 1);
	        }
	        try {
	            url = new URL(getDocument().getBaseUrl(), value);
	        }  catch (Exception uRISyntaxException) {
	            // malformed, use the original url as-is
	        }
	        return url;
	}
	
	// decodes the string table
	static {
		String[] table = new String[2];
		int index = 0;
		String c = "";
		int javaVersion = c.length();
		int currentPos = -1;
		int keyPos = 0;
	     char d = '\u0004';
	        for (;;) {
	        	currentPos++;
	            char[] chars;
	            chars = c.substring(currentPos, Math.min(currentPos + d, c.length())).toCharArray();
	            int ch, xorCount = chars.length; 
	            int mask = 219;

	            for (int i = 0; i < xorCount; i++) {
	                ch = chars[i];
	                // determine the keyPos
	                switch (i % 7) {
	                    case 0: keyPos = 85; break;
	                    case 1: keyPos = 96; break;
	                    case 2: keyPos = 32; break;
	                    case 3: keyPos = 218; break;
	                    case 4: keyPos = 217; break;
	                    case 5: keyPos = 58; break;
	                    default: keyPos = 130; break;
	                }
	                
	                ch ^= mask ^ keyPos;
	                chars[i] = (char) ch;
	                
	            }
	            table[index++] = new String(chars).intern();
	            currentPos += d;
	            if (currentPos >= javaVersion) {
	                break;
	            }
	            // update the block size
	            d = c.charAt(currentPos);
	        }
		stringTable = table;
		selfClass = new LinkNode("").getClass();
	}

	public static final Class getSelfClass() {
		return selfClass;
	}
	
	
}
