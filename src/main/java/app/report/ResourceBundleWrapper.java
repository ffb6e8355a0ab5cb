/*
 * ResourceBundle that passes key listing and lookup to a PropertyResourceBundle and converts every
 * value it returns. The value's bytes are taken in the first charset named in encodings and read
 * back as a string in the second. The static block unpacks the two names once from a packed string
 * in which each part follows its length. The package-level constructor takes a ConstructorMarker
 * and forwards to the private one.
 */
package app.report;

import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

class ResourceBundleWrapper extends ResourceBundle {

	PropertyResourceBundle delegate;

	private ResourceBundleWrapper(final PropertyResourceBundle delegate) {

		this.delegate = delegate;
	}

	@Override
	public Enumeration getKeys() {

		return delegate.getKeys();
	}

	@Override
	protected Object handleGetObject(final String s) {

		final String object = (String) delegate.handleGetObject(s);
		try {
			// If either charset name is unsupported, the exception is swallowed and the lookup
			// returns null.
			return new String(object.getBytes(encodings[0]), encodings[1]);
		} catch (final UnsupportedEncodingException _ex) {
		}
		return null;
	}

	private static final String[] encodings;

	static {
		char[] _d;
		int packedIndex=0;

		final String packed = "";
		// each part is preceded by its length; the first length is fixed
		char partLength = '\n';
		int packedPosition = -1;
		String components[] = new String[2];
		final int packedLength = packed.length();
		while (true) {
			packedPosition++;
			// Math.min keeps the last part from reaching past the end of the packed string.
			_d = packed.substring(packedPosition, Math.min(packedPosition+partLength, packedLength)).toCharArray();

			{
				int i=33;
				for (int h=0;h<_d.length;h++) {
					_d[h]^=(char)(h%7==0?31:h%7==1?158:h%7==2?195:h%7==3?107:h%7==4?153:h%7==5?246:222)^i;
				}
				components[packedIndex++] = new String(_d).intern();
			}

			if ((packedPosition+=partLength)>=packedLength)
				break;
			partLength = packed.charAt(packedPosition);
		}
		encodings = components;
	}

	ResourceBundleWrapper(PropertyResourceBundle recept0, ConstructorMarker unused) {
	this(recept0);
}
}
