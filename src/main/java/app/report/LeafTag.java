package app.report;

public final class LeafTag extends Element {
    private static final String name3 = "".intern();
    private static Class cls = (new LeafTag("")).getClass();
    
    public LeafTag(String name) {
        super (name);
    }

    @Override
    public boolean canHaveChildren() {
        return false;
    }

    @Override
    public boolean matches(HtmlNode pattern) {
        boolean result = super.matches(pattern);
        if (HtmlNode.isDebug()) {
            result = result && pattern.getName().equalsIgnoreCase(name3);
        }
        return result;
    }
}
