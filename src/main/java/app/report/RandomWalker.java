package app.report;

import java.util.Random;

public final class RandomWalker extends BaseSensor
{
	public RandomWalker(String context)
	{
		super(context);
		RandomWalker.this.setFlags((short)2, (short)2048, (short)8192);
		// the figures scale with the period's days: today until a run sets one
		RandomWalker.this.setPeriod(new DateRange2());
		RandomWalker.this.reset();
	}
	@Override
	public void reset()
	{
		// delegate to super implementation
		super.reset();
		boolean securityCriteria = TimingPolicy.isUnchecked();
		byte scale = (byte) RandomWalker.this.getPeriod().dayCount();
		int startPrice;
		do
		{
			// assign initial price to random level
			startPrice = scale * 100 + scale * (random.nextInt() % 2000);
		} 
		while (startPrice < scale * 100);
		// assign random data
		getAccrual().setBase(startPrice);
		while (true)
		{
			// measure margin
			int margin = 4 + random.nextInt() % 8;
			while (margin >= 4)
			{
				// calc margin
				getAccrual().setBase((double)-startPrice * margin / 100.0);
				if (!securityCriteria)
				{
					if (CalendarRule.getState() == null) TimingPolicy.setChecked(!securityCriteria);
					return;
				}
			}
		}
	}
	/**
	 * Makes up the figures of each day of the range.
	 */
	@Override
	public boolean process(UrlResource page, DateRange2 range) throws Exception
	{
		for (Key day = range.start; !day.isAfter(range.end); day = day.next())
		{
			Attributes figures = new Attributes();
			update(page, figures);
			record(day, figures);
		}
		return true;
	}

	protected boolean update(UrlResource response, Attributes request)
	{
		int priceJump = random.nextInt() % 100;
		int changeDirection = random.nextInt() % 2;
		double spreadChange = changeDirection * getAccrual().getSpread() / getAccrual().getCount();
		request.slot2 += getAccrual().getOffset() + priceJump;
		request.weight += getAccrual().getSpread() + spreadChange;
		return true;
	}
	@Override
	public CookieTemplate[] getCookieTemplates() throws Exception
	{
		return null;
	}
	private static Random random = new Random(System.currentTimeMillis());
}
