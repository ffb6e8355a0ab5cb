/*
 * Checks that NaturalOrderComparator orders strings by their own compareTo, so "b", "a", "c" sorts
 * to "a", "b", "c".
 */
package app.report;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

class NaturalOrderComparatorTest {

    @Test
    void sortsComparablesInTheirNaturalOrder() {
        List<Object> values = new ArrayList<>(Arrays.asList("b", "a", "c"));
        values.sort(new NaturalOrderComparator());
        assertEquals(Arrays.asList("a", "b", "c"), values);
    }
}
