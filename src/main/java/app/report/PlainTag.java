package app.report;

public final class PlainTag extends Element {
    
    private static Class cls = (new PlainTag("")).getClass();
    
    public PlainTag(String name) {
        super (name);
    }
}
