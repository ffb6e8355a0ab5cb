package app.report;

import java.util.ArrayList;
import java.util.List;

/**
 * An ordered sequence of values read from JSON text by a JsonTokener; the
 * values are those of a JsonObject.
 */
public class JsonArray {

    private final List<Object> list = new ArrayList<Object>();

    /**
     * Construct an empty JsonArray.
     */
    public JsonArray() {
    }

    /**
     * Construct a JsonArray from JSON text.
     *
     * @param text  A string beginning with <code>[</code>.
     * @throws ParseFailure If the text is not a JSON array.
     */
    public JsonArray(String text) throws ParseFailure {
        this(new JsonTokener(text));
    }

    /**
     * Construct a JsonArray from a tokener standing at its <code>[</code>
     * (or <code>(</code>).
     *
     * @param x A JsonTokener.
     * @throws ParseFailure If there is a syntax error.
     */
    public JsonArray(JsonTokener x) throws ParseFailure {
        char c = x.nextClean();
        if (c != '[' && c != '(') {
            throw x.syntaxError("'[' expected at ");
        }
        c = x.nextClean();
        if (c == ']' || c == ')') {
            return;
        }
        x.unread();
        for (;;) {
            list.add(x.nextValue());
            c = x.nextClean();
            if (c == ']' || c == ')') {
                return;
            }
            if (c != ',') {
                throw x.syntaxError("',' or ']' expected at ");
            }
        }
    }

    public int length() {
        return list.size();
    }

    /**
     * Get the value at an index.
     *
     * @return The value, null for the JSON null.
     * @throws ParseFailure If the index is out of range.
     */
    public Object get(int index) throws ParseFailure {
        if (index < 0 || index >= list.size()) {
            throw new ParseFailure("index " + index + " out of range");
        }
        return list.get(index);
    }

    /**
     * Get the text of a value, as JsonObject.getString does.
     */
    public String getString(int index) throws ParseFailure {
        Object value = get(index);
        return value == null ? null : value.toString();
    }

    public int getInt(int index) throws ParseFailure {
        return JsonObject.toNumber(get(index)).intValue();
    }

    public JsonObject getObject(int index) throws ParseFailure {
        Object value = get(index);
        if (!(value instanceof JsonObject)) {
            throw new ParseFailure("[" + index + "] is not an object");
        }
        return (JsonObject) value;
    }

    public JsonArray getArray(int index) throws ParseFailure {
        Object value = get(index);
        if (!(value instanceof JsonArray)) {
            throw new ParseFailure("[" + index + "] is not an array");
        }
        return (JsonArray) value;
    }

    /**
     * Make the JSON text of this array.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (Object value : list) {
            if (sb.length() > 1) {
                sb.append(',');
            }
            sb.append(JsonObject.valueToString(value));
        }
        return sb.append(']').toString();
    }
}
