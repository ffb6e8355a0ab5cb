package app.report;

public class CellTag extends BlockTag {

    private static Class type = (new CellTag("")).getClass();
    
    public CellTag(String name) {
        super (name);
    }
    
    public static Class getType() {
        return type;
    }

}
