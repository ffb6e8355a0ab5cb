/*
 * Collects totals from BaseAccrual records: absorb copies some of a source's counts, as decided by
 * the marker and -1 checks, then adds its amounts, and merge only adds them. Both use add, which
 * sums first and second amounts plus the local sumP and sumAd without unit conversion. All text
 * getters and the separator return empty strings.
 */
package app.report;

/**
 * Holds summed amounts taken from BaseAccrual records.
 */
public final class SummaryTotals extends BaseAccrual
{
  private double sumP;
  private double sumAd;

  public SummaryTotals()
  {
    // Both labels for the BaseAccrual constructor come from the table built in the static block,
    // second entry first.
    super(strings[1], strings[0], TimeZones.zoneOffsetMinus8Alias);

    applyDefaults(Calculator.currentMode());

    // Sums start at zero, so the first add yields the source values, e.g. 0.0 + 2.5 = 2.5.
    sumP = 0.0d;
    sumAd = 0.0d;
  }

  @Override
  public String getFirstCountText()
  {
    return "";
  }

  @Override
  public String getSecondCountText()
  {
    return "";
  }

  @Override
  public String getThirdCountText()
  {
    return "";
  }

  @Override
  public String getFourthCountText()
  {
    return "";
  }

  @Override
  public String getFifthCountText()
  {
    return "";
  }

  @Override
  public String getSixthCountText()
  {
    return "";
  }

  @Override
  public String getSeventhCountText()
  {
    return "";
  }

  @Override
  public String getEighthCountText()
  {
    return "";
  }

  @Override
  public String getNinthCountText()
  {
    return "";
  }

  @Override
  public String getTenthFieldText()
  {
    return "";
  }

  @Override
  public String getSeparator()
  {
    return "";
  }

  @Override
  public String getEleventhFieldText()
  {
    return "";
  }

  @Override
  public String getFirstAmountText()
  {
    return "";
  }

  @Override
  public String getHitsText()
  {
    return "";
  }

  @Override
  public String getSumBText()
  {
    return "";
  }

  @Override
  public String getSumPText()
  {
    return "";
  }

  @Override
  public double getSumP()
  {
    return sumP;
  }

  @Override
  public String getTwelfthFieldText()
  {
    return "";
  }

  @Override
  public String getSumDText()
  {
    return "";
  }

  @Override
  public String getSumAdText()
  {
    return "";
  }

  @Override
  public double getSumAd()
  {
    return sumAd;
  }

  /**
   * Copies the first counts of a BaseAccrual (values of -1 are skipped for
   * the first two) and adds its amounts to this one.
   *
   * @param src the BaseAccrual to take the values from
   */
  public void absorb(final BaseAccrual src)
  {
    // A non-null marker decides whether the first count is copied and whether the second count
    // gets its own -1 check.
    final boolean reconClearness = (RuntimeFlags.getMarker() != null);
    boolean canFastPath;

    canFastPath = (src.getFirstCount() != -1);
    if (reconClearness)

    {
      if (canFastPath)
        setFirstCount(src.getFirstCount());

      canFastPath = (src.getSecondCount() != -1);
    }

    // Without the marker this still tests the first count: first -1 and second 5 leave the second
    // count unchanged, while with the marker the second becomes 5.
    if (canFastPath)
      setSecondCount(src.getSecondCount());

    // The third count is copied as is, even when it is -1.
    setThirdCount(src.getThirdCount());

    // Amounts are added unconditionally, so a source amount of -1.0 is summed like any other
    // value.
    add(src);
  }

  /**
   * Adds the amounts of a BaseAccrual to this one.
   *
   * @param src the BaseAccrual to add
   */
  public void merge(final BaseAccrual src)
  {
    add(src);
  }

  /**
   * Adds the amounts of a BaseAccrual to this one without unit conversion.
   *
   * @param src the BaseAccrual to add
   */
  private void add(final BaseAccrual src)
  {
    // Values are summed as given with no conversion between base units, e.g. 1.5 + 2.0 gives 3.5.
    setFirstAmount(getFirstAmount() + src.getFirstAmount());
    setSecondAmount(getSecondAmount() + src.getSecondAmount());
    sumP += src.getSumP();

    sumAd += src.getSumAd();
  }

  @Override
  public String getTicksText()
  {
    return "";
  }

    private static final String[] strings;

    static {
        // Builds the two-entry label table: the packed text is cut into chunks, the first nine
        // chars long, and each char is XORed with 4 combined with a key picked by position modulo
        // 7.
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\t';
        int offset = -1;
        while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            for (int index = 0; index < chars.length; index++) {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 169;
                        break;
                    case 1:
                        key = 58;
                        break;
                    case 2:
                        key = 17;
                        break;
                    case 3:
                        key = 130;
                        break;
                    case 4:
                        key = 93;
                        break;
                    case 5:
                        key = 34;
                        break;
                    default:
                        key = 65;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (4 ^ key));
            }
            // Each chunk fills the next slot, so more than two chunks would overflow the table.
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            // Stops at the end of the packed text; otherwise the length char is read below and
            // skipped by the increment at the loop's top.
            if (offset >= packedLength) {
                break;
            }
            // the next chunk's length is stored in front of it
            chunkLength = packed.charAt(offset);
        }
        strings = decoded;
    }
}
