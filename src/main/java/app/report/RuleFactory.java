package app.report;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class RuleFactory implements TrackResolver {

    private static final TrackResolver instance = new RuleFactory();

    private static final Class[] constructorTypes = new Class[] { String.class };

    // the node class of each tag; other tags are plain blocks, end tags and declarations plain nodes
    private static final Map rules = new HashMap();

    static {
        Object[] table = { "HTML", HtmlElement.class, "BODY", BodyElement.class, "BASE", LinkNode.class,
                "META", MediaSegment.class, "SCRIPT", JoinedNameResource.class, "NOSCRIPT", PlainResourceD.class,
                "A", UrlEntry.class, "IMG", LinkedResource.class, "MAP", ListResource.class, "AREA", TaggedResource.class,
                "FRAME", ImageResource.class, "IFRAME", ImageResource.class, "TABLE", MethodTable.class, "TR", RowTag.class,
                "TD", PlainCellTag.class, "TH", MarkedCellTag.class, "FORM", UrlFolder.class, "INPUT", LiteralEntry.class,
                "SELECT", GroupEntry.class, "OPTION", FlaggedResource.class, "TEXTAREA", Role.class, "!--", CommentNode.class };
        for (int i = 0; i < table.length; i += 2) {
            rules.put(table[i], table[i + 1]);
        }
    }

    public final static TrackResolver getInstance() {
        return instance;
    }

    private static final String prefix = "".intern();
    private RuleFactory() {
    }

    // Instantiates the rule class of the upper-cased tag of the data.
    public HtmlNode resolve(String data) {
        String ruleName = (HtmlNode.tagName(data)).toUpperCase();
        try {
            Class ruleClass = (Class) rules.get(prefix + ruleName);
            if (ruleClass == null) {
                boolean opening = ruleName.length() > 0 && Character.isLetter(ruleName.charAt(0));
                ruleClass = opening ? GenericBlockTag.class : DataNode.class;
            }

            Constructor ruleConstructor = ruleClass
                    .getConstructor(constructorTypes);

            return (HtmlNode) ruleConstructor
                    .newInstance(data);

        } catch (Exception noSuchElem) {
            throw new RuntimeException(noSuchElem.getMessage());
        }
    }
}
