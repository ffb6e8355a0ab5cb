/*
 * Sends one POST built from fixed form fields plus the requested date range, reads the JSON reply
 * and sums per-day figures into a map that is then passed to record. process builds the field
 * list, post sends it with fixed headers and a cookie and returns the parsed reply, and
 * accumulateStats walks the JSON rows into the map, keyed by parsed date. All literal text comes
 * from the strings table, which the static initializer fills when the class loads, before any
 * other member can read it.
 */
package app.report;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

public class PostClient extends TimedEntity
    {
        /**
         * Sets the inherited name, title, login triple, flags and category from table entries and
         * fixed flag values.
         */
        public PostClient()
            {
                super(PostClient.strings[53]);
                setTitle(PostClient.strings[5]);
                setLogin(PostClient.strings[35],PostClient.strings[16],PostClient.strings[3]);
                setFlags((short)8,(short)1024);
                setCategory(PostClient.strings[48]);
            }

        @Override
        public boolean process(UrlResource poReader,DateRange2 wrapper)
            throws Exception
            {

				// Holds one Attributes per parsed date; it starts empty on every call, so no
				// totals carry over between ranges.
				HashMap lhmDates = new HashMap();

	            String loginUrl = PostClient.strings[32];

	            // Field pairs in send order. One name appears nine times with different values.
	            // The start and end dates use the same pattern that accumulateStats later uses to
	            // parse row dates.
	            KeyValue[] keyValues = new KeyValue []
 	           		{
	                     new KeyValue(PostClient.strings[45],PostClient.strings[29]),
	                     new KeyValue(PostClient.strings[42],PostClient.strings[12]),
	                     new KeyValue(PostClient.strings[37], wrapper.start.format(PostClient.strings[54])),
	                     new KeyValue(PostClient.strings[18], wrapper.end.format(PostClient.strings[54])),
	                     new KeyValue(PostClient.strings[44],PostClient.strings[17])	,
	                     new KeyValue(PostClient.strings[44],PostClient.strings[41])	,
	                     new KeyValue(PostClient.strings[44],PostClient.strings[15])	,
	                     new KeyValue(PostClient.strings[44],PostClient.strings[28])	,
	                     new KeyValue(PostClient.strings[44],PostClient.strings[9])	,
	                     new KeyValue(PostClient.strings[44],PostClient.strings[11])	,
	                     new KeyValue(PostClient.strings[44],PostClient.strings[14])	,
	                     new KeyValue(PostClient.strings[44],PostClient.strings[8])	,
	                     new KeyValue(PostClient.strings[44],PostClient.strings[22])	,
	                     new KeyValue(PostClient.strings[7],"") ,
	                     new KeyValue(PostClient.strings[33],"") ,
	                     new KeyValue(PostClient.strings[24],PostClient.strings[10]) ,
	                     new KeyValue(PostClient.strings[46],"") ,
	                     new KeyValue(PostClient.strings[4],PostClient.strings[51]) ,
	                     new KeyValue(PostClient.strings[36],PostClient.strings[49]) ,
	                     new KeyValue(PostClient.strings[52],"") ,
	                     new KeyValue(PostClient.strings[21],PostClient.strings[39]) ,
 	           		};
		
				// The reply to this single POST is the JSON that accumulateStats reads.
				UrlResource dhtmlPage = post(loginUrl, keyValues);
				
		        if (Config2.debug)
		        	CalendarRule.dump(dhtmlPage, this,PostClient.strings[19]);

				accumulateStats(dhtmlPage, wrapper, lhmDates);

				// Must follow accumulateStats so that record sees the summed totals.
				record(wrapper, lhmDates);

			        // Always returns true; failures surface only as thrown exceptions.
			        return true;
		    }

        private void accumulateStats(UrlResource poConnection, DateRange2 context, Map lhmDates)
            throws Exception
            {
                JsonArray date;
                Attributes hours;

				JsonObject body = null;
	                // Parses the whole reply text as one JSON object; a named child of it holds
	                // the row array.
	                JsonObject root = new JsonObject(poConnection.getText());
	                body = root.getObject(PostClient.strings[31]);

                // the last row of the table is skipped
                JsonArray data = body.getArray(PostClient.strings[27]);
                for (int dateIndex = 0; dateIndex < data.length() - 1;)
                {
					date = data.getArray(dateIndex);
                    // Column 0 is the row's date. Rows that share a date share one Attributes
                    // entry, so their values add: two rows for the same day with column 7 values 3
                    // and 4 leave slot8 at 7.
                    hours = MapUtil.getOrCreate(lhmDates, Key.parse(date.getString(0),PostClient.strings[54]));
                    hours.slot8 += NumberParser2.parseInt(date.getString(7));
                    hours.weight += parser.parse(date.getString(9));
                    dateIndex++;
                }

                return;
            }

        /**
         * Encodes keyValues with QueryCodec, sets fixed headers, a cookie and the body length,
         * writes the body, then reads the whole reply byte by byte and hands it to the fetcher's
         * parser.
         */
        private UrlResource post(String urlTarget, KeyValue[] keyValues)
            throws Exception
            {
                Log.logLine(PostClient.strings[13]+urlTarget);
                java.net.URL url = new java.net.URL(urlTarget);
                java.net.URLConnection conn = url.openConnection();
                ((HttpURLConnection)conn).setRequestMethod(PostClient.strings[30]);
                conn.setRequestProperty(PostClient.strings[38], PostClient.strings[26]);
                conn.setRequestProperty(PostClient.strings[25], PostClient.strings[2]);
                conn.setRequestProperty(PostClient.strings[50], PostClient.strings[34]);
                conn.setRequestProperty(PostClient.strings[6], PostClient.strings[1]);
				// The fixed cookie is added to the fetcher's store before all stored cookies are
				// sent, so it goes out with this request.
				getFetcher().addCookie(new Cookie2(url, PostClient.strings[43]));
 				Cookie2.sendCookies(conn, getFetcher().getCookies());
                conn.setRequestProperty(PostClient.strings[23], PostClient.strings[0]);
                // With null keyValues the body stays empty and the length header is 0.
                byte[] data = new byte[0];
                if (null != keyValues)
                    {
                        data = QueryCodec.buildQuery(keyValues).getBytes();
                        if (Config2.debug)
                        	{
		                		Log.logLine(PostClient.strings[47]);
				                for (int i = 0; i< keyValues.length; i++)
				                	{
				                		Log.logLine(keyValues[i].getName()+""+keyValues[i].getValue());
				                	}
		                		Log.logLine(PostClient.strings[55]);
				            }
                    }
                // The length is the byte count after getBytes, which uses the platform default
                // charset, not the character count.
                conn.setRequestProperty(PostClient.strings[40], Integer.toString(data.length
                    ));
                conn.setDoOutput(true);
                conn.setDoInput(true);
                // Opening the output stream connects, so every setRequestProperty call must come
                // before this point.
                OutputStream os = conn.getOutputStream();
                os.write(data);
                os.flush();
                Thread.sleep(100L);
                java.io.InputStream is = conn.getInputStream();
                java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
                int c;

                try
                    {
                        while ( -1 != (c = is.read()))
                            baos.write(c);
                    }
                catch (java.io.IOException ioe)
                    {
                        // An IOException whose message equals one table entry ends the read and
                        // keeps the bytes read so far; any other is rethrown.
                        if (!ioe.getMessage().equals(PostClient.strings[20]))
                            throw ioe;
                    }

                UrlResource lcReader = getFetcher().parseStream( new java.io.
                        ByteArrayInputStream(baos.toByteArray()), null);

                return lcReader;
            }

        // decodes the string table used by this class
        static
            {
                // Fills entries from two encoded sources in turn; the second loop continues at the
                // index i where the first stopped.
                String as[] = new String[56];
                int i = 0;
                String s = "";
                int l = "".length();
                char c = '!';
                int k = -1;
                // Each pass decodes a chunk of c characters starting at k and stores it, then
                // moves k past the chunk. The character found there gives the next chunk's length,
                // and the k++ at the top skips over it. The first chunk's length is the initial c.
                while (true)
                {
                    k++;
                    char ac[] = s.substring(k, Math.min(k + c, s.length())).toCharArray();
                    for (int i1 = 0; i1 < ac.length; i1++)
                    {
                        // Each character is XORed with a fixed value combined with mask of its
                        // position in the chunk, so position 8 uses the same key as position 1.
                        ac[i1] = (char)(ac[i1] ^ (0x67 ^ mask(i1)));
                    }

                    as[i++] = (new String(ac)).intern();
                    if ((k += c) >= l)
                        break;
                    c = s.charAt(k);
                }

                String s1 = "";
                int i2 = "".length();
                char c1 = '\n';
                int j1 = -1;
                while (true)
                {
                    j1++;
                    char ac1[] = s1.substring(j1, Math.min(j1 + c1, s1.length())).toCharArray();
                    for (int j2 = 0; j2 < ac1.length; j2++)
                    {
                        // Same scheme as the first loop, with 0xb4 as the fixed part of the key.
                        ac1[j2] = (char)(ac1[j2] ^ (0xb4 ^ mask(j2)));
                    }

                    as[i++] = (new String(ac1)).intern();
                    if ((j1 += c1) >= i2)
                        break;
                    c1 = s1.charAt(j1);
                }

                strings = as;
            }

        /**
         * Picks one of seven constants by index modulo 7, so the key pattern repeats every seven
         * characters; a negative index gives a negative remainder and falls to the default.
         */
        private static int mask(int index)
            {
                switch (index % 7)
                    {
                        case 0:
                            return 148;
                        case 1:
                            return 243;
                        case 2:
                            return 193;
                        case 3:
                            return 91;
                        case 4:
                            return 254;
                        case 5:
                            return 94;
                        default:
                            return 176;
                    }
            }

        /**
         * Set once by the static initializer and read by index from the constructor and every
         * method.
         */
        private static final String[] strings;
    }
