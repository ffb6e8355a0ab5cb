/*
 * Leaf sensor that cannot be edited, sets ten flag values in two setFlags calls, and offers a
 * single cookie template named from a static text followed by its mode.
 */
package app.report;

public final class TickSensor extends BaseSensor
{
	protected TickSensor(String context)
	{
		super(context);
		TickSensor.this.setFlags((short)2048, (short)2, (short)4, (short)8, (short)256);
		TickSensor.this.setFlags((short)16, (short)32, (short)64, (short)128, (short)8192);
		setEditable(false);
	}

	public boolean isLeaf()
	{
		return true;
	}
	
	@Override
	public CookieTemplate[] getCookieTemplates()
	{
		// A new array is built on each call, so callers may change it freely.
		return new CookieTemplate[] { new CookieTemplate(text + TickSensor.this.getMode()) };
	}
	
	private static final String text;
	static
	{
		// The text is built once at class load by XORing each character with the key combined with
		// a value picked by its position mod 7.
		String seq = "";
		char[] chrData = seq.toCharArray();
		int dataLen = chrData.length;
		char[] buf = chrData;
		int xorKey = 107;
		for (int i = 0; dataLen > i; ++i)
		{
			char chrData2 = buf[i];
			int key = xorKey ^ ((i % 7) != 0 ? ((i % 7) != 1 ? ((i % 7) != 2 ? ((i % 7) != 3 ? ((i % 7) != 4 ? ((i % 7) != 5 ? 152 : 156) : 10) : 64) : 170) : 16) : 237);
			key = chrData2 ^ key;
			buf[i] = (char)key;
		}
		String rawVal = new String(buf).intern();
		text = rawVal;
	}
}
