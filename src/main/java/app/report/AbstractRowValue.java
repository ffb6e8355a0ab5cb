/*
 * Supplies the cell value for each column of a report row. getItem maps the requested column
 * through the indexes table to a value case, then builds the value from the row text, the
 * DateRange2 metadata or the Attributes counters, each gated by flag bits on the Session2 context.
 * When ReportState holds markers, every column instead yields a weight divided by the mapped
 * index. After either path, a call may replace the ReportState markers, so the next call can take
 * a different path.
 */
package app.report;

import java.util.Date;

public abstract class AbstractRowValue implements ItemSource {
	/**
	 * Kept private and exposed through getMeta; when it is null, the status cases of getItem
	 * return null.
	 */
	private DateRange2 meta;
	protected Session2 context;
	protected String text;
	protected Attributes data;
	/**
	 * Maps a display column to a value case, where -1 means the column's own number; a column
	 * outside its length throws ArrayIndexOutOfBoundsException.
	 */
	protected int[] indexes;
	
	protected AbstractRowValue(Session2 context, String text, Attributes data, DateRange2 meta, int[] indexes) {
		this.context = context;
		this.text = text;
		this.data = data;
		this.meta = meta;
		this.indexes = indexes;
	}
	  
	/**
	 * Returns null whenever the flag test for the chosen case fails, so callers must accept null
	 * cells.
	 */
	public Object getItem(int column) {
		// The markers are read once per call and decide which of the two branches runs.
		String[] markers = ReportState.getMarkers();
		Object result = null;
		int index = indexes[column];
		
		if (markers == null) {
			// -1 maps the column onto itself
			if (index == -1)
				index = column;
			
			switch (index) {
				case 0:
					result = text;
					break;
				case 1:
				case 2:
				case 3:
				// Cases 1 to 3 and any unlisted index, such as 16 or 30, share this status branch:
				// a ValueHolder of the mark status for meta in the context style.
				default:
					if (meta != null) result = new ValueHolder(context.getMarks().status(meta), 
						context.getStyle(), false); 
					break;
					
				case 4:
					result = new Date(data.getElapsedMillis());
					break;
					
				case 5:
					// Counts need bit 2 or bit 4; the whole bit set is then passed so Attributes
					// can pick which count to return.
					if ((context.hasBits((short)2)) || (context.hasBits((short)4)))
						result = new Integer(data.valueFor(context.getBits()));
					break;
					
				case 6:
					if ((context.hasBits((short)2)) || (context.hasBits((short)4)))
						result = new Integer(data.altValueFor(context.getBits()));
					break;
					
				case 7:
					// Cases 7 to 13 each expose one slot field, gated by a single bit running from
					// 8 for case 7 to 512 for case 13.
					if (context.hasBits((short)8))
						result = new Integer(data.slot8);
					break;
					
				case 8:
					if (context.hasBits((short)16))
						result = new Integer(data.slot16);
					break;
					
				case 9:
					if (context.hasBits((short)32))
						result = new Integer(data.slot32);
					break;
					
				case 10:
					if (context.hasBits((short)64))
						result = new Integer(data.slot64);
					break;
					
				case 11:
					if (context.hasBits((short)128))
						result = new Integer(data.slot128);
					break;
					
				case 12:
					if (context.hasBits((short)256))
						result = new Integer(data.slot256);
					break;
					
				case 13:
					if (context.hasBits((short)512))
						result = new Integer(data.slot512);
					break;
					
				case 14:
					// The weight needs bit 1024 or bit 2048.
					if ((context.hasBits((short)1024)) || (context.hasBits((short)2048)))
						result = new Double(data.weightFor(context.getBits()));				
					break;
					
				case 18:
					// Cases 18 and 19 need bit 8 or 256 together with bit 2 or 4, and pass the
					// tertiary value with the primary or the alternate count.
					if (((context.hasBits((short)8)) || (context.hasBits((short)256)))
							&& ((context.hasBits((short)2)) || (context.hasBits((short)4))))
						result = BaseAccrual.create(data.tertiaryValueFor(context.getBits()), data.valueFor(context.getBits()));
					break;
					
				case 19:
					if (((context.hasBits((short)8)) || (context.hasBits((short)256)))
							&& ((context.hasBits((short)2)) || (context.hasBits((short)4))))
						result = BaseAccrual.create(data.tertiaryValueFor(context.getBits()),
							data.altValueFor(context.getBits()));
					break;
					
				case 20:
					if (((context.hasBits((short)2)) || (context.hasBits((short)4)))
							&& ((context.hasBits((short)1024)) || (context.hasBits((short)2048)))) {
						// Averages divide the weight by a count, and a count of zero or less gives
						// 0.0 instead of dividing; for example, a weight of 30 and a count of 5
						// give 6.0.
						int auCount = data.valueFor(context.getBits());
						
						if (auCount > 0)
							result = new Double(data.weightFor(context.getBits()) / auCount);
						else
							result = new Double(0.0D);
					}
					break;
					
				case 21:
					if (((context.hasBits((short)2)) || (context.hasBits((short)4)))
							&& ((context.hasBits((short)1024)) || (context.hasBits((short)2048)))) {
						int dayCount = data.altValueFor(context.getBits());
						
						if (dayCount > 0)
							result = new Double(data.weightFor(context.getBits()) / dayCount);
						else
							result = new Double(0.0D);
					}
					break;
					
				case 22:
					if (((context.hasBits((short)8)) || (context.hasBits((short)256)))
							&& ((context.hasBits((short)1024)) || (context.hasBits((short)2048)))) {
						int otCount = data.tertiaryValueFor(context.getBits());
						
						if (otCount > 0)
							result = new Double(data.weightFor(context.getBits()) / otCount);
						else
							result = new Double(0.0D);
					}
					break;
			}
		}
		else {
			// Here the mapped index is the divisor and -1 is not remapped, so index 4 with weight
			// 20 gives 5.0, while 0 or -1 gives 0.0.
			if (index > 0)
				result = new Double(data.weightFor(context.getBits()) / index);
			else
				result = new Double(0.0D);
		}
		
		// Runs after both branches, so whether the next call sees markers depends on
		// CalendarRule's state.
		if (CalendarRule.getState() == null)
			ReportState.setMarkers(new String[3]);
		
		return result;
	}
	
	public DateRange2 getMeta() {
		return meta;
	}
	
	public Session2 getContext() {
		return context;
	}
}
