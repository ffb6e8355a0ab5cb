package app.report;

import java.util.Observable;
import java.util.Observer;
import java.util.TimeZone;

/**
 * The figures an account collected for the selected period, as the results
 * table shows them: nine counts (the Attributes slots 2..512), two amounts,
 * hits and ticks. Observers hear of each change.
 */
public class BaseAccrual extends Observable {

	private final String key;
	private final String segmentId;
	private final TimeZone timeZone;

	private final int[] counts = new int[9];
	private double firstAmount;
	private double secondAmount;
	private double unscaledValue;
	protected int baseUnit;
	private double base;
	private int index;
	private int flag;
	private int mode;
	private int dayCount;
	private int state;
	public boolean selected;

	public BaseAccrual(String key, String segmentId, TimeZone timeZone) {
		this.key = key;
		this.segmentId = segmentId;
		this.timeZone = timeZone;
	}

	/** a ratio cell: the first count over the second */
	public static BaseAccrual create(int numerator, int denominator) {
		BaseAccrual ratio = new BaseAccrual(null, null, TimeZone.getDefault());
		ratio.setFirstCount(numerator);
		ratio.setSecondCount(denominator);
		ratio.setFirstAmount(denominator == 0 ? 0.0d : (double)numerator / denominator);
		return ratio;
	}

	public String getName() {
		return key;
	}

	public String getSegmentId() {
		return segmentId;
	}

	public TimeZone getTimeZone() {
		return timeZone;
	}

	public void applyDefaults(int baseUnit) {
		this.baseUnit = baseUnit;
	}

	public int getBaseUnit() {
		return baseUnit;
	}

	// ---- the counts (slots 2..512) ----

	public int getFirstCount() { return counts[0]; }
	public int getSecondCount() { return counts[1]; }
	public int getThirdCount() { return counts[2]; }
	public int getFourthCount() { return counts[3]; }
	public int getFifthCount() { return counts[4]; }
	public int getSixthCount() { return counts[5]; }
	public int getSeventhCount() { return counts[6]; }
	public int getEighthCount() { return counts[7]; }
	public int getNinthCount() { return counts[8]; }

	public void setFirstCount(int value) { counts[0] = value; }
	public void setSecondCount(int value) { counts[1] = value; }
	public void setThirdCount(int value) { counts[2] = value; }
	public void setFourthCount(int value) { counts[3] = value; }
	public void setFifthCount(int value) { counts[4] = value; }
	public void setSixthCount(int value) { counts[5] = value; }
	public void setSeventhCount(int value) { counts[6] = value; }
	public void setEighthCount(int value) { counts[7] = value; }
	public void setNinthCount(int value) { counts[8] = value; }

	public double getFirstAmount() { return firstAmount; }
	public double getSecondAmount() { return secondAmount; }
	public void setFirstAmount(double value) { firstAmount = value; }
	public void setSecondAmount(double value) { secondAmount = value; }

	public double getUnscaledValue() { return unscaledValue; }
	public void setUnscaledValue(double value) { unscaledValue = value; }

	public double getSumB() { return 0.0d; }
	public double getSumP() { return 0.0d; }
	public double getSumD() { return 0.0d; }
	public double getSumAd() { return 0.0d; }
	public int getHits() { return 0; }
	public int getTicks() { return 0; }

	/** adds the figures of another record */
	public void accumulate(BaseAccrual stats) {
		for (int i = 0; i < counts.length; i++) {
			counts[i] += stats.counts[i];
		}
		firstAmount += stats.firstAmount;
		secondAmount += stats.secondAmount;
	}

	/**
	 * Takes the figures of the period from the stored days and tells the
	 * observers.
	 */
	public void update(Attributes sum) {
		counts[0] = sum.slot2;
		counts[1] = sum.slot4;
		counts[2] = sum.slot8;
		counts[3] = sum.slot16;
		counts[4] = sum.slot32;
		counts[5] = sum.slot64;
		counts[6] = sum.slot128;
		counts[7] = sum.slot256;
		counts[8] = sum.slot512;
		unscaledValue = sum.weight;
		firstAmount = computeAmount();
		setChanged();
		notifyObservers(this);
	}

	// ---- the amount per period ----

	public void setBase(double base) {
		this.base = base;
	}

	public double getBase() {
		return base;
	}

	/** the level the daily counts of a made-up (demo) account move around: the base, unsigned */
	public double getOffset() {
		return Math.abs(base);
	}

	/** the daily amount of a made-up (demo) account: a hundredth of the offset */
	public double getSpread() {
		return getOffset() / 100.0d;
	}

	/** the days the period holds (1 at least) */
	public int getCount() {
		return Math.max(1, dayCount);
	}

	/** takes the period an amount per month is prorated over */
	public void apply(DateRange2 period) {
		dayCount = period.dayCount();
	}

	/** the share of an amount per month that the period gets: a whole month counts 1, other periods their days over 30 */
	public double getScale() {
		return dayCount >= 28 && dayCount <= 31 ? 1.0d : dayCount / 30.0d;
	}

	public double computeAmount() {
		return unscaledValue;
	}

	public boolean usesDayCount() {
		return flag != 0;
	}

	public int getDayCount() {
		return dayCount;
	}

	public void setDayCount(int dayCount) {
		this.dayCount = dayCount;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	/** whether a change of this record concerns a list in the given mode */
	public boolean accepts(boolean active) {
		return active || state != 0;
	}

	public void removeObserver(Observer observer) {
		deleteObserver(observer);
	}

	// ---- texts of the cells ----

	public String getTitle() { return key; }
	public String getDetail() { return segmentId; }
	public String getText() { return ""; }
	public String getSubtitle() { return ""; }
	public String getCaption() { return ""; }
	public String getDescription() { return ""; }
	public String getSummary() { return ""; }
	public String getDetails() { return ""; }
	public String getNote() { return ""; }
	public String getComment() { return ""; }
	public String getHint() { return ""; }
	public String getTooltip() { return ""; }
	public String getHeader() { return ""; }
	public String getFooter() { return ""; }
	public String getPrefix() { return ""; }
	public String getSuffix() { return ""; }
	public String getTag() { return ""; }
	public String getCategory() { return ""; }
	public String getSymbol() { return ""; }
	public String getUnit() { return ""; }
	public String getPattern() { return ""; }
	public String getExtraInfo() { return ""; }
	public String getSeparator() { return " "; }

	public String getFirstCountText() { return NumberParser2.formatInt(getFirstCount()); }
	public String getSecondCountText() { return NumberParser2.formatInt(getSecondCount()); }
	public String getThirdCountText() { return NumberParser2.formatInt(getThirdCount()); }
	public String getFourthCountText() { return NumberParser2.formatInt(getFourthCount()); }
	public String getFifthCountText() { return NumberParser2.formatInt(getFifthCount()); }
	public String getSixthCountText() { return NumberParser2.formatInt(getSixthCount()); }
	public String getSeventhCountText() { return NumberParser2.formatInt(getSeventhCount()); }
	public String getEighthCountText() { return NumberParser2.formatInt(getEighthCount()); }
	public String getNinthCountText() { return NumberParser2.formatInt(getNinthCount()); }
	public String getTenthFieldText() { return ""; }
	public String getEleventhFieldText() { return ""; }
	public String getTwelfthFieldText() { return ""; }
	public String getFirstAmountText() { return NumberParser2.formatDouble(getFirstAmount()); }
	public String getHitsText() { return NumberParser2.formatInt(getHits()); }
	public String getSumBText() { return NumberParser2.formatDouble(getSumB()); }
	public String getSumPText() { return NumberParser2.formatDouble(getSumP()); }
	public String getSumDText() { return NumberParser2.formatDouble(getSumD()); }
	public String getSumAdText() { return NumberParser2.formatDouble(getSumAd()); }
	public String getTicksText() { return NumberParser2.formatInt(getTicks()); }

	// ---- sort values of the results table's columns ----

	public double getColumn0Value() { return state; }
	public String getColumn2Value() { return getTitle() == null ? "" : getTitle(); }
	public double getColumn4Value() { return getFirstCount(); }
	public double getColumn5Value() { return getSecondCount(); }
	public double getColumn6Value() { return getThirdCount(); }
	public double getColumn7Value() { return getFourthCount(); }
	public double getColumn8Value() { return getFifthCount(); }
	public double getColumn9Value() { return getSixthCount(); }
	public double getColumn10Value() { return getSeventhCount(); }
	public double getColumn11Value() { return getEighthCount(); }
	public double getColumn12Value() { return getNinthCount(); }
	public double getColumn13Value() { return getFirstAmount(); }
	public double getColumn14Value() { return getSecondAmount(); }
	public double getColumn15Value() { return getSumB(); }
	public double getColumn16Value() { return getSumP(); }
	public double getColumn17Value() { return getSumD(); }
	public double getColumn18Value() { return getSumAd(); }
	public double getColumn19Value() { return getHits(); }
	public double getColumn20Value() { return getTicks(); }
	public double getColumn21Value() { return getUnscaledValue(); }
	public double getColumn22Value() { return getScale(); }

	/** a ratio cell's text: its ratio, with the decimals the tables show */
	@Override
	public String toString() {
		return NumberParser2.formatDecimal(firstAmount, AppContext.getPrecision());
	}
}
