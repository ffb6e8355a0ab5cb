package app.report;

public final class PrefixFilter implements Predicate {
    private String prefix;

    public PrefixFilter(String s) {
        super();
        prefix = s;
    }

    public boolean matches(Object o) {
        final String[] config = NumberParser2.getConfig();
        boolean matches = o instanceof Element;
        if (config == null) {
            String source = matches ? ((HtmlNode) o).getSource() : null;
            matches = source != null && source.startsWith(prefix);
        }
        return matches;
    }

}
