package app.report;

import java.util.Comparator;

final class StringComparator implements Comparator {

    public int compare(Object a, Object b) {
        return a.toString().compareTo(b.toString());
    }
}
