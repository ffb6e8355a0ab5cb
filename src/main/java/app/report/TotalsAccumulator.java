package app.report;

public final class TotalsAccumulator extends BaseAccrual
{
  private Key converter;
  private boolean updated;

  private double sumB;
  private double sumP;
  private double sumD;
  private double sumAd;

  private int ticks;
  private int hits;

  public TotalsAccumulator()
  {
    this(strings[0]);
  }

  public TotalsAccumulator(final String tag_symbol)
  {
    super(strings[1], tag_symbol, TimeZones.zoneOffsetMinus8Alias);

    applyDefaults(Calculator.currentMode());

    converter = AppContext.getRateDay();

    setFirstCount(0);
    setSecondCount(0);
    setThirdCount(0);

    setFourthCount(0);
    setFifthCount(0);
    setSixthCount(0);
    setSeventhCount(0);

    setEighthCount(0);
    setNinthCount(0);

    setFirstAmount(0.0d);
    setSecondAmount(0.0d);

    sumB = 0.0d;
    sumP = 0.0d;

    sumD = 0.0d;
    sumAd = 0.0d;

    ticks = 0;
    hits = 0;
  }

  @Override
  public String getFirstCountText()
  {
    return "";
  }

  @Override
  public String getSeparator()
  {
    return " ";
  }

  @Override
  public double getSumB()
  {
    return sumB;
  }

  @Override
  public double getSumP()
  {
    return sumP;
  }

  @Override
  public double getSumD()
  {
    return sumD;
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
        setFirstCount(getFirstCount() + stats.getFirstCount());

      canFastPath = (stats.getSecondCount() != -1);
    }

    if (reconClearness)

    {
      if (canFastPath)
        setSecondCount(getSecondCount() + stats.getSecondCount());

      canFastPath = (stats.getThirdCount() != -1);
    }

    if (reconClearness)

    {
      if (canFastPath)
      {
        setThirdCount(getThirdCount() + stats.getThirdCount());

        sumB += stats.getSumB();
        sumD += stats.getSumD();
      }

      canFastPath = (stats.getFourthCount() != -1);
    }

    if (reconClearness)

    {
      if (canFastPath)
        setFourthCount(getFourthCount() + stats.getFourthCount());

      canFastPath = (stats.getFifthCount() != -1);
    }

    if (reconClearness)

    {
      if (canFastPath)
        setFifthCount(getFifthCount() + stats.getFifthCount());

      canFastPath = (stats.getSixthCount() != -1);
    }

    if (reconClearness)

    {
      if (canFastPath)
        setSixthCount(getSixthCount() + stats.getSixthCount());

      canFastPath = (stats.getSeventhCount() != -1);
    }

    if (reconClearness)

    {
      if (canFastPath)
        setSeventhCount(getSeventhCount() + stats.getSeventhCount());

      canFastPath = (stats.getEighthCount() != -1);
    }

    if (reconClearness)

    {
      if (canFastPath)
        setEighthCount(getEighthCount() + stats.getEighthCount());

      canFastPath = (stats.getNinthCount() != -1);
    }

    if (canFastPath)
      setNinthCount(getNinthCount() + stats.getNinthCount());

    final double firstAmount = stats.getFirstAmount();
                        final boolean ok = (firstAmount != -1.0d);
    canFastPath = ok;
    // without the marker the final check falls back to this comparison
    boolean addTicks = (firstAmount >= -1.0d);

    if (reconClearness)

    {
      if (canFastPath)
      {
        setFirstAmount(getFirstAmount() + scale(stats.getFirstAmount(), stats.getBaseUnit()));

        setSecondAmount(getSecondAmount() + scale(stats.getSecondAmount(), stats.getBaseUnit()));
        sumP += scale(stats.getSumP(), stats.getBaseUnit());

        sumAd += scale(stats.getSumAd(), stats.getBaseUnit());
      }

      canFastPath = (stats.getUnscaledValue() != -1.0d);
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

      addTicks = (stats.getTicks() != -1);
    }

    if (addTicks)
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
                        key = 173;
                        break;
                    case 1:
                        key = 131;
                        break;
                    case 2:
                        key = 31;
                        break;
                    case 3:
                        key = 173;
                        break;
                    case 4:
                        key = 137;
                        break;
                    case 5:
                        key = 166;
                        break;
                    default:
                        key = 215;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (240 ^ key));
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
