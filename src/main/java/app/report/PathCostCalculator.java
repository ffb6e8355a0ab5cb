package app.report;

import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

public class PathCostCalculator {

	/**
	 * Sums the amounts (in the currency shown) of the ranges left in a set holding {@code found} after
	 * each range of {@code available} has been removed from it.
	 */
	public static double computeCost(Session2 source,
			RangeSet available, DateRange2 found) {
		double total = 0.0;
		SortedSet set = new TreeSet<>();
		boolean hasRules = AppContext.getRules() != null;
		set.add(found);
		Iterator iterator = available.getRanges().iterator();
		while (true) {
			if (iterator.hasNext()) {
				RangeSet.removeFrom((DateRange2) iterator.next(), set);
				if (!hasRules) {
					break;
				}
				if (hasRules) {
					continue;
				}
			}
			iterator = set.iterator();
			break;
		}
		double sum;
		while (iterator.hasNext()) {
			sum = total + source.evaluate((DateRange2) iterator.next(), Calculator.currentMode()).weight;
			if (!hasRules) {
				return sum;
			}
			total = sum;
			if (!hasRules) {
				break;
			}
		}
		sum = total;
		return sum;
	}

}
