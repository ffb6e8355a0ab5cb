/*
 * Session whose numeric value is parsed from its own name and whose accrual, a ZonedAccrual,
 * carries an inverted flag that is true when the type equals strings[1]. reset, applyType and
 * createTimer keep that flag and the accrual base in step with the name and type. process puts the
 * parsed value into an Attributes weight for a date range, scaling it by the accrual when the type
 * differs, and then advances and records. The static sharedNames array steers several branches by
 * being null or not. The strings table, filled at class load, supplies the category, type and code
 * constants used in these comparisons.
 */
package app.report;

import java.util.TimeZone;

public final class ClockInstrument extends Session2
{
	public ClockInstrument(String context)
	{
		super(context);
		ClockInstrument.this.constant = true;
		// Category comes from the class's constant table and starts at level 1; reset may later
		// change the level to 9.
		setCategory(strings[0]);
		setLevel(1);
	}

	@Override
	public void reset()
	{
		// delegate to super implementation
		super.reset();
		// update the zone flag from the type
		((ZonedAccrual)getAccrual()).setInverted(getType().equals(strings[1]));
		String[] context = getSharedNames();
		// apply the parsed value
		double location = ClockInstrument.this.readValue();
		// The accrual base is refreshed from the name on every reset, so a renamed instrument
		// picks up its new value here.
		getAccrual().setBase(location);
		// adjust level and bits
		if (context != null)
		{
			if (ClockInstrument.this.isActive())
			{
				setLevel(1);
				ClockInstrument.this.addBits((short)1024);
				if (context != null) return;
			}
			setLevel(9);
			ClockInstrument.this.addBits((short)2048);
			return;
		}
		ClockInstrument.this.addBits((short)2048);
	}

	@Override
	public boolean isActive()
	{
		return getCode().equals(strings[2]);
	}
	
	// retrieve instrument name
	public String getName()
	{
		return super.baseName();
	}
	
	// retrieve signed value
	public double getSignedValue()
	{
		// The sign flips when isValid holds, e.g. a name of "12.5" gives -12.5 then.
		double value = ClockInstrument.this.readValue();
		if (ClockInstrument.this.isValid()) value = -value;
		return value;
	}
	
	// set instrument name
	public void applyName(String name)
	{
		// Setting the same name again is a no-op, and a null name throws NullPointerException from
		// equals.
		if (!name.equals(getName()))
			super.setName(name);
	}

	// set name
	@Override
	public void setName(String name)
	{
		// Routed through applyName so every rename, including those from the base class, gets the
		// equality check.
		applyName(name);
	}
	
	// get type
	public String getType()
	{
		return super.baseType();
	}

	// set type and update the zone flag
	public void applyType(String type)
	{
		// The type is stored first, so the inverted flag below compares against the new type. With
		// sharedNames set and no accrual yet, it returns before touching the flag.
		String[] context = getSharedNames();
		// set instrument type
		super.setType(type);
		BaseAccrual ma = getAccrual();
		if (context != null)
		{
			if (ma == null) return;
			ma = getAccrual();
		}
		((ZonedAccrual)ma).setInverted(getType().equals(strings[1]));
	}
	
	// set instrument type
	@Override
	public void setType(String type)
	{
		applyType(type);
	}
	
	// check if item is enabled
	public boolean isEnabled()
	{
		// Reads the base class's flag because this class's own isVolatile always answers true.
		return super.isVolatile();
	}

	@Override
	public boolean isVolatile()
	{
		return true;
	}
	
	@Override
	public CookieTemplate[] getCookieTemplates()
	{
		return new CookieTemplate[] { };
	}
		
	public boolean checkSchedule(DateRange2 range, long id) 
	{
		boolean result = false;
		String[] context = getSharedNames();
		result = isScheduled();
		// The scheduled state is returned as is while sharedNames is null, and inverted otherwise.
		if (context != null) result = !result;
		return result;
	}

	@Override
	public boolean process(UrlResource response, DateRange2 range)
	{
		Attributes request = new Attributes();
		String[] context = getSharedNames();
		// The weight starts as the value parsed from the name.
		request.weight = readValue();
		boolean result = range.contains(getDate());
		// With sharedNames null, only the in-range check is returned and nothing is advanced or
		// recorded.
		if (context == null) return result;
		if (result)
		{
			result = getType().equals(strings[1]);
			if (context == null) return result;
			if (!result)
			{
				try
				{
					// A failure in apply is logged only, and the weight is still multiplied by the
					// accrual's scale.
					getAccrual().apply(range);
				}
				catch (Exception e)
				{
					Log.logThrowable(e);
				}
				request.weight *= getAccrual().getScale();
			}
		}
		// track tick
		advance(range);
		// apply weight
		record(range, request);
		return true;
	}

	protected final BaseAccrual createTimer(String segmentId, TimeZone tz)
	{
		// The accrual is tied to this instance and the given zone.
		return new ZonedAccrual(ClockInstrument.this, tz);
	}

	private double readValue()
	{
		return NumericParser.parseDouble(getName());
	}

	/**
	 * @param sharedNames The sharedNames to set.
	 */
	public static void setSharedNames(String[] sharedNames)
	{
		ClockInstrument.sharedNames = sharedNames;
	}
	/**
	 * @return Returns the sharedNames.
	 */
	public static String[] getSharedNames()
	{
		return sharedNames;
	}
	
	/**
	 * Set to a two-element array at class load, so getSharedNames is non-null until
	 * setSharedNames(null) is called.
	 */
	private static String[] sharedNames; static {
	setSharedNames(new String[2]);
	}
	private static final String[] strings;
	static
	{
		// The table is filled once at class load. The source is read in chunks, the first of
		// length 2, and each later length is taken from the character following the previous
		// chunk. Each character is XORed with the seed combined with a key picked by its position
		// mod 7, and the interned results are stored in order.
		String[] decodedStrings = new String[3];
		int stringCount = 0;
		String base64String = "";
		int base64Length = base64String.length();
		char prevChar = 2;
		outerLoop: 
		for (int i = 0; ; ++i)
		{
			char[] charSequence = base64String.substring(i, Math.min(i + prevChar, base64Length)).toCharArray();
			int charCount = charSequence.length;
			char[] charArray = charSequence;
			int seed = 52;
			for (int j = 0; charCount > j; ++j)
			{
				char currentChar = charArray[j];
				int seedValue;
				switch (j % 7)
				{
					case 0:
					{
						seedValue = 188;
						break;
					}
					
					case 1:
					{
						seedValue = 237;
						break;
					}
					
					case 2:
					{
						seedValue = 4;
						break;
					}
					
					case 3:
					{
						seedValue = 78;
						break;
					}
					
					case 4:
					{
						seedValue = 21;
						break;
					}
					
					case 5:
					{
						seedValue = 192;
						break;
					}
					
					default:
					{
						seedValue = 74;
						break;
					}
				}
				int decodedValue = seed ^ seedValue;
				decodedValue = currentChar ^ decodedValue;
				charArray[j] = (char)decodedValue;
			}
			String decodedString = new String(charArray).intern();
			decodedStrings[stringCount++] = decodedString;
			i += prevChar;
			if (base64Length <= i)
			{
				strings = decodedStrings;
				break outerLoop;
			}
			prevChar = base64String.charAt(i);
		}
	}
}
