package app.report;

import java.net.URL;

/*
 * A frame or inline frame; its page is at its source address.
 */
public final class ImageResource extends Element {

	private static Class selfClass4 = new ImageResource("").getClass();

	public ImageResource(String source) {
		super(source);
	}

	public URL resolveUrl() {
		URL url = getDocument().getUrl();
		String value = getAttribute("src");
		try {
			return value == null ? url : new URL(getDocument().getResolvedBaseUrl(), value);
		} catch (Exception e) {
			return url;
		}
	}

	public static final Class getSelfClass4() {
		return selfClass4;
	}
}
