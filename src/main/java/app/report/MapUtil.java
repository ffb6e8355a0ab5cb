/*
 * Looks up Attributes by Key, either in one map or in an inner map stored under a name, and
 * creates and stores an empty Attributes when none exists. Both methods read NumberParser2's
 * config first. getOrCreate creates missing entries only while that config is null; otherwise it
 * returns the plain lookup result, which may be null.
 */
package app.report;

import java.util.HashMap;
import java.util.Map;

public class MapUtil {
    public static Attributes getOrCreate(final Map<Key, Attributes> map, final Key key) {
        String[] s = NumberParser2.getConfig();
        final Attributes result = map.get(key);
        Attributes localAttributes = result;
        if (null == s) {
            if ( localAttributes == null ) {
                localAttributes = new Attributes();
                map.put(key, localAttributes);
            }
            return localAttributes;
        }
        return localAttributes;
    }

    public static Attributes getOrCreateNested(final Map<String, HashMap<Key, Attributes>> map, final Key key, final String name) {
        String[] s = NumberParser2.getConfig();
        Attributes la = null;
        Map<Key, Attributes> result = map.get(name);
        HashMap<Key, Attributes> hashmap = (HashMap<Key, Attributes>) result;
        if (s == null) {
            if (null != hashmap) {
                la = ((Map<Key, Attributes>)hashmap).get(key);
			    // s was already found null above, so this branch always runs. An existing entry is
			    // returned at once; otherwise a new one is made and stored under key.
			    if (s == null) {
				    if (null != la)
					    return la;
                    Attributes att = new Attributes();
		    		la = att;
			    }
			    hashmap.put(key, la);
			    return la;
	        }
            // When name has no inner map yet, a new one is created; the steps below fill it with a
            // fresh Attributes and register it under name.
            hashmap = new HashMap<Key, Attributes>();
        }
        Attributes att = new Attributes();
        la = att;
        hashmap.put(key, la);
        map.put(name, hashmap);
        return la;
    }
}
