/*
 * Runnable that marks its PeriodTabsPanel active and then sets the panel's period to the time zone
 * that TimeZoneCache returns for TimeZones.zoneOffsetMinus8Alias. When Config2.debug is set, it
 * also logs the resulting period value after a prefix that the static initializer decodes.
 */
package app.report;

class RefreshTask3 implements Runnable {

    @Override
    public void run() {
        // The panel is marked active before its period is changed.
        this.owner.setActive(true);
        PeriodTabsPanel.setPeriod(this.owner, TimeZoneCache.forZone(TimeZones.zoneOffsetMinus8Alias));
        if (Config2.debug) {
            // Reads the period back from the panel, so the log shows the value the panel actually
            // holds.
            Log.logLine(new StringBuilder().append(prefix).append(PeriodTabsPanel.periodOf(this.owner).value).toString());
        }
    }

    RefreshTask3(PeriodTabsPanel panel) {
        this.owner = panel;
    }
    private static final String prefix;
    final PeriodTabsPanel owner;

    static {
        String string;
        char[] chars = "".toCharArray();
        int length = chars.length;
        char seed = 'k';
        int pos = 0;
        // Decodes the prefix in place by XORing each char with 'k' combined with a key picked by
        // its position, with the keys repeating every seven chars.
        while (true) {
            if (length <= pos) {
                string = new String(chars).intern();
                break;
            }
            char current = chars[pos];
            int key;
            switch (pos % 7) {
                case 0:
                    key = 'b';
                    break;
                case 1:
                    key = 129;
                    break;
                case 2:
                    key = 232;
                    break;
                case 3:
                    key = 236;
                    break;
                case 4:
                    key = 156;
                    break;
                case 5:
                    key = 205;
                    break;
                default:
                    key = 'M';
                    break;
            }
            chars[pos] = (char) (current ^ (seed ^ key));
            pos++;
        }
        prefix = string;
    }
}
