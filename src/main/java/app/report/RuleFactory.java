package app.report;

import java.lang.reflect.Constructor;

public class RuleFactory implements TrackResolver {

    private static final TrackResolver instance = new RuleFactory();

    private static final Class[] constructorTypes = new Class[] { String.class };

    public final static TrackResolver getInstance() {
        return instance;
    }

    private static final String prefix = "".intern();
    private RuleFactory() {
    }

    // Instantiates the rule class named after the upper-cased tag of the data.
    public HtmlNode resolve(String data) {
        String ruleName = (HtmlNode.tagName(data)).toUpperCase();
        try {
            Class ruleClass = Class.forName(prefix + ruleName);

            Constructor ruleConstructor = ruleClass
                    .getConstructor(constructorTypes);

            return (HtmlNode) ruleConstructor
                    .newInstance(data);

        } catch (Exception noSuchElem) {
            throw new RuntimeException(noSuchElem.getMessage());
        }
    }
}
