package app.report;

import java.util.Comparator;

/**
 * A case-insensitive comparator.
 */
public final class CaseInsensitiveComparator implements Comparator {
    /**
     * A comparator to sort in ascending order.
     */
    public static final Comparator ascending = new CaseInsensitiveComparator(1);

    /**
     * A comparator to sort in descending order.
     */
    public static final Comparator descending =
            new CaseInsensitiveComparator(-1);

    private int direction;

    /**
     * Returns <code>o1.toString().compareToIgnoreCase(o2.toString())</code>
     * multiplied by the sort direction.
     * @param o1 the first object.
     * @param o2 the second object.
     * @return as above.
     */
    public int compare(final Object o1, final Object o2) {
        return o1.toString().compareToIgnoreCase(o2.toString()) * direction;
    }

    private CaseInsensitiveComparator(final int direction) {
        this.direction = direction;
    }
}
