/*
 * An accrual that passes its label, the instrument's code and a time zone to BaseAccrual, and
 * copies the index from the ClockInstrument it keeps. When FlowGuard.currentKey() is non-null and
 * day counting is in use, computeAmount starts from the instrument's signed value scaled by the
 * day count; otherwise it starts from the base calculation. Either way, the amount then goes
 * through Calculator.adjust with the instrument's index, this accrual's mode and the app-wide
 * precision. Every text getter returns an empty string.
 */
package app.report;

import java.util.TimeZone;

public final class ZonedAccrual
extends BaseAccrual {
    /**
     * Kept so that computeAmount can read the instrument's signed value and index each time it is
     * called.
     */
    private ClockInstrument schedule;
    private static final String label;

    static {
        char[] chars = "".toCharArray();
        for (int index = 0; index < chars.length; ++index) {
            int key;
            switch (index % 7) {
                case 0: {
                    key = 150;
                    break;
                }
                case 1: {
                    key = 216;
                    break;
                }
                case 2: {
                    key = 223;
                    break;
                }
                case 3: {
                    key = 143;
                    break;
                }
                case 4: {
                    key = 54;
                    break;
                }
                case 5: {
                    key = 130;
                    break;
                }
                default: {
                    key = 203;
                }
            }
            // Each character is XORed with a key chosen by its position mod 7, combined with 1.
            chars[index] = (char)(chars[index] ^ (1 ^ key));
        }
        label = new String(chars).intern();
    }

    public ZonedAccrual(ClockInstrument clockInstrument, TimeZone timeZone) {
        super(label, clockInstrument.getCode(), timeZone);
        this.schedule = clockInstrument;
        // Copies the instrument's index so the base class starts with the same index the
        // instrument reports.
        this.setIndex(clockInstrument.getIndex());
    }

    public void setInverted(boolean inverted) {
        String guard = FlowGuard.currentKey();
        int flag = inverted ? 1 : 0;
        if (guard != null) {
            // With a guard key present, the stored flag is inverted: true stores 0 and false
            // stores 1; without a key, true stores 1.
            flag = flag != 0 ? 0 : 1;
        }
        this.setFlag(flag);
    }

    @Override
    public double computeAmount() {
        String guard = FlowGuard.currentKey();
        double amount;
        if (guard != null) {
            if (this.usesDayCount()) {
                // The signed value is taken as the amount for a whole month; it is kept unchanged
                // for periods of 28 to 31 days.
                amount = this.schedule.getSignedValue();
                int days = this.getDayCount();
                // periods outside 28..31 days are scaled against a 30-day month
                if (days < 28 || days > 31) {
                    // For example, a value of 600 over 15 days gives 600 / 30 * 15 = 300, and over
                    // 45 days gives 900.
                    amount = amount / 30.0 * (double)days;
                }
            } else {
                amount = super.computeAmount();
            }
        } else {
            amount = super.computeAmount();
        }
        // Adjusts with the instrument's current index rather than this accrual's, so the two can
        // differ if either is changed after construction.
        return Calculator.adjust(amount, this.schedule.getIndex(), this.getMode(), AppContext.getPrecision());
    }

    /**
     * Every text accessor overridden below returns an empty string, so this accrual contributes no
     * text to reports.
     */
    @Override
    public String getText() {
        return "";
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getSubtitle() {
        return "";
    }

    @Override
    public String getCaption() {
        return "";
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public String getSummary() {
        return "";
    }

    @Override
    public String getDetails() {
        return "";
    }

    @Override
    public String getNote() {
        return "";
    }

    @Override
    public String getComment() {
        return "";
    }

    @Override
    public String getHint() {
        return "";
    }

    @Override
    public String getTooltip() {
        return "";
    }

    @Override
    public String getHeader() {
        return "";
    }

    @Override
    public String getFooter() {
        return "";
    }

    @Override
    public String getPrefix() {
        return "";
    }

    @Override
    public String getSuffix() {
        return "";
    }

    @Override
    public String getTag() {
        return "";
    }

    @Override
    public String getCategory() {
        return "";
    }

    @Override
    public String getSymbol() {
        return "";
    }

    @Override
    public String getUnit() {
        return "";
    }

    @Override
    public String getPattern() {
        return "";
    }

    @Override
    public String getExtraInfo() {
        return "";
    }
}
