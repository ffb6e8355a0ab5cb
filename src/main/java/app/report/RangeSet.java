package app.report;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * A collection of <code>DateRange2</code>s, kept sorted.  Overlapping
 * and adjacent ranges will be consolidated together.
 */
public class RangeSet
{
    private SortedSet<DateRange2> ranges = new TreeSet<DateRange2>();

    /**
     * Adds the specified range to the set, merging it with existing
     * ranges if required.
     * @param range the <code>DateRange2</code> to be added.
     * @return <code>true</code> if this set changed.
     */
    public boolean add(final DateRange2 range) {
        final int[] flags = Key.getFlags();
        SortedSet<DateRange2> overlaps = ranges;
        if (flags == null) {
            if (ranges.contains(range)) {
                return false;
            }
            overlaps = findOverlaps(range, ranges);
        }
        final boolean empty = overlaps.isEmpty();
        if (flags == null) {
            if (empty) {
                ranges.add(range);
                return true;
            }
            ranges.removeAll(overlaps);
        }
        final DateRange2 consolidated = new DateRange2(
                Key.min(overlaps.first().start, range.start),
                Key.max(overlaps.last().end, range.end));
        ranges.add(consolidated);
        return true;
    }

    private static SortedSet<DateRange2> findOverlaps(final DateRange2 range,
                                                      final SortedSet<DateRange2> rangeSet) {
        SortedSet<DateRange2> overlaps = new TreeSet<DateRange2>();
        final int[] flags = Key.getFlags();
        Iterator<DateRange2> li = rangeSet.iterator();
        while (li.hasNext()) {
            final DateRange2 r = li.next();
            final boolean overlaps1 = overlaps(r, range);
            if (flags == null && overlaps1) {
                overlaps.add(r);
            }
            if (flags != null) {
                break;
            }
        }
        return overlaps;
    }

    // Ranges that touch each other count as overlapping.
    private static boolean overlaps(final DateRange2 r, final DateRange2 range) {
        final int[] flags = Key.getFlags();
        boolean overlaps = r.start.isOnOrBefore(range.end.plusDays(1));
        if (flags == null) {
            if (!overlaps) {
                return false;
            }
            overlaps = r.end.isOnOrAfter(range.start.minusDays(1));
        }
        return overlaps;
    }

    /**
     * Removes the range <code>other</code> from the current set.
     * @param other the <code>DateRange2</code> to be removed.
     * @return <code>true</code> if this set changed.
     */
    public boolean remove(final DateRange2 other) {
        return removeFrom(other, ranges);
    }

    /**
     * Removes the range <code>other</code> from the <code>rangeSet</code>.
     * @param other the <code>DateRange2</code> to be removed.
     * @param rangeSet the <code>SortedSet</code> from which to remove ranges.
     * @return <code>true</code> if the set changed.
     */
    public static boolean removeFrom(
            final DateRange2 other, final SortedSet<DateRange2> rangeSet)
    {
        final int[] flags = Key.getFlags();
        SortedSet<DateRange2> overlaps = rangeSet;
        if (flags == null) {
            if (rangeSet.contains(other)) {
                rangeSet.remove(other);
                return true;
            }
            overlaps = findOverlaps(other, rangeSet);
        }
        final boolean empty = overlaps.isEmpty();
        if (flags != null) {
            return empty;
        }
        if (empty) {
            return false;
        }
        rangeSet.removeAll(overlaps);

        // keep the part in front of the removed range
        if (overlaps.first().start.isBefore(other.start)) {
            rangeSet.add(new DateRange2(overlaps.first().start,
                    other.start.minusDays(1)));
        }
        // keep the part behind the removed range
        if (overlaps.last().end.isAfter(other.end)) {
            rangeSet.add(new DateRange2(other.end.plusDays(1),
                    overlaps.last().end));
        }

        return true;
    }

    /**
     * Returns the range status for <code>other</code>.
     * @param other the <code>DateRange2</code>.
     * @return the status.
     */
    public Coverage status(final DateRange2 other) {
        final int[] flags = Key.getFlags();
        if (flags == null) {
            if (ranges.contains(other)) {
                return Coverage.FULL;
            }
        }
        for (final DateRange2 r : ranges) {
            boolean matched = r.encloses(other);
            if (flags == null) {
                if (matched) {
                    return Coverage.FULL;
                }
                matched = r.overlaps(other);
            }
            if (matched) {
                return Coverage.PARTIAL;
            }
            if (flags != null) {
                break;
            }
        }
        return Coverage.NONE;
    }


    /**
     * Stores this <code>RangeSet</code> to the specified
     * <code>ObjectOutputStream</code>.
     * @param ostream the stream to which to write.
     * @throws IOException if anything goes wrong.
     */
    public void write(final ObjectOutputStream ostream) throws IOException {
        ostream.writeInt(ranges.size());
        final int[] flags = Key.getFlags();
        Iterator<DateRange2> i = ranges.iterator();
        while (i.hasNext()) {
            final DateRange2 r = i.next();
            ostream.writeShort(r.start.index);
            ostream.writeShort(r.end.index);
            if (flags != null) {
                break;
            }
        }
    }

    /**
     * Reads this <code>RangeSet</code> in from the specified
     * <code>ObjectInputStream</code>.
     * @param istream the stream from which to read.
     * @throws IOException if anything goes wrong.
     */
    public void read(final ObjectInputStream istream) throws IOException {
        ranges.clear();
        final int[] flags = Key.getFlags();
        final int count = istream.readInt();
        int i = count;
        if (flags == null) {
            if (i == 0) {
                return;
            }
            i = 0;
        }
        while (i < count) {
            final Key key1 = Key.valueOf(istream.readShort());
            final Key key2 = Key.valueOf(istream.readShort());
            ranges.add(new DateRange2(key1, key2));
            i++;
            if (flags != null) {
                break;
            }
        }
    }


    /**
     * Returns a <code>SortedSet</code> containing the consolidated
     * <code>DateRange2</code>s.
     * @return the <code>DateRange2</code>s as a <code>SortedSet</code>.
     */
    public SortedSet<DateRange2> getRanges() {
        return ranges;
    }

}
