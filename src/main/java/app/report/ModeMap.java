/*
 * Maps Coverage ordinals to case numbers: FULL gives 1, PARTIAL gives 2, and any other constant
 * stays 0. A NoSuchFieldError for a missing constant is swallowed.
 */
package app.report;

class ModeMap {
    static final int[] SWITCH_MAP = new int[Coverage.values().length];
    static {
    try
    {
      SWITCH_MAP[Coverage.FULL.ordinal()] = 1;
    }
    catch (NoSuchFieldError err)
    {
    }
    try
    {
      SWITCH_MAP[Coverage.PARTIAL.ordinal()] = 2;
    }
    catch (NoSuchFieldError err) {}
    }
}
