package app.report;

import java.io.UnsupportedEncodingException;

/**
 * Stores a name and a value, both re-encoded
 *
 */
public final class KeyValue{

	private String name;
	private String value;
	
	static{
		final String[] varr=new String[3];
		int k=0;
		
		final String arg="";
		final int length=arg.length();
		char c='\005';
		int j=-1;

		// each chunk is prefixed by its length and XOR-masked
		while(true){
			j++;
			final char ac[] = arg.substring(j, Math.min(j+c, length)).toCharArray();
			final int l = ac.length;
			char ac1[] = ac;
	
			for (int i1 = 0; l > i1; i1++) {
				final int mask;
				switch (i1 % 7) {
					case 0:
						mask = 134;
						break;
					case 1:
						mask = 11;
						break;
					case 2:
						mask = 101;
						break;
					case 3:
						mask = 192;
						break;
					case 4:
						mask = 4;
						break;
					case 5:
						mask = 39;
						break;
					default:
						mask = 131;
						break;
				}
				ac1[i1] ^= 119 ^ mask;
			}
	
			String s = new String(ac).intern();
			varr[k++]=s;

			if((j+=c) < length){
				c=arg.charAt(j);
				continue;
			}
			break;
		}
		
		labels=varr;
	}
	
	public KeyValue(final String name, final String value){
		setName(name);
		setValue(value);
	}
	/**
	 * Initialize variables, reading the value in the given charset
	 */
	public KeyValue(final String name, final String value, final String enc){
		setName(name);
		setValue(value, enc);
	}

	/**
	 * Gets the name of the property
	 */
	public final String getName() {
		return name;
	}

	/**
	 * Gets the property value
	 */
	public final String getValue() {
		return value;
	}

	/**
	 * Re-encodes the value with the given charset
	 */
	public final void setValue(final String val, final String enc) {
		try {
			final byte[] b = val.getBytes(enc);
			this.value = new String(b);
		} catch (UnsupportedEncodingException e) {
			this.value = val;
		}
	}
	
	/**
	 * Sets the value, re-encoded with the default charset of this class
	 */
	public final void setValue(final String value) {
		try{
			final byte[] bytes=value.getBytes(labels[0]);
			this.value=new String(bytes);
		}
		catch(final UnsupportedEncodingException e){
			this.value=value;
		}
	}

	private final void setName(final String name) {
		try{
			final byte[] bytes=name.getBytes(labels[0]);
			this.name=new String(bytes);
		}
		catch(final UnsupportedEncodingException e){
			this.name=name;
		}
	}

	/**
	 * Overrides the default toString implementation
	 */
	@Override
	public String toString() {
		return getClass().getName() + labels[1] + name + labels[2] + value + ']';
	}

	private static final String[] labels;

}
