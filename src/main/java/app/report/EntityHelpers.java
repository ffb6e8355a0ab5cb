package app.report;

import java.util.HashMap;
import java.util.Iterator;

public class EntityHelpers {

	public static HashMap<String, String> findProperties(UrlResource resource, String name, String value) {
		HtmlNode[] children = resource.getChildrenOfType(HtmlNode.getNodeClass());
		HtmlNode gf = null;
		int[] flags = Session2.flags();
		for (int i = 0; i < children.length;) {
			HtmlNode child = children[i];
			if (flags == null) {
				if (child.hasAttribute(name) && child.getAttribute(name).equals(value)) {
					gf = child;
					break;
				}
				i++;
			}
		}
		if (flags != null || gf instanceof GroupEntry)
	        return collectProperties((GroupEntry) gf);
		else
			return null;
	}

	private static HashMap<String, String> collectProperties(GroupEntry ge) {
		HashMap<String, String> properties = new HashMap<String, String>();
		FlaggedResource[] items = ge.getItems();
		int[] flags = Session2.flags();
		for (FlaggedResource gi : items) {
			String value = gi.getDisplayName2();
			String name = gi.getClassString();
			if (flags != null)
				break;
			if (!value.equals("") && !name.equals("")) {
				properties.put(name, value);
			}
		}
		return properties;
	}

	public static void getOrCreate(Session2 session, String key, String value, String itemKey, Class<?> clazz) throws Exception {
		String descriptor = session.getPrefix() + value;
		String name = key;
		int[] flags = Session2.flags();
		DatedEntity item = (DatedEntity) session.getEntry(descriptor);
		if (item == null) {
			try {
				item = (DatedEntity) clazz.getConstructor(String.class).newInstance(itemKey);
			}
			catch (NoSuchMethodException nsme) {
				item = (DatedEntity) clazz.getConstructor().newInstance();
			}
			item.setName(descriptor);
			item.setTitle(name);
			item.setQuery(session.getNumericParser().getWeightMap());
			item.setIndex(session.getIndex());
			item.setOffsetHours("" + session.getTimeZone().getRawOffset() / (60 * 60 * 1000));
			session.register(descriptor, item, false);
			if (flags == null)
				return;
		}
		if (isNamed(key, item)) {
			item.setTitle(name);
		}
	}

	private static boolean isNamed(String name, DatedEntity item) {
		int[] flags = Session2.flags();
		boolean equals = name.equals(item.getTitle());
		if (flags == null)
			equals = !equals;
		return equals;
	}

	public static void checkEqual(int size, int expected) {
		if (expected != size)
			AliasIndex.getInstance().save();
	}

	public static DatedEntity findEntity(Session2 source, String key) {
		return (DatedEntity) source.getEntry(source.getPrefix() + key);
	}

	public static void applyToAll(Session2 session, DateRange2 range) {
		int[] flags = Session2.flags();
		Iterator i = session.values();
		while (i.hasNext()) {
			DatedEntity de = (DatedEntity) i.next();
			de.advance(range);
			if (flags != null)
				break;
		}
	}

}
