/*
 * Checks the JSON reader by parsing text, reading values through typed getters and walking the
 * tree. Getters convert where they can. A quoted number reads as an int, a number reads back as
 * its source text through getString, and a JSON null counts as absent for has but reads as null.
 * Round trips check the writer: text made by toString parses back to the same values and the same
 * text. Malformed input and wrong-typed or missing keys raise ParseFailure instead of returning
 * defaults.
 */
package app.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.junit.jupiter.api.Test;

class JsonObjectTest {

    @Test
    void readsNestedObjectsAndArraysThroughTheSourcesGetters() throws Exception {
        // One parse covers single-quoted keys and values, an escaped quote, a unicode escape, an
        // exponent, a boolean and a null.
        JsonObject root = new JsonObject("{\"data\": {\"rows\": [\n"
                + "  {\"date\": \"2024-01-02\", \"clicks\": 12, \"amount\": 3.50, \"paid\": true, \"note\": null},\n"
                + "  {\"date\": \"2024-01-03\", \"clicks\": \"7\", \"amount\": -1.25e1}],\n"
                + " \"cells\": [[\"2024-01-02\", 5, 0.75]], 'id': 'a\\\"b\\u0041'}}");
        JsonObject data = root.getObject("data");
        JsonArray rows = data.getArray("rows");
        assertEquals(2, rows.length());
        JsonObject first = rows.getObject(0);
        assertEquals("2024-01-02", first.getString("date"));
        assertEquals(12, first.getInt("clicks"));
        // getString on a number gives its text as written, so the trailing zero stays, while
        // getDouble gives 3.5.
        assertEquals("3.50", first.getString("amount"));
        assertEquals(3.5, first.getDouble("amount"));
        assertTrue(first.has("paid"));
        // has is false for a key whose value is null, yet getString on that key returns null
        // rather than throwing.
        assertFalse(first.has("note"));
        assertNull(first.getString("note"));
        assertEquals(7, rows.getObject(1).getInt("clicks"));
        assertEquals(-12.5, rows.getObject(1).getDouble("amount"));
        JsonArray cells = data.getArray("cells").getArray(0);
        assertEquals("5", cells.getString(1));
        assertEquals(5, cells.getInt(1));
        assertEquals("a\"bA", data.getString("id"));
        // Keys come back in source order.
        Iterator keys = first.keys();
        assertEquals("date", keys.next());
        assertEquals("clicks", keys.next());

        // a payload built by put and sent as text reads back the same
        JsonObject sent = new JsonObject();
        sent.put("id", "x\"1\n");
        sent.put("year", "2024");
        JsonObject back = new JsonObject(sent.toString());
        assertEquals("x\"1\n", back.getString("id"));
        assertEquals("2024", back.getString("year"));
        // Serialising, reparsing and serialising again must give identical text.
        assertEquals(data.toString(), new JsonObject(data.toString()).toString());
    }

    @Test
    void treeWalkerFindsTheTableUnderAKeyAsReportQueryReadsIt() throws Exception {
        List rows = new ArrayList();
        // collectValues starts at depth 0 and gathers the value under each "table" key, here two
        // objects and one array deep; the last row's second cell reads as "4".
        TreeWalker.collectValues(new JsonArray("[{\"a\": {\"b\": [1, {\"table\": [[\"day\", \"n\"], [\"2024-01-02\", 4]]}]}}]").getObject(0),
                0, rows, "table");
        JsonArray table = (JsonArray) rows.get(0);
        assertEquals(2, table.length());
        assertEquals("4", table.getArray(table.length() - 1).getString(1));
    }

    @Test
    void malformedTextOrAMissingValueRaisesParseFailure() throws Exception {
        // Each string fails for its own reason: empty text, an array where an object is expected,
        // a missing closing brace, a missing colon, a missing value, an unterminated string and a
        // trailing comma.
        for (String text : new String[] {"", "[1, 2]", "{\"a\": 1", "{\"a\" 1}", "{\"a\": }", "{\"a\": \"open}", "{\"a\": 1,}"}) {
            assertThrows(ParseFailure.class, () -> new JsonObject(text), text);
        }
        assertThrows(ParseFailure.class, () -> new JsonArray("[1, 2"));
        JsonObject row = new JsonObject("{\"n\": \"x\", \"list\": []}");
        // A missing key, a non-numeric string read as an int, an array read as an object and the
        // absent first element of an empty array all throw too.
        assertThrows(ParseFailure.class, () -> row.getString("missing"));
        assertThrows(ParseFailure.class, () -> row.getInt("n"));
        assertThrows(ParseFailure.class, () -> row.getObject("list"));
        assertThrows(ParseFailure.class, () -> row.getArray("list").getObject(0));
    }
}
