package app.report;

public final class StatBonus
extends StatAdjuster
{

    public final int amount;
    public final int variant;
    public final int min;
    public final int max;
    public final short kind;
    public final String key;

    public StatBonus(short bits, int min, String key, int amount)
    {
        this.kind = bits;
        this.variant = Integer.MAX_VALUE;
        this.min = min;
        this.key = key;
        this.max = Integer.MAX_VALUE;
        this.amount = amount;
    }

    public StatBonus(short bits, int variant, int min, String key, int max, int amount)
    {
        this.kind = bits;
        this.variant = variant;
        this.min = min;
        this.key = key;
        this.max = max;
        this.amount = amount;
    }

    public void apply(Session2 sessionPattern, Attributes p, UrlResource documentCode)
    {
        String value = (this.variant != Integer.MAX_VALUE) ? documentCode.getTextAt(this.variant, this.min, this.key, this.max, this.amount) : documentCode.getValueAt(this.min, this.key, this.amount);
        StatAdjuster.applyBonus(sessionPattern, p, this.kind, value);
    }
}
