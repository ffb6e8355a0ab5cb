package app.report;

public final class PlainTag extends TagNode {
    
    private static Class cls = (new PlainTag("")).getClass();
    
    public PlainTag(String name) {
        super (name);
    }
}
