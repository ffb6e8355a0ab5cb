package app.report;

public final class RowTag extends BlockTag {
    private CellTag[] types = null;
    private static final String name2 = "".intern();
    private static Class cls = (new RowTag("")).getClass();
     
    public RowTag(String name) {
        super (name);
    }
    @Override
    public boolean canHaveChildren() {
        return false;
    }
    @Override
    public boolean matches(HtmlNode pattern) {
        boolean result = super.matches(pattern);
        if(!HtmlNode.isRelease()){
            result = result && pattern.getName().equalsIgnoreCase(name2);
        }
        return result;
    }

    public int getTypeCount() {
        boolean work = HtmlNode.isDebug();
        CellTag[] types = getTypes();
        if (work) {
            types = (types == null) ? new CellTag[0] : types;
        }
        return types.length;
    }

    public CellTag[] getTypes() {
        boolean ok = HtmlNode.isRelease();

        if (!ok) {
            types = (types ==null) ? (CellTag[])getChildrenOfType(CellTag.getType(), false) : types;
        }
        return types;
    }
    
    public CellTag getType(int index) {
        return getTypes()[index];
    }
    
    public String[] getNames() {
        String[] result = null;
        boolean ok = HtmlNode.isRelease();
        CellTag[] types = getTypes();
        if (!ok) {
            if (types == null || types.length <= 0) {
                return result;
            }
        }            
        result = new String[types.length];
        for (int i = 0; i < types.length; i++) {
            if (ok) {
                break;
            }
            result[i] = types[i].getClassString();
        }
        return result;
    }
    
    public String getName(int index) {
        return getNames()[index];
    }
    
    public final static Class getTypeClass() {
        return cls;
    }
}
