package app.report;

public final class ReportLoader3 extends TimedEntity
{
	public ReportLoader3()
	{
		super( strings[33] );

		setTitle( strings[6] );

		setLogin( strings[0], strings[18], strings[3] );

		getListeners().add( new ReportListener( this ) );

		setColumns( headerKeys, headerValues, headerDefaults );

		setFlags( (short) 4, (short) 8, (short) 256, (short) 1024 );

		sectionName = strings[8];
	}

	@Override
	public CookieTemplate[] getCookieTemplates() throws Exception
	{
		return new CookieTemplate[]{new CookieTemplate( strings[16] )};
	}

	@Override
	protected void prepare( UrlResource resource ) throws Exception
	{
		// Fetch the page that holds the request form

		resource = getFetcher().fetch( strings[17] );

		// Get the urlTemplate used to post the request form:

		int phase = ResourceCommand.getPhase();

		String urlTemplate = resource.findInputByAction( strings[5] ).resolveUrl().toExternalForm();
		String uri = StringUtils2.removeAll( StringUtils2.split( urlTemplate, "" )[4].trim(), strings[10] );

		// View report before downloading it

		resource = getFetcher().fetch
			(
				uri,

				new KeyValue[]
				{
					new KeyValue( strings[21], strings[22] ),
					new KeyValue( strings[28], "" ),
					new KeyValue( strings[19], "" ),
					new KeyValue( strings[30], resource.getAttribute( 0 ).findPropertyValue( strings[30] ) ),
					new KeyValue( strings[15], "" ),
					new KeyValue( strings[11], resource.getAttribute( 0 ).findPropertyValue( strings[11] ) )
				}
			);

		try { if ( phase == 0 && !Config2.debug ) return; } catch(Exception e) { throw wrap(e); }

		// Now download it

		CalendarRule.dump( resource, this, strings[32] );

	}

	@Override
	public boolean process( UrlResource view, DateRange2 dates ) throws Exception
	{
		UrlResource edit, rpt;
		boolean success = false;

		int phase = ResourceCommand.getPhase();

		// Update report start date if necessary

		boolean startTooLate;

		try { startTooLate = dates.start.isAfter( TimeZoneCache.forZone( getTimeZone() ) ); if ( phase != 0 ) return startTooLate; } catch(Exception e) { throw wrap(e); }

		if ( startTooLate ) dates = new DateRange2( TimeZoneCache.forZone( getTimeZone() ), dates.end );

		// Edit report template

		edit = getFetcher().fetch( strings[24] );

		rpt = getFetcher().fetch
			(
				strings[24],

				new KeyValue[]
				{
					new KeyValue( strings[35], strings[1] ),
					new KeyValue( strings[13], dates.start.format( strings[8] ) ),
					new KeyValue( strings[4], dates.start.format( strings[8] ) ),
					new KeyValue( strings[7], dates.end.format( strings[8] ) ),
					new KeyValue( strings[9], dates.end.format( strings[8] ) ),
					new KeyValue( strings[29], strings[26] ),
					new KeyValue( strings[30], edit.getAttribute( 0 ).findPropertyValue( strings[30] ) ),
					new KeyValue( strings[11], edit.getAttribute( 0 ).findPropertyValue( strings[11] ) )
				}
			);

		// Save report

		try { if ( phase == 0 && Config2.debug ) CalendarRule.dump( rpt, this, strings[25] ); } catch(Exception e) { throw wrap(e); }

		success = rpt.contains( strings[20] );

		// The saved page containing this text means the save failed

		try { if ( phase == 0 ) { if ( success ) throw new Exception( strings[27] ); } } catch(Exception e) { throw wrap(e); }

		success = processRows( dates, rpt );
		
		return success;
	}

	@Override
	protected boolean processRows( DateRange2 dates, UrlResource view ) throws Exception
	{
		Attributes values;
		Key key;
		int referrerCol, viewsCol, leadsCol, pagesCol;

		int threshold = ResourceCommand.getThreshold();
		
		// Get row key

		String rowKey = findRowKey( view, dates );

		// Collect the table rows

		String[][] data = view.getTable( 0, 0, strings[34] );

		try { if ( threshold == 0 ) return true; } catch(Exception e) { throw wrap(e); }

		if ( data != null )
		{
			// Get column indices

			referrerCol = ItemSync.indexOfName( data[0], strings[2] );
			viewsCol = ItemSync.indexOfName( data[0], strings[31] );
			pagesCol = ItemSync.indexOfName( data[0], strings[12] );
			leadsCol = ItemSync.indexOfName( data[0], strings[14] );

			// Get each referrer and update aggregate value

			for ( int i=1; i<data.length-1; i++ )
			{
				key = Key.parse( data[i][1], sectionName );

				values = new Attributes();
				
				values.slot4 += this.parser.parseInt( data[i][referrerCol] );
				values.slot8 += this.parser.parseInt( data[i][viewsCol] );
				values.slot256 += this.parser.parseInt( data[i][pagesCol] );

				values.weight += this.parser.parse( rowKey + data[i][leadsCol] );

				record( key, values );

				try { if ( threshold == 0 ) return true; } catch(Exception e) { throw wrap(e); }
			}
		}

		advance( dates );
		
		return true;
	}

	// Private methods ......................................................

	private String findRowKey( UrlResource resource, DateRange2 dates )
	{
		String rowKey;

		int phase = ResourceCommand.getPhase();

		// Get the row key

		rowKey = findMatchingLine( sectionName, resource, dates );

		if ( phase == 0 && rowKey == null ) rowKey = findMatchingLine( strings[23], resource, dates );

		if ( phase == 0 )
		{
			if ( rowKey != null )
			{
				int offset = rowKey.lastIndexOf( '(' );

				rowKey = StringUtils2.substringInParens( rowKey.substring( offset ) );
			}
			else
			{
				rowKey = "";
			}
		}

		return rowKey;
	}

	private String findMatchingLine( String product, UrlResource resource, DateRange2 dates )
	{
		String[] lines = Parser.lines( resource );

		int phase = ResourceCommand.getPhase();

		for ( int i=0; i<lines.length; i++ )
		{
			if ( phase == 0 && lines[i].indexOf( dates.start.format( product ) ) != -1 ) if ( phase == 0 && lines[i].indexOf( dates.end.format( product ) ) != -1 ) return lines[i];

			if ( phase != 0 ) break;
		}

		return null;
	}
	
	private static Exception wrap(Exception e) {
		return e;
	}

	private String sectionName;

	private static final String[] headerKeys;
	private static final String[] headerValues;
	private static final String[] headerDefaults;

	private static final String[] strings;

	// Decodes the string table; each block after the first is prefixed by its length
	static {
		String[] decoded = new String[36];
		int decodedCount = 0;
		String encoded;
		int offset;
		String chunk;
		int length;
		char[] chars;
		int index;
		encoded = "";
		length = encoded.length();
		offset = 0;
		int chunkLen = 73;
		
		// First encoded block
		while (true) {
			chunk = encoded.substring(offset, Math.min(offset + chunkLen, length));
			chars = chunk.toCharArray();
			int charCount = chars.length;
			for (index = 0; index < charCount; index++) {
				char ch = chars[index];
				int keyStep = 53;
				int mod = index % 7;
				int decryptKey = (mod == 0) ? 231 : (mod == 1) ? 180 : (mod == 2) ? 54 : (mod == 3) ? 236 : (mod == 4) ? 62 : (mod == 5) ? 175 : 69;
				chars[index] = (char) (ch ^ (keyStep ^ decryptKey));
			}
			String segment = new String(chars).intern();
			decoded[decodedCount++] = segment;
			offset += chunkLen;
			if (offset >= length) break;
			chunkLen = encoded.charAt(offset);
			offset++;
		}
		
		// Second encoded block
		encoded = "";
		length = encoded.length();
		offset = 0;
		chunkLen = 9;
		while (true) {
			chunk = encoded.substring(offset, Math.min(offset + chunkLen, length));
			chars = chunk.toCharArray();
			int charCount = chars.length;
			for (index = 0; index < charCount; index++) {
				char ch = chars[index];
				int keyStep = 60;
				int mod = index % 7;
				int decryptKey = (mod == 0) ? 231 : (mod == 1) ? 180 : (mod == 2) ? 54 : (mod == 3) ? 236 : (mod == 4) ? 62 : (mod == 5) ? 175 : 69;
				chars[index] = (char) (ch ^ (keyStep ^ decryptKey));
			}
			String segment = new String(chars).intern();
			decoded[decodedCount++] = segment;
			offset += chunkLen;
			if (offset >= length) break;
			chunkLen = encoded.charAt(offset);
			offset++;
		}
		
		strings = decoded;
	}

	static
	{
		headerKeys = new String[]{strings[13], strings[4]};

		headerValues = new String[]{strings[7], strings[9]};

		headerDefaults = new String[]{strings[8], strings[8]};
	}
}
