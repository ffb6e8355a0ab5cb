package app.report;

import org.apache.commons.lang.ArrayUtils;

public final class RuleMatcher extends TimedEntity {
    private static final String[] strings;

    private static final String[] firstKeys;
    private static final String[] firstOptions;
    private static final String[] secondKeys;
    private static final String[] secondOptions;
    public RuleMatcher() {
        super(strings[13]);
        setLogin(strings[3], strings[16], strings[7]);
        setName(strings[9]);
        setColumns(firstKeys, firstOptions);
        setFlags((short) 2, (short) 4, (short) 8, (short) 1024);
    }

    @Override
    public UrlResource login() throws Exception {
        int[] state = RuntimeGuard.state();
        UrlResource output = super.login();

        UrlResource first = output.findInputByAction(strings[6]).openWith(getFetcher());
        if (state != null) {
            if (Config2.debug) {
                CalendarRule.dump(first, this, strings[14]);
            }
            bindings[0] = bind(first);
        }
        UrlResource second = output.findInputByAction(strings[18]).openWith(getFetcher());
        if (state == null) {
            return output;
        }
        if (Config2.debug) {
            CalendarRule.dump(second, this, strings[4]);
        }
        bindings[1] = new RuleSet(second.findAttribute(secondKeys[0]));
        return output;
    }

    @Override
    public boolean process(UrlResource response, DateRange2 range) throws Exception {
        int[] state = RuntimeGuard.state();
        Key key = range.end;
        // walk from the end of the range back towards its start
        while (key.isOnOrAfter(range.start)) {
            boolean matched = accepts(key);
            if (state == null) {
                return matched;
            }
            if (matched) {
                ItemSync.pause();
                UrlResource[] matches = new UrlResource[2];
                matches[0] = submit(bindings[0], new DateRange2(key), firstKeys, null, firstOptions);
                if (Config2.debug) {
                    CalendarRule.dump(matches[0], this, "");
                }
                matches[1] = submit(bindings[1], new DateRange2(key), secondKeys, null, secondOptions);
                if (Config2.debug) {
                    CalendarRule.dump(matches[1], this, "");
                }
                accumulateStats(key, matches);
            }
            key = key.previous();
        }
        return true;
    }

    @Override
    protected UrlResource transform(ResourceFetcher2 fetcher, UrlResource response) throws Exception {
        int[] state = RuntimeGuard.state();
        if (state != null) {
            if (Config2.debug) {
                CalendarRule.dump(response, this, strings[5]);
            }
            response = response.findInputByAction(strings[21]).openWith(fetcher);
        }
        if (Config2.debug) {
            CalendarRule.dump(response, this, strings[24]);
        }
        return super.transform(fetcher, response);
    }

    @Override
    protected boolean tallyPages(UrlResource[] matches, Attributes attributes) throws Exception {
        int[] state = RuntimeGuard.state();
        boolean matched = tallyPage(matches[0], attributes);
        if (state == null) {
            return matched;
        }
        return matched && addTokenLength(matches[1], attributes);
    }

    // each value follows its key in the token list
    @Override
    protected boolean tallyPage(UrlResource response, Attributes attributes) {
        String[] tokens = response.getTextValues();
        attributes.slot2 += parser.parseInt(tokens[ArrayUtils.indexOf(tokens, strings[8]) + 1]);
        attributes.slot4 += parser.parseInt(tokens[ArrayUtils.indexOf(tokens, strings[2]) + 1]);
        attributes.slot8 += parser.parseInt(tokens[ArrayUtils.indexOf(tokens, strings[25]) + 1]);
        return true;
    }

    private boolean addTokenLength(UrlResource response, Attributes attributes) {
        String[] tokens = response.getTextValues();
        attributes.weight += parser.parse(StringUtils2.substringBefore(
                tokens[ArrayUtils.indexOf(tokens, strings[20]) + 1], '('));
        return true;
    }

    private static Exception passThrough(Exception e3) {
        return e3;
    }

    // decodes the string table
    static
    {
        String[] as = new String[26];
        int i = 0;
        int[] mask = {107, 151, 192, 131, 100, 34, 188};

        String s1 = "";
        int k1 = s1.length();
        int l1 = 10;
        int i2 = -1;
        while (true) {
            char[] ac1 = s1.substring(++i2, Math.min(i2 + l1, k1)).toCharArray();
            for (int j = 0; j < ac1.length; j++) {
                ac1[j] = (char) (ac1[j] ^ (214 ^ mask[j % 7]));
            }
            as[i++] = new String(ac1).intern();
            if ((i2 += l1) < k1) {
                l1 = s1.charAt(i2);
            } else {
                break;
            }
        }

        String s2 = "";
        int k2 = s2.length();
        int l2 = 6;
        int i3 = -1;
        while (true) {
            char[] ac3 = s2.substring(++i3, Math.min(i3 + l2, k2)).toCharArray();
            for (int j = 0; j < ac3.length; j++) {
                ac3[j] = (char) (ac3[j] ^ (112 ^ mask[j % 7]));
            }
            as[i++] = new String(ac3).intern();
            if ((i3 += l2) < k2) {
                l2 = s2.charAt(i3);
            } else {
                break;
            }
        }

        strings = as;
        firstKeys = (new String[] {
            strings[12], strings[1], strings[0]
        });
        firstOptions = (new String[] {
            strings[17], strings[22], strings[19]
        });
        secondKeys = (new String[] {
            strings[15], strings[10], strings[23]
        });
        secondOptions = (new String[] {
            strings[17], strings[22], strings[11]
        });
    }
}
