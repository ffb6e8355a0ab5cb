package app.report;

import java.util.Date;

public abstract class AbstractRowValue implements ItemSource {
	private DateRange2 meta;
	protected Session2 context;
	protected String text;
	protected Attributes data;
	protected int[] indexes;
	
	protected AbstractRowValue(Session2 context, String text, Attributes data, DateRange2 meta, int[] indexes) {
		this.context = context;
		this.text = text;
		this.data = data;
		this.meta = meta;
		this.indexes = indexes;
	}
	  
	public Object getItem(int column) {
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
				default:
					if (meta != null) result = new ValueHolder(context.formatRange(meta), 
						context.getSettings().getStyle(), false); 
					break;
					
				case 4:
					result = new Date(data.getTimestamp());
					break;
					
				case 5:
					if ((context.hasOption((short)2)) || (context.hasOption((short)4)))
						result = new Integer(data.getAuCount(context.getPeriod()));
					break;
					
				case 6:
					if ((context.hasOption((short)2)) || (context.hasOption((short)4)))
						result = new Integer(data.getDayCount(context.getPeriod()));
					break;
					
				case 7:
					if (context.hasOption((short)8))
						result = new Integer(data.flag8Count);
					break;
					
				case 8:
					if (context.hasOption((short)16))
						result = new Integer(data.flag16Count);
					break;
					
				case 9:
					if (context.hasOption((short)32))
						result = new Integer(data.flag32Count);
					break;
					
				case 10:
					if (context.hasOption((short)64))
						result = new Integer(data.flag64Count);
					break;
					
				case 11:
					if (context.hasOption((short)128))
						result = new Integer(data.flag128Count);
					break;
					
				case 12:
					if (context.hasOption((short)256))
						result = new Integer(data.flag256Count);
					break;
					
				case 13:
					if (context.hasOption((short)512))
						result = new Integer(data.flag512Count);
					break;
					
				case 14:
					if ((context.hasOption((short)1024)) || (context.hasOption((short)2048)))
						result = new Double(data.getAmount(context.getPeriod()));				
					break;
					
				case 18:
					if (((context.hasOption((short)8)) || (context.hasOption((short)256)))
							&& ((context.hasOption((short)2)) || (context.hasOption((short)4))))
						result = BaseAccrual.create(data.getOtCount(context.getPeriod()), data.getAuCount(context.getPeriod()));
					break;
					
				case 19:
					if (((context.hasOption((short)8)) || (context.hasOption((short)256)))
							&& ((context.hasOption((short)2)) || (context.hasOption((short)4))))
						result = BaseAccrual.create(data.getOtCount(context.getPeriod()),
							data.getDayCount(context.getPeriod()));
					break;
					
				case 20:
					if (((context.hasOption((short)2)) || (context.hasOption((short)4)))
							&& ((context.hasOption((short)1024)) || (context.hasOption((short)2048)))) {
						int auCount = data.getAuCount(context.getPeriod());
						
						if (auCount > 0)
							result = new Double(data.getAmount(context.getPeriod()) / auCount);
						else
							result = new Double(0.0D);
					}
					break;
					
				case 21:
					if (((context.hasOption((short)2)) || (context.hasOption((short)4)))
							&& ((context.hasOption((short)1024)) || (context.hasOption((short)2048)))) {
						int dayCount = data.getDayCount(context.getPeriod());
						
						if (dayCount > 0)
							result = new Double(data.getAmount(context.getPeriod()) / dayCount);
						else
							result = new Double(0.0D);
					}
					break;
					
				case 22:
					if (((context.hasOption((short)8)) || (context.hasOption((short)256)))
							&& ((context.hasOption((short)1024)) || (context.hasOption((short)2048)))) {
						int otCount = data.getOtCount(context.getPeriod());
						
						if (otCount > 0)
							result = new Double(data.getAmount(context.getPeriod()) / otCount);
						else
							result = new Double(0.0D);
					}
					break;
			}
		}
		else {
			if (index > 0)
				result = new Double(data.getAmount(context.getPeriod()) / index);
			else
				result = new Double(0.0D);
		}
		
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
