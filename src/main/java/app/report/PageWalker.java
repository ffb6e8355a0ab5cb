package app.report;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public final class PageWalker {
   
    private TrackResolver resolver;
   
    private Stack history;
   
    private HtmlNode current;
   
    private List openNodes;
   
    private List detachedNodes;

    private static final String[] strings;

    // Decodes the string table
    static {
        String[] decoded = new String[2];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u0002';
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = encoded.substring(pos, Math.min(pos + chunkLength, encoded.length())).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 187;
                        break;
                    case 1:
                        mask = 64;
                        break;
                    case 2:
                        mask = 189;
                        break;
                    case 3:
                        mask = 62;
                        break;
                    case 4:
                        mask = 51;
                        break;
                    case 5:
                        mask = 183;
                        break;
                    default:
                        mask = 77;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (152 ^ mask));
            }
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(pos);
                continue;
            }
            break;
        }
        strings = decoded;
    }

    
    public PageWalker(URL url, TrackResolver resolver) {
        
        this.resolver = resolver;
        
        history = new Stack();
        
        pushNode(current = new UrlResource(url));
        
        this.openNodes = new ArrayList();
        this.detachedNodes = new ArrayList();
    }

    
    public HtmlNode getRoot() {
         return current;
    }

   
    public HtmlNode resolve(String currSource) {
        
        String tag = HtmlNode.tagName(currSource);
        // an opening tag's name begins with a letter; end tags, comments and declarations do not
        if (tag.length() > 0 && Character.isLetter(tag.charAt(0))) {
            return findOrPush(currSource);
        }
        
        if (strings[1] != null && strings[1].length() > 0 && currSource.startsWith(strings[1])) {
            currSource = strings[0] + currSource.substring(3).trim();
        }
        
        return descend(currSource);
    }

   
    public HtmlNode appendText(String text) {
        
        HtmlNode result = new UnescapedText(text);
        
        Element elementParent = (Element) currentNode();
        
        if (elementParent == null) {
            return result;
        }
        
        elementParent.addChild(result);
        
        return result;
    }

   
    private HtmlNode findOrPush(String currSource) {
        
        HtmlNode result = resolver.resolve(currSource);
        
        if (result != null) {
            while (true) {
                
                if (!history.isEmpty()) {
                    HtmlNode currParent = currentNode();
                    
                    // Close elements that can neither take the new node nor hold children
                    if (!result.accepts(currParent) && !currParent.canHaveChildren()) {
                        popNode();
                        continue;
                    }
                }
               
                ((Element) currentNode()).addChild(result);
               
                if (result.isParent()) {
                    pushNode(result);
                }
                break;
            }
        }
        return result;
    }

   
    private HtmlNode descend(String currSource) {
        
        HtmlNode result = resolver.resolve(currSource);
        
        if (result != null && !history.isEmpty()) {
                
            HtmlNode currParent = currentNode();
                   
            if (currParent.getName().equalsIgnoreCase(result.getName().substring(1))) {
                popNode();
            } else {
                HtmlNode foundMatch = null;
                    
                boolean anyHasChildren = false;
                  
                // Look for the matching open element, from the top of the stack down
                for (int i = history.size() - 1; i >= 0; i--) {
                    HtmlNode node = (HtmlNode) history.elementAt(i);
                           
                    if (node.isSameName(result)) {
                        foundMatch = node;
                        break;
                    }
                    anyHasChildren |= node.canHaveChildren();
                }
                    
                if (foundMatch == null) {
                    // An unmatched close tag may close an element that was detached earlier
                    int max = detachedNodes.size();
                        
                    for (int i = 0; i < max; i++) {
                            
                        HtmlNode acquired = (HtmlNode) detachedNodes.get(i);
                                
                        if (acquired.isSameName(result)) {
                            detachedNodes.remove(i);
                            break;
                        }
                    }
                } else {
                    if (!anyHasChildren) {
                        while (currentNode() != foundMatch) {
                            popNode();
                        }
                    }

                    // Elements still open above the match are detached, then the match is closed
                    while (currentNode() != foundMatch) {
                        detachedNodes.add(popNode());
                    }
                    popNode();
                }
            }
            
            ((Element) currentNode()).addChild(result);
        }
        return result;
    }

    
    private void pushNode(HtmlNode node) {
        while (closeMatching()) {
        }
        history.push(node);
    }

    
    private HtmlNode currentNode() {
        
        return history.isEmpty() ? current : (HtmlNode) history.peek();
    }

   
    private HtmlNode popNode() {
        while (closeMatching()) {
        }
        HtmlNode result = (HtmlNode) history.pop();
        while (closeMatching()) {
        }
        return result;
    }

   
    private boolean closeMatching() {
        
        if (history.size() > 1) {
            HtmlNode result = (HtmlNode) history.peek();
                
            int max = openNodes.size();
                
            for (int i = 0; i < max; i++) {
                HtmlNode element = (HtmlNode) openNodes.get(i);
                        
                if (result.getName().equalsIgnoreCase(element.getName().substring(1))) {
                        
                    history.pop();
                            
                    openNodes.remove(i);
                            
                    return true;
                }
            }
        }
        return false;
    }
}
