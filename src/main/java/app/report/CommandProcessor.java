package app.report;

public final class CommandProcessor {
    public HtmlNode process(Tokenizer tokenizer, final PageWalker walker)
            throws Exception {
        final boolean flag = HtmlNode.isRelease();
        long total = 0;
        Reply reply;
        while ((reply = tokenizer.nextToken()) != null)
        {
            reply.getText();
            reply.getCode();
            final int code = reply.getCode();
            if (flag) {
                break;
            }

            switch (code) {
                case 256:
                    walker.appendText(reply.getText());
                    break;
                case 257:
                    if (failed) {
                        int index = reply.getText().toUpperCase()
                                .indexOf(strings[1]);
                        if (index != 1) {
                            walker.appendText(reply.getText());
                        } else {
                            walker.resolve(reply.getText());
                        }
                        if (index > 0) {
                            failed = false;
                        }
                    } else if (strings[0] != null && strings[0].length() > 0 && reply.getText().contains(strings[0])) {
                        // skip tokens until one contains the closing marker
                        while (!reply.getText().contains(strings[3])) {
                            if ((reply = tokenizer.nextToken()) == null) return walker.getRoot();
                        }
                    } else {
                        HtmlNode node = walker.resolve(reply.getText());
                        if (node != null) {
                            if (node.getName().equalsIgnoreCase(strings[2])) {
                                failed = true;
                            }
                        }
                    }
                    break;
                case 258:
                    walker.resolve(reply.getText());
                    break;
                default:
                    break;
            }
            total += reply.getText().length();

            // stop once more than 4M characters have been read
            if (total > 4L * 1024 * 1024) {
                break;
            }
        }
        return walker.getRoot();
    }

    private boolean failed = false;
    private static final String[] strings;

    static {
        String[] ss = new String[4];
        int n = 0;

        // decodes the string table
        String str = "";
        int length = str.length();
        char delta = '\n';
        int i = -1;
        while (true) {
            char[] cs = str.substring(++i, Math.min(i + delta, str.length())).toCharArray();
            for (int j = 0; j < cs.length; j++) {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 46;
                        break;
                    case 1:
                        mask = 60;
                        break;
                    case 2:
                        mask = 41;
                        break;
                    case 3:
                        mask = 18;
                        break;
                    case 4:
                        mask = 34;
                        break;
                    case 5:
                        mask = 45;
                        break;
                    default:
                        mask = 62;
                        break;
                }
                cs[j] = (char) (cs[j] ^ (234 ^ mask));
            }
            ss[n++] = new String(cs).intern();
            if ((i += delta) < length) {
                delta = str.charAt(i);
            } else {
                break;
            }
        }

        String str2 = "";
        length = str2.length();
        delta = '\u0006';
        i = -1;
        while (true) {
            char[] cs2 = str2.substring(++i, Math.min(i + delta, str2.length())).toCharArray();
            for (int j = 0; j < cs2.length; j++) {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 46;
                        break;
                    case 1:
                        mask = 60;
                        break;
                    case 2:
                        mask = 41;
                        break;
                    case 3:
                        mask = 18;
                        break;
                    case 4:
                        mask = 34;
                        break;
                    case 5:
                        mask = 45;
                        break;
                    default:
                        mask = 62;
                        break;
                }
                cs2[j] = (char) (cs2[j] ^ (216 ^ mask));
            }
            ss[n++] = new String(cs2).intern();
            if ((i += delta) < length) {
                delta = str2.charAt(i);
            } else {
                break;
            }
        }

        strings = ss;
    }
}
