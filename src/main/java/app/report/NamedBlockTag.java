package app.report;

public final class NamedBlockTag extends BlockTag {

    private static Class type = (new NamedBlockTag("")).getClass();
    private static final String label = "".intern();
    
    public NamedBlockTag(String name) {
        super (name);
    }

    @Override
    public boolean matches(HtmlNode pattern) {
        boolean result = super.matches(pattern);
        if (!HtmlNode.isRelease()) {
            result = result && pattern.getName().equalsIgnoreCase(label);
        }
        return result;
    }
}
