package app.report;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;

/*
 * A form of a page: its fields' names and values, which can be changed, and its submission.
 */
public final class UrlFolder extends Element {

	private static Class loaderClass = new UrlFolder("").getClass();

	// values set for names that no field of the form holds
	private List extras = new ArrayList();

	private KeyValue[] properties = null;

	public UrlFolder(String source) {
		super(source);
	}

	// the form a field belongs to
	public static UrlFolder fromContext(HtmlNode field) {
		return (UrlFolder) field.findAncestor(loaderClass);
	}

	public String getName2() {
		return getAttribute("name");
	}

	// the address the form is sent to
	public URL getUrl2() throws Exception {
		String action = getAttribute("action");
		URL url = getDocument().getUrl();
		if (action == null || action.trim().length() == 0) {
			return url;
		}
		return new URL(getDocument().getResolvedBaseUrl(), StringEscapeUtils.unescapeHtml(action.trim()));
	}

	public boolean isPost() {
		return "post".equalsIgnoreCase(getAttribute("method"));
	}

	public ResourceEntry[] getFields() {
		return (ResourceEntry[]) getChildrenOfType(ResourceEntry.getEntryClass());
	}

	// the field of the given name
	public ResourceEntry getChild(String name) {
		ResourceEntry[] fields = getFields();
		for (int i = 0; i < fields.length; i++) {
			if (name.equals(fields[i].getName3())) {
				return fields[i];
			}
		}
		return null;
	}

	// the names and values sent: those of the enabled fields, then the ones set for other names
	public KeyValue[] getProperties() {
		if (properties == null) {
			List list = new ArrayList();
			ResourceEntry[] fields = getFields();
			for (int i = 0; i < fields.length; i++) {
				if (fields[i].isEnabled() && fields[i].getName3() != null) {
					fields[i].appendTo(list);
				}
			}
			list.addAll(extras);
			properties = (KeyValue[]) list.toArray(new KeyValue[list.size()]);
		}
		return properties;
	}

	public void resetProperties() {
		properties = null;
	}

	public boolean hasPropertyNamed(String name) {
		return findProperty(name) != null;
	}

	public String findPropertyValue(String name) {
		KeyValue property = findProperty(name);
		return property == null ? null : property.getValue();
	}

	private KeyValue findProperty(String name) {
		KeyValue[] list = getProperties();
		for (int i = 0; i < list.length; i++) {
			if (name.equals(list[i].getName())) {
				return list[i];
			}
		}
		return null;
	}

	public void setPropertyValue(String name, String value) {
		ResourceEntry field = getChild(name);
		if (field != null) {
			field.setValue(value);
		} else {
			for (int i = 0; i < extras.size(); i++) {
				if (name.equals(((KeyValue) extras.get(i)).getName())) {
					extras.remove(i);
				}
			}
			extras.add(new KeyValue(name, value));
		}
		resetProperties();
	}

	// sends the form the way its method says and returns the page that answers
	public UrlResource openWith(ResourceFetcher2 fetcher) throws Exception {
		URL url = getUrl2();
		if (isPost()) {
			return fetcher.fetch(url, getDocument(), getProperties());
		}
		String query = QueryCodec.buildQuery(getProperties());
		String base = StringUtils2.substringBefore(url.toExternalForm(), '?');
		return fetcher.fetch(new URL(query.length() == 0 ? base : base + '?' + query), getDocument());
	}

	public static final Class getLoaderClass() {
		return loaderClass;
	}
}
