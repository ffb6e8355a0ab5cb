package app.report;

public class SiteFolder extends Folder {
    
    private static final String[] parts = new String[4];

    static {
        int count = unpack("", '\u0007', 143, parts, 0);
        unpack("", '\u0016', 139, parts, count);
    }

    // Builds a folder listing the URL entries of a site.
    public SiteFolder(Site site) {
        super ( parts[3] + site.getTitle() + parts[1]);

        RootFolder bf = new RootFolder (site.getHost().getHome());
        boolean work = HtmlNode.isDebug();
        
        bf.addChild (this);
        
        KeyValue2 urls[] = site.getUrlEntries();

        int i=0;
        while (i < urls.length ) {
            addChild(new FileEntry (parts[2] + urls[i].getKey() + parts[0] + urls[i++].getValue() + ""));
            if (!work) {
                break;
            }
        }
    }
    
    // Copies the entries of another folder into this one.
    public SiteFolder(Folder source) {
        super (source.getText());
        boolean work = HtmlNode.isDebug();
        new RootFolder(source.getOwner().getHome()).addChild(this);
        FolderEntry[] list = source.getEntries();

        int i = 0;
        
        while (i < list.length) {
            FolderEntry template = null;
            boolean isFile = list[i] instanceof FileEntry;
            if (work) {
                if (isFile) { 
                    template = new FileEntry(list[i].getText());
                } else if ((list[i] instanceof AliasGroup)) { 
                    template = new AliasGroup(list[i].getText());
                    Alias[] aliases = ((AliasGroup)list[i]).getAliases();
                    
                    for (int j =0; j < aliases.length; j++) {
                        Alias child = new Alias(aliases[j].getText());

                        child.addChild(new AliasTarget(aliases[j].getClassString()));
                        template.addChild(child);
                    }
                } else if ((list[i] instanceof LinkEntry)) {
                    template = new LinkEntry(list[i].getText());
                }
            } else if (isFile) {
                template = new LinkEntry(list[i].getText());
            }
            
            addChild(template);
            i++;
            if (!work) {
                break;
            }
        } 
    }

    // Splits a packed string into length-prefixed parts, decodes each into target and returns the next free index.
    private static int unpack(String packed, char firstLength, int key, String[] target, int index) {
        int length = firstLength;
        int pos = 0;
        while (true) {
            char[] chars = packed.substring(pos, Math.min(pos + length, packed.length())).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ (key ^ mask(j)));
            }
            target[index++] = new String(chars).intern();
            pos += length;
            if (pos >= packed.length()) {
                return index;
            }
            length = packed.charAt(pos);
            pos++;
        }
    }

    private static int mask(int position) {
        switch (position % 7) {
            case 0:
                return 54;
            case 1:
                return 15;
            case 2:
                return 153;
            case 3:
                return 239;
            case 4:
                return 99;
            case 5:
                return 30;
            default:
                return 19;
        }
    }

}
