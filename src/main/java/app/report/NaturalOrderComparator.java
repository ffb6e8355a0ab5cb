package app.report;

import java.util.Comparator;

final class NaturalOrderComparator implements Comparator {

    public int compare(Object a, Object b) {
        return ((Comparable<Object>) a).compareTo(b);
    }

}
