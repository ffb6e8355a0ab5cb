package app.report;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An unordered set of name/value pairs read from JSON text by a JsonTokener.
 * The values are Strings, Booleans, Numbers (Integer, Long or BigDecimal),
 * JsonObjects, JsonArrays or null for the JSON null; the keys keep the order
 * in which they were read or put.
 */
public class JsonObject {

    private static String flag;

    private final Map<String, Object> map = new LinkedHashMap<String, Object>();
    private String text;

    /**
     * Construct an empty JsonObject.
     */
    public JsonObject() {
    }

    /**
     * Construct a JsonObject from JSON text.
     *
     * @param text  A string beginning with <code>{</code>.
     * @throws ParseFailure If the text is not a JSON object.
     */
    public JsonObject(String text) throws ParseFailure {
        this.text = text;
        parse();
    }

    /**
     * Construct a JsonObject from a tokener standing at its <code>{</code>.
     *
     * @param x A JsonTokener.
     * @throws ParseFailure If there is a syntax error.
     */
    public JsonObject(JsonTokener x) throws ParseFailure {
        read(x);
    }

    public static String getFlag() {
        return flag;
    }

    /**
     * Read the text given to the constructor into this object, dropping
     * whatever was put since.
     *
     * @throws ParseFailure If the text is not a JSON object.
     */
    public void parse() throws ParseFailure {
        if (text != null) {
            map.clear();
            read(new JsonTokener(text));
        }
    }

    private void read(JsonTokener x) throws ParseFailure {
        if (x.nextClean() != '{') {
            throw x.syntaxError("'{' expected at ");
        }
        char c = x.nextClean();
        if (c == '}') {
            return;
        }
        x.unread();
        for (;;) {
            String key = String.valueOf(x.nextValue());
            if (x.nextClean() != ':') {
                throw x.syntaxError("':' expected at ");
            }
            map.put(key, x.nextValue());
            c = x.nextClean();
            if (c == '}') {
                return;
            }
            if (c != ',') {
                throw x.syntaxError("',' or '}' expected at ");
            }
        }
    }

    /**
     * Get the value of a key.
     *
     * @return The value, null for the JSON null.
     * @throws ParseFailure If the key is not found.
     */
    public Object get(String key) throws ParseFailure {
        if (!map.containsKey(key)) {
            throw new ParseFailure(quote(key) + " not found");
        }
        return map.get(key);
    }

    /**
     * Get the text of a value: a string as it is, any other value as JSON
     * text, null for the JSON null.
     */
    public String getString(String key) throws ParseFailure {
        Object value = get(key);
        return value == null ? null : value.toString();
    }

    public int getInt(String key) throws ParseFailure {
        return toNumber(get(key)).intValue();
    }

    public double getDouble(String key) throws ParseFailure {
        return toNumber(get(key)).doubleValue();
    }

    public JsonObject getObject(String key) throws ParseFailure {
        Object value = get(key);
        if (!(value instanceof JsonObject)) {
            throw new ParseFailure(quote(key) + " is not an object");
        }
        return (JsonObject) value;
    }

    public JsonArray getArray(String key) throws ParseFailure {
        Object value = get(key);
        if (!(value instanceof JsonArray)) {
            throw new ParseFailure(quote(key) + " is not an array");
        }
        return (JsonArray) value;
    }

    /**
     * Tell whether the key holds a value other than the JSON null.
     */
    public boolean has(String key) {
        return map.get(key) != null;
    }

    public Iterator<String> keys() {
        return map.keySet().iterator();
    }

    public void put(String key, Object value) {
        map.put(key, value);
    }

    /**
     * Make the JSON text of this object.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if (sb.length() > 1) {
                sb.append(',');
            }
            sb.append(quote(entry.getKey())).append(':').append(valueToString(entry.getValue()));
        }
        return sb.append('}').toString();
    }

    /**
     * Convert unquoted text to a Boolean, null, a Number or else the text itself.
     */
    public static Object stringToValue(String string) {
        if (string.equalsIgnoreCase("true")) {
            return Boolean.TRUE;
        }
        if (string.equalsIgnoreCase("false")) {
            return Boolean.FALSE;
        }
        if (string.equalsIgnoreCase("null")) {
            return null;
        }
        char first = string.charAt(0);
        if ((first >= '0' && first <= '9') || first == '-') {
            try {
                return Integer.valueOf(string);
            } catch (NumberFormatException e) {
                // too long or not whole
            }
            try {
                return Long.valueOf(string);
            } catch (NumberFormatException e) {
                // too long or not whole
            }
            try {
                return new BigDecimal(string);
            } catch (NumberFormatException e) {
                // not a number: the text stays
            }
        }
        return string;
    }

    static Number toNumber(Object value) throws ParseFailure {
        if (value instanceof Number) {
            return (Number) value;
        }
        if (value instanceof String) {
            try {
                return new BigDecimal(((String) value).trim());
            } catch (NumberFormatException e) {
                throw new ParseFailure(e);
            }
        }
        throw new ParseFailure(quote(String.valueOf(value)) + " is not a number");
    }

    static String valueToString(Object value) {
        return value instanceof String ? quote((String) value) : String.valueOf(value);
    }

    static String quote(String string) {
        StringBuilder sb = new StringBuilder("\"");
        for (int i = 0; i < string.length(); i++) {
            char c = string.charAt(i);
            switch (c) {
            case '"':
            case '\\':
                sb.append('\\').append(c);
                break;
            case '\b':
                sb.append("\\b");
                break;
            case '\t':
                sb.append("\\t");
                break;
            case '\n':
                sb.append("\\n");
                break;
            case '\f':
                sb.append("\\f");
                break;
            case '\r':
                sb.append("\\r");
                break;
            default:
                if (c < ' ') {
                    sb.append(String.format("\\u%04x", (int) c));
                } else {
                    sb.append(c);
                }
            }
        }
        return sb.append('"').toString();
    }
}
