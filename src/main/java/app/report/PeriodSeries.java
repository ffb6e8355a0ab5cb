package app.report;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

public class PeriodSeries {

	private static final int PER_DAY = 0;
	private static final int PER_DAY_OF_WEEK = 1;
	private static final int PER_DAY_OF_MONTH = 2;
	private static final int PER_WEEK = 3;
	private static final int PER_BI_MONTH = 4;
	private static final int PER_MONTH = 5;
	private static final int PER_MONTH_OF_YEAR = 6;
	private static final int PER_QUARTER = 7;
	private static final int PER_YEAR = 8;

	private static final String[] strings;

	// 解码字符串表
	static {
		String[] decoded = new String[8];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u0004';
		int pos = -1;
		while (true) {
			pos++;
			char[] chars = packed.substring(pos, Math.min(pos + chunkLength, packedLength)).toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int mask;
				switch (j % 7) {
				case 0:
					mask = 149;
					break;
				case 1:
					mask = 128;
					break;
				case 2:
					mask = 133;
					break;
				case 3:
					mask = 182;
					break;
				case 4:
					mask = 31;
					break;
				case 5:
					mask = 240;
					break;
				default:
					mask = 31;
					break;
				}
				chars[j] = (char) (chars[j] ^ (137 ^ mask));
			}
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos >= packedLength)
				break;
			chunkLength = packed.charAt(pos);
		}
		packed = "";
		packedLength = "".length();
		chunkLength = '\u0002';
		pos = -1;
		while (true) {
			pos++;
			char[] chars = packed.substring(pos, Math.min(pos + chunkLength, packedLength)).toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int mask;
				switch (j % 7) {
				case 0:
					mask = 149;
					break;
				case 1:
					mask = 128;
					break;
				case 2:
					mask = 133;
					break;
				case 3:
					mask = 182;
					break;
				case 4:
					mask = 31;
					break;
				case 5:
					mask = 240;
					break;
				default:
					mask = 31;
					break;
				}
				chars[j] = (char) (chars[j] ^ (231 ^ mask));
			}
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos >= packedLength)
				break;
			chunkLength = packed.charAt(pos);
		}
		strings = decoded;
	}

	public static LinkedHashMap<Object, Double> collectValues(Session2 item, int targetField, DateRange2 range, int mode) {
		LinkedHashMap<Object, Double> map = new LinkedHashMap<>();
		double[] raw = new double[range.dayCount()];
		CalendarRule[] cr = AbstractChartStyle.getState();
		int rawIndex = 0;
		for (DateRange2 cursor = new DateRange2(range.start); cursor.start.isOnOrBefore(range.end); cursor = cursor.shiftByDays(1), rawIndex++) {
			Attributes counts = item.evaluate(cursor, Calculator.currentMode());
			if(cr == null) return groupByPeriod(aggregate(raw, range, mode), range, mode);
			if(cr != null) {
				if(counts != null) {
					switch (targetField) {
					case 5:
						raw[rawIndex] = counts.valueFor(item.getBits());
						if(cr != null) break;
					case 6:
						raw[rawIndex] = counts.altValueFor(item.getBits());
						if(cr != null) break;
					case 7:
						raw[rawIndex] = counts.slot8;
						if(cr != null) break;
					case 8:
						raw[rawIndex] = counts.slot16;
						if(cr != null) break;
					case 9:
						raw[rawIndex] = counts.slot32;
						if(cr != null) break;
					case 10:
						raw[rawIndex] = counts.slot64;
						if(cr != null) break;
					case 11:
						raw[rawIndex] = counts.slot128;
						if(cr != null) break;
					case 12:
						raw[rawIndex] = counts.slot256;
						if(cr != null) break;
					case 13:
						raw[rawIndex] = counts.slot512;
						if(cr != null) break;
					case 14:
						raw[rawIndex] = counts.weightFor(item.getBits());
						if(cr != null) break;
					case 19:
						raw[rawIndex] = Double.parseDouble(concat(counts.tertiaryValueFor(item.getBits()), counts.slot4));
						if(cr != null) break;
					case 18:
						raw[rawIndex] = Double.parseDouble(concat(counts.tertiaryValueFor(item.getBits()), counts.slot2));
					}
				}
				map.put(cursor.start.value, raw[rawIndex]);
			}
		}
		if (mode == PeriodSeries.PER_DAY)
			return map;
		return groupByPeriod(aggregate(raw, range, mode), range, mode);
	}

	private static String concat(int w1, int w2) {
		return w1 + "" + w2;
	}

	private static double[] aggregate(double[] raw, DateRange2 range, int mode) {
		double[] data = null;
		CalendarRule[] cr = AbstractChartStyle.getState();
		double[] out;
		switch (mode) {
		case PeriodSeries.PER_DAY:
			data = raw;
			break;
		case PeriodSeries.PER_DAY_OF_WEEK: {
			data = new double[7];
			int i = 0;
			for (Key cal = range.start; cal.isOnOrBefore(range.end); cal = cal.next(), i++) {
				data[(cal.dayOfWeek() + 5) % 7] += raw[i];
				if(cr == null) break;
				if(cr == null) break;
			}
			break;
		}
		case PeriodSeries.PER_DAY_OF_MONTH: {
			data = new double[31];
			int i = 0;
			for (Key cal = range.start; cal.isOnOrBefore(range.end); cal = cal.next(), i++) {
				data[cal.day - 1] += raw[i];
				if(cr == null) break;
				if(cr == null) break;
			}
			break;
		}
		case PeriodSeries.PER_WEEK: {
			data = new double[(range.dayCount() + 6) / 7 + 1];
			int wk = 0;
			int i = 0;
			Key cal = range.start;
			while (cal.isOnOrBefore(range.end)) {
				data[wk] += raw[i];
				cal = cal.next();
				i++;
				if(cr == null) break;
				if(cr != null) {
					// 下一天是周一时开始新的一周
					if (cal.dayOfWeek() == Calendar.MONDAY)
						wk++;
				}
				if(cr == null) break;
			}
			break;
		}
		case PeriodSeries.PER_BI_MONTH: {
			int months = (range.end.year - range.start.year) * 12 + (range.end.month - range.start.month) + 1;
			data = new double[months * 2];
			int bi = 0;
			int i = 0;
			Key cal = range.start;
			while (cal.isOnOrBefore(range.end)) {
				data[bi] += raw[i];
				cal = cal.next();
				i++;
				if(cr == null) break;
				if(cr != null) {
					if (cal.day == 1 || cal.day == 16)
						bi++;
				}
				if(cr == null) break;
			}
			break;
		}
		case PeriodSeries.PER_MONTH: {
			int months = (range.end.year - range.start.year) * 12 + (range.end.month - range.start.month) + 1;
			data = new double[months];
			int m = 0;
			int i = 0;
			Key cal = range.start;
			while (cal.isOnOrBefore(range.end)) {
				data[m] += raw[i];
				cal = cal.next();
				i++;
				if(cr == null) break;
				if(cr != null) {
					if (cal.day == 1)
						m++;
				}
				if(cr == null) break;
			}
			break;
		}
		case PeriodSeries.PER_MONTH_OF_YEAR: {
			data = new double[12];
			int i = 0;
			for (Key cal = range.start; cal.isOnOrBefore(range.end); cal = cal.next(), i++) {
				data[cal.month - 1] += raw[i];
				if(cr == null) break;
				if(cr == null) break;
			}
			break;
		}
		case PeriodSeries.PER_QUARTER: {
			List<DateRange2> periods = splitByQuarter(range);
			data = new double[periods.size()];
			int i = 0;
			for (int q = 0; q < data.length; q++) {
				DateRange2 q2 = periods.get(q);
				if(cr == null) break;
				for (Key cal = q2.start; cal.isOnOrBefore(q2.end); cal = cal.next(), i++) {
					data[q] += raw[i];
					if(cr != null) {
						if(cr != null) continue;
						break;
					}
				}
				if(cr == null) break;
			}
			break;
		}
		case PeriodSeries.PER_YEAR: {
			data = new double[range.end.year - range.start.year + 1];
			int y = 0;
			int i = 0;
			Key cal = range.start;
			while (cal.isOnOrBefore(range.end)) {
				out = data;
				if(cr == null) break;
				out[y] += raw[i];
				cal = cal.next();
				i++;
				if(cr != null) {
					if (cal.month == 1 && cal.day == 1)
						y++;
				}
				if(cr == null) break;
			}
			break;
		}
		}
		out = data;
		return out;
	}

	public static LinkedHashMap<Object, Double> groupByPeriod(double[] data, DateRange2 range, int mode) {
		LinkedHashMap<Object, Double> map = new LinkedHashMap<>();
		CalendarRule[] cr = AbstractChartStyle.getState();
		Key ref = range.start;
		Key yearRef = Key.of(range.start.year, 1, 1);
		DateRange2 monthRange = DateRange2.ofMonth(range.start.year, range.start.month);
		List<DateRange2> quarterRanges = null;
		Calendar cal = Calendar.getInstance();
		int i = 0;
		while (i < data.length) {
			double v = data[i];
			outerBlock:
			if(cr != null) {
				switch (mode) {
				case PeriodSeries.PER_DAY_OF_WEEK:
					cal.setFirstDayOfWeek(Calendar.MONDAY);
					cal.set(Calendar.DAY_OF_WEEK, i + 2);
					map.put(Key.fromCalendar(cal).format(strings[7]), v);
					if(cr != null) break;
				case PeriodSeries.PER_DAY_OF_MONTH:
					map.put(yearRef.format(strings[6]), v);
					yearRef = yearRef.shiftByDate(0, 0, 1);
					if(cr != null) break;
				case PeriodSeries.PER_WEEK:
					map.put(ref, v);
					ref = ref.plusDays(7);
					if(cr != null) break;
				case PeriodSeries.PER_MONTH_OF_YEAR:
					map.put(yearRef.format(strings[5]), v);
					yearRef = yearRef.shiftByDate(0, 1, 0);
					if(cr != null) break;
				case PeriodSeries.PER_MONTH:
					map.put(ref, v);
					ref = ref.shiftByDate(0, 1, 0);
					if(cr != null) break;
				case PeriodSeries.PER_YEAR:
					map.put(Key.of(ref.year, 1, 1).format(strings[0]), v);
					ref = ref.shiftByDate(1, 0, 0);
					if(cr != null) break;
				case PeriodSeries.PER_BI_MONTH:
					map.put(monthRange.start.format(strings[2] + (i % 2 + 1) + ""), v);
					if (cr == null) {
						break outerBlock;
					}
					if (i % 2 == 0) {
						break;
					}
					monthRange.shiftByDate(0, 1, 0);
					monthRange = DateRange2.ofMonth(monthRange.start.year, monthRange.start.month);
					if(cr != null) break;
				case PeriodSeries.PER_QUARTER:
					List<DateRange2> cachedRanges = quarterRanges;
					if(cr == null) break;
					if(cachedRanges == null)
						quarterRanges = splitByQuarter(range);
					map.put(quarterRanges.get(i).start.format(strings[3] + ((quarterRanges.get(i).start.month - 1) / 3 + 1) + ""), v);
					if(cr == null) break;
				}
			}
			i++;
			if(cr == null) break;
		}
		return map;
	}

	private static List<DateRange2> splitByQuarter(DateRange2 range) {
		List<DateRange2> result = new ArrayList<>();
		Key cursor = range.start;
		CalendarRule[] rules = AbstractChartStyle.getState();
		while (cursor.isOnOrBefore(range.end)) {
			int quarter = (cursor.month - 1) / 3 + 1;
			Key qEnd = Key.of(cursor.year, quarter * 3, 1).endOfMonth();
			boolean endsInRange = qEnd.isOnOrBefore(range.end);
			quarterBlock:
			if(rules != null) {
				if(endsInRange) {
					result.add(new DateRange2(cursor, qEnd));
					if(rules != null) break quarterBlock;
				}
				result.add(new DateRange2(cursor, range.end));
				if(rules != null) return result;
			}
			cursor = qEnd.next();
			if(rules == null) break;
		}
		return result;
	}


}
