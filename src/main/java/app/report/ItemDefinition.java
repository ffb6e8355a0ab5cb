package app.report;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ItemDefinition extends TimedEntity {
	private static final String[] stringTable;

	static {
		final String[] table = new String[48];
		final int count = decode( table, 0, "", '\u000f', 255 );
		decode( table, count, "", '\r', 16 );
		stringTable = table;
	}

	private static final short[] emptyIds = {};
	private static final String[] primaryNames = { stringTable[29], stringTable[1] };
	private static final String[] secondaryNames = { stringTable[17], stringTable[27] };
	private static final String[] secondaryTags = { stringTable[36], stringTable[8] };
	public static final KeyValue2[] fallbackEntries = { new KeyValue2( stringTable[39], stringTable[39] ), new KeyValue2( stringTable[22], stringTable[22] ), };
	public static final KeyValue2[] entries = { new KeyValue2( stringTable[39], stringTable[3] ), new KeyValue2( stringTable[22], stringTable[6] ), new KeyValue2( stringTable[43], stringTable[14] ), new KeyValue2( stringTable[16], stringTable[38] ), };

	// Each chunk is preceded by its length; every char is XORed with the seed and a seven-step key.
	private static int decode(final String[] table, int count, final String data, char length, final int seed) {
		int pos = -1;
		while( true ) {
			pos++;
			final char[] chars = data.substring(pos, Math.min(pos + length, data.length())).toCharArray();
			for( int i = 0; i < chars.length; i++ ) {
				int key;
				switch( i % 7 ) {
					case 0: key = 63; break;
					case 1: key = 98; break;
					case 2: key = 168; break;
					case 3: key = 57; break;
					case 4: key = 121; break;
					case 5: key = 9; break;
					default: key = 79; break;
				}
				chars[i] = (char) ( chars[i] ^ ( seed ^ key ) );
			}
			table[count++] = new String( chars ).intern();
			if( ( pos += length ) >= data.length() ) return count;
			length = data.charAt( pos );
		}
	}

	public static final void registerAll() {
		Registry2.register( new ItemDefinition( stringTable[30], stringTable[23] ) );
		Registry2.register( new ItemDefinition( stringTable[0], stringTable[21] ) );
	}

	public ItemDefinition(String tag, String sessionId) {
		super( tag );
		final int[] bit = FlagUtils.getStateTable();
		setLabel( stringTable[34] );
		configured: {
			if( bit != null ) {
				if( StringUtils.equals( getName(), stringTable[0] ) ) {
					setOptions( stringTable[4], entries );
					setLogin( sessionId, stringTable[18], stringTable[28] );
					if( bit != null ) break configured;
				}
				setOptions( stringTable[4], fallbackEntries );
			}
			setLogin( sessionId, stringTable[2], stringTable[42] );
		}
		setExtraField( stringTable[19] );
		tagged: if( bit != null ) {
			if( StringUtils.equals( tag, stringTable[0] ) ) {
				setColumns( secondaryNames, secondaryTags );
				Log.logLine( stringTable[33] );
				if( bit != null ) break tagged;
			}
			setColumns( primaryNames, secondaryTags );
			Log.logLine( stringTable[11] );
		}
		else Log.logLine( stringTable[11] );
		setTable( 0, 0, stringTable[20] );
		setLevel( -2 );
		setColumnTypes( stringTable[31], emptyIds );
		setCode( stringTable[37] );
	}

	@Override
	public void applyDefaults() {
		final int[] bit = FlagUtils.getStateTable();
		if( bit != null ) {
			if( StringUtils.equals( getName(), stringTable[0] ) ) {
				setCode( entries[0].getKey() );
			}
			else setCode( fallbackEntries[0].getKey() );
		}
		else setCode( fallbackEntries[0].getKey() );
		super.applyDefaults();
	}

	@Override
	public UrlResource login() throws Exception {
		getFetcher().setFollowRedirects( true );
		final int[] bit = FlagUtils.getStateTable();
		getFetcher().clearCookies();
		UrlResource result = super.login();
		if( result.contains( stringTable[5] ) ) throw new Exception( stringTable[5] );
		if( bit != null ) if( result.contains( stringTable[10] ) ) throw new Exception( stringTable[5] );
		final UrlEntry entry = result.findInputByName( stringTable[7] );
		if( bit == null || entry != null ) result = entry.open( getFetcher() );
		UrlEntry[] urlEntries = result.findInputsByName( stringTable[15] );
		final boolean nameMatches = getName().equals( stringTable[0] );
		int j = 0;
		if( bit != null ) {
			if( nameMatches ) {
				if( getCode().equals( entries[0].getKey() ) || getCode().equals( entries[1].getKey() ) ) urlEntries = result.findInputsByName( stringTable[40] );
				else urlEntries = result.findInputsByName( stringTable[24] );
			}
			if( urlEntries.length == 0 ) throw new Exception( stringTable[45] );
			if( urlEntries.length > bindings.length ) bindings = new RuleSet[urlEntries.length];
		}
		// without the state table the start index follows the name check
		else if( nameMatches ) j = 1;
		while( j < urlEntries.length ) {
			ItemSync.pause();
			final UrlResource urlResource = urlEntries[j].openWith( getFetcher() );
			if( bit == null ) return urlResource;
			if( Config2.debug ) CalendarRule.dump( urlResource, this, stringTable[47] + j );
			bindings[j] = bind( urlResource );
			final ResourceEntry[] entries = bindings[j].getEntries();
			int i = 0;
			while( i < entries.length ) {
				if( getName().equals( stringTable[0] ) ) {
					if( stringTable[46].equals( entries[i].getAttribute( stringTable[12] ) ) ) bindings[j].set( stringTable[46], entries[i].getAttribute( stringTable[41] ) );
				}
				else if( stringTable[32].equals( entries[i].getAttribute( stringTable[12] ) ) ) bindings[j].set( stringTable[32], entries[i].getAttribute( stringTable[41] ) );
				i++;
			}
			j++;
		}
		return result;
	}

	@Override
	public boolean processPages(final DateRange2 range, final UrlResource[] array) throws Exception {
		final HashMap hashMap = new HashMap<>();
		boolean b = true;
		final int[] bit = FlagUtils.getStateTable();
		int i = 0;
		while( i < array.length ) {
			b = loadNode( range, array[i], hashMap );
			if( bit == null ) break;
			if( !b ) break;
			i++;
		}
		if( bit != null ) if( b ) record( range, hashMap );
		return b;
	}

	protected boolean loadNode(final DateRange2 dateRange, final UrlResource urlResource, final Map map) throws Exception {
		int n = urlResource.findRowIndex( 0, 0, stringTable[20] );
		final int[] bit = FlagUtils.getStateTable();
		boolean b = true;
		while( n != -1 ) {
			if( bit == null ) return b;
			if( !b ) break;
			b = loadRow( dateRange, map, urlResource.getTable( n ).getNameGrid() );
			n = urlResource.findRowIndexFrom( 0, 0, stringTable[20], n );
		}
		return b;
	}

	protected boolean loadRow(final DateRange2 dateRange, final Map map, final String[][] array) throws Exception {
		final int startIndex = Parser.startIndex( array.length );
		final int endIndex = Parser.endIndex( array.length );
		final int[] bit = FlagUtils.getStateTable();
		decodeKeys( array );
		int n = startIndex;
		while( n < endIndex ) {
			final String[] value = array[n];
			if( bit == null ) break;
			if( value != null ) if( value.length > minColumns ) {
				value[0] = value[0] + "" + dateRange.start.value;
				if( value.length != getColumnTypes().length ) applyKeyMask( array );
				addRow( dateRange, map, value );
			}
			n++;
		}
		return true;
	}

	private void applyKeyMask(final String[][] array) {
		final short[] mask = new short[array[1].length];
		final int[] bit = FlagUtils.getStateTable();
		int i = 0;
		while( i < getColumnTypes().length ) {
			if( bit == null ) break;
			if( getColumnTypes()[i] != 0 ) mask[i] = getColumnTypes()[i];
			i++;
		}
		setColumnTypes( getKeyColumn(), mask );
	}

	@Override
	public void fill(final Attributes attributes, final String[] array) {
		super.fill( attributes, array );
		final int[] bit = FlagUtils.getStateTable();
		boolean b = getCode().equals( entries[1].getKey() );
		if( bit != null ) {
			if( !b ) b = getCode().equals( entries[3].getKey() );
			if( b ) {
				attributes.weight = attributes.slot8 * Double.valueOf( getExtraValue() );
				return;
			}
			b = getCode().equals( fallbackEntries[1].getKey() );
		}
		if( b ) attributes.weight = attributes.slot8 * Double.valueOf( getExtraValue() );
	}

	private void decodeKeys(final String[][] array) {
		setColumnTypes( getKeyColumn(), ItemSync.toShortIds( array[0], buildLookupTable() ) );
	}

	private HashMap<String, Integer> buildLookupTable() {
		final HashMap<String, Integer> hashMap = new HashMap<>();
		hashMap.put( stringTable[20], 1 );
		hashMap.put( stringTable[13], 4 );
		hashMap.put( stringTable[9], 256 );
		hashMap.put( stringTable[35], 8 );
		hashMap.put( stringTable[44], 16 );
		hashMap.put( stringTable[25], 64 );
		hashMap.put( stringTable[26], 1024 );
		return hashMap;
	}
}
