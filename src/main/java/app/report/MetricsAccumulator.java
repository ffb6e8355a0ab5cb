package app.report;

public final class MetricsAccumulator extends BaseAccrual
{
    private Key converter;
    private boolean updated;
    private int ticks;
    private int hits;
    private double sumP;
    private double sumAd;

    public MetricsAccumulator()
    {
        this(strings[0]);
    }


    public MetricsAccumulator(final String tag_symbol)
    {
        super(strings[1], tag_symbol, TimeZones.zoneOffsetMinus8Alias);

        applyDefaults(Calculator.currentMode());

        converter = AppContext.getRateDay();

        setFirstCount(0);
        setSecondCount(-1);
        setThirdCount(-1);

        setFirstAmount(0.0d);

        sumP = 0.0d;
        sumAd = 0.0d;

        hits = 0;
        ticks = 0;
    }


    @Override
    public String getFirstCountText()
    {
        return "";
    }


    @Override
    public double getSumP()
    {
        return sumP;
    }


    @Override
    public double getSumAd()
    {
        return sumAd;
    }


    /*
     * Adds the values of another record; values of -1 are treated as unset
     * and skipped.
     */
    @Override
    public void accumulate(final BaseAccrual stats)
    {
        final boolean reconClearness = (RuntimeFlags.getMarker() != null);
        boolean canFastPath;

        updated = true;
        canFastPath = (stats.getFirstCount() != -1);

        if (reconClearness)

        {
            if (canFastPath)
            {
                setFirstCount(getFirstCount() + stats.getFirstCount());
            }

            canFastPath = (stats.getFirstAmount() != -1.0d);
        }

        if (reconClearness)

        {
            if (canFastPath)
            {
                setFirstAmount(getFirstAmount() + scale(stats.getFirstAmount(), stats.getBaseUnit()));

                setSecondAmount(getSecondAmount() + scale(stats.getSecondAmount(), stats.getBaseUnit()));
                sumP += scale(stats.getSumP(), stats.getBaseUnit());

                sumAd += scale(stats.getSumAd(), stats.getBaseUnit());
            }

                        final boolean ok = (stats.getUnscaledValue() != -1.0d);
            canFastPath = ok;
        }

        if (reconClearness)

        {
            if (canFastPath)
            {
                setUnscaledValue(getUnscaledValue() + stats.getUnscaledValue());
            }

            canFastPath = (stats.getHits() != -1);
        }

        if (reconClearness)

        {
            if (canFastPath)
            {
                hits += stats.getHits();
            }

            canFastPath = (stats.getTicks() != -1);
        }

        if (canFastPath)
            ticks += stats.getTicks();
    }


    protected double scale(final double value, final int unit)
    {
        return (baseUnit == unit)

        ? value : Calculator.convert(value, unit, baseUnit, converter);
    }


    @Override
    public int getTicks()
    {
        return ticks;
    }


    @Override
    public int getHits()
    {
        return hits;
    }


    public boolean isUpdated()
    {
        return updated;
    }


    private static final String[] strings;

    static {
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\u000b';
        int offset = -1;
        while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            for (int index = 0; index < chars.length; index++) {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 223;
                        break;
                    case 1:
                        key = 62;
                        break;
                    case 2:
                        key = 71;
                        break;
                    case 3:
                        key = 180;
                        break;
                    case 4:
                        key = 127;
                        break;
                    case 5:
                        key = 127;
                        break;
                    default:
                        key = 29;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (209 ^ key));
            }
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset >= packedLength) {
                break;
            }
            // the next chunk's length is stored in front of it
            chunkLength = packed.charAt(offset);
        }
        strings = decoded;
    }
}
