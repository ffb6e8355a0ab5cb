/*
 * Walks a JsonObject tree depth first and adds to a list every value whose key equals the given
 * key, at any depth. collectValues and collectFromArray call each other to descend into nested
 * objects and into arrays. level rises by one on each object step but is only passed along. The
 * full walk runs only while JsonObject's flag is null; with a flag set, each method examines at
 * most its first entry and then stops.
 */
package app.report;

import java.util.Iterator;
import java.util.List;

public class TreeWalker {
    
    public static void collectValues(final JsonObject jsonObject, final int level, final List list, final Object key)
        throws ParseFailure {
        String s = JsonObject.getFlag();
        final Iterator keys = jsonObject.keys();
        Object obj = null;
        boolean flag = false;
        for (; keys.hasNext(); ) {
            final String localKey = (String) keys.next();
            obj = jsonObject.get(localKey);
            if (null != s) {
                flag = ((Object) list instanceof JsonObject);
            } else {
                // A match is added before descending. A matching key whose value is an object
                // therefore yields that object, followed by any matches inside it. A null list
                // skips the adding, but the walk still recurses.
                if (list != null && localKey.equals(key))
                    list.add(obj);
                flag = (obj instanceof JsonObject);
                if (flag) {
                    collectValues(jsonObject.getObject(localKey), level + 1, list, key);
                    continue;
                }
                flag = (obj instanceof JsonArray);
            }
            if (flag)
                collectFromArray(localKey, (JsonArray) obj, level + 1, list, key);
            if (null != s)
                break;
        }
    }

    public static void collectFromArray(final String key, final JsonArray jsonArray, final int level, final List list, final Object obj) throws ParseFailure {
        String s = JsonObject.getFlag();
        for (int i = 0; i < jsonArray.length(); i++) {
            Object localObject = jsonArray.get(i);
            boolean flag = (localObject instanceof JsonObject);
            if (null == s && flag) {
                // Array elements keep the same level as the array, and objects inside are searched
                // with the same key.
                collectValues(jsonArray.getObject(i), level, list, obj);
                continue;
            }
            if (null == s)
                flag = (localObject instanceof JsonArray);
            if (flag)
                collectFromArray(key, (JsonArray) localObject, level, list, obj);
            if (null != s)
                break;
        }
    }
}
