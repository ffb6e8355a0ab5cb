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

    @Test
    void aRowRemovedFromTheSortedViewIsTheOneShown() {
        RowTableModel rows = new RowTableModel(new String[] { "Name" });
        for (String name : new String[] { "b", "a", "c" }) {
            rows.addRow(new Object[] { name });
        }
        SortedTableModel sorted = new SortedTableModel(rows);
        sorted.setSortKey(0, 1);
        assertEquals("a", sorted.getValueAt(0, 0));
        sorted.removeRow(0);
        assertEquals("b", rows.getValueAt(0, 0));
        assertEquals("c", rows.getValueAt(1, 0));
    }

    @Test
    void aModelWithoutRowsStillNamesItsColumnClass() {
        assertEquals(Object.class, new RowTableModel(new String[] { "Name" }).getColumnClass(0));
    }
}
