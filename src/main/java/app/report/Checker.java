package app.report;

class Checker implements Check {
	final Session2 session;

	Checker( Session2 session ) {
		this.session = session;
	}

	@Override
	public boolean check( UrlResource urlResource, DateRange2 dateRange ) throws Exception {
		ResourceFetcher2 fetcher = session.getFetcher();
		fetcher.putHeader( labels[6], labels[7] );
		String key = StringUtils2.substringAfterLast( urlResource.findTextValue( labels[0] ), '#' ).trim();
		Key key1 = dateRange.start;
		boolean retValue = true;
		CalendarRule sensors[] = BaseSensor.getSharedSensors();
		while( key1.isBefore( dateRange.end ) ) {
			UrlResource url = session.getFetcher().fetch( labels[4] + key1.format( labels[5] ) + labels[2] + key1.format( labels[5] ) + labels[3] + key + labels[1] );
			boolean enabled = Config2.debug;
			if( null != sensors ) {
				return enabled;
			}
			if( enabled ) {
				CalendarRule.dump( url, session, "" ); //$NON-NLS-1$
			}
			if( null == sensors && retValue ) {
				retValue = session.accumulateStats( key1, url );
			}
			key1 = key1.plusDays( 1 );
			if( null != sensors ) {
				break;
			}
		}
		return retValue;
	}

	private static final String[] labels;
	static {
		// Each segment is XOR-decoded; the char after a segment gives the length of the next one.
		String[] strings = new String[8];
		int index = 0;
		String input = "";
		int length = input.length();
		int chunk = 11;
		int offset = 0;
		while( true ) {
			String segment = input.substring( offset, Math.min( offset + chunk, length ) );
			char[] chars = segment.toCharArray();
			for( int i = 0, n = chars.length; i < n; ++i ) {
				int mask = 186;
				switch( i % 7 ) {
					case 0: {
						mask ^= 66;
						break;
					}
					case 1: {
						mask ^= 240;
						break;
					}
					case 2: {
						mask ^= 115;
						break;
					}
					case 3: {
						mask ^= 204;
						break;
					}
					case 4: {
						mask ^= 159;
						break;
					}
					case 5: {
						mask ^= 81;
						break;
					}
					case 6: {
						mask ^= 105;
						break;
					}
				}
				chars[i] = (char)( chars[i] ^ mask );
			}
			strings[index++] = new String( chars ).intern();
			offset += chunk;
			if( offset < length ) {
				chunk = input.charAt( offset++ );
			} else {
				break;
			}
		}
		input = "";
		length = input.length();
		chunk = 16;
		offset = 0;
		while( true ) {
			String segment = input.substring( offset, Math.min( offset + chunk, length ) );
			char[] chars = segment.toCharArray();
			for( int i = 0, n = chars.length; i < n; ++i ) {
				int mask = 122;
				switch( i % 7 ) {
					case 0: {
						mask ^= 66;
						break;
					}
					case 1: {
						mask ^= 240;
						break;
					}
					case 2: {
						mask ^= 115;
						break;
					}
					case 3: {
						mask ^= 204;
						break;
					}
					case 4: {
						mask ^= 159;
						break;
					}
					case 5: {
						mask ^= 81;
						break;
					}
					case 6: {
						mask ^= 105;
						break;
					}
				}
				chars[i] = (char)( chars[i] ^ mask );
			}
			strings[index++] = new String( chars ).intern();
			offset += chunk;
			if( offset < length ) {
				chunk = input.charAt( offset++ );
			} else {
				break;
			}
		}
		labels = strings;
	}
}
