package app.report;

import java.net.URL;

import java.util.HashMap;
import java.util.Map;

public class HttpSession extends TimedEntity {

    private static final KeyValue2[] headers;
    private static final short[] allowedFlags;
    private static final short[] emptyFlags;
    private static final String[] strings;

    static {
        String[] decodedStrings = new String[37];
        int stringIndex = 0;
        String encoded;
        int runes;
        char chunkLength;
        int position;

        // Block 1: every chunk after the first is preceded by its length
        encoded = "";
        runes = encoded.length();
        chunkLength = (char) 20;
        position = -1;
        while (true) {
			position++;
			char[] runeBuffer = encoded.substring(position, Math.min(position + chunkLength, encoded.length())).toCharArray();
			for (int j = 0; j < runeBuffer.length; j++) {
				char clzz = runeBuffer[j];
				char key;
				switch (j % 7) {
				case 0:
					key = 0x8b; break;
				case 1:
					key = 0x3a; break;
				case 2:
					key = 0xe6; break;
				case 3:
					key = 0xdd; break;
				case 4:
					key = 0x97; break;
				case 5:
					key = 0x35; break;
				default:
					key = 0xf9; break;
				}
				key = (char) (key ^ 0xfe);
				runeBuffer[j] = (char) (clzz ^ key);
			}
			decodedStrings[stringIndex++] = new String(runeBuffer).intern();
			position += chunkLength;
			if (position >= runes) {
				break;
			}
			chunkLength = encoded.charAt(position);
        }
		
		// Block 2: every chunk after the first is preceded by its length
        encoded = "";
        runes = encoded.length();
        chunkLength = (char) 5;
        position = -1;
        while (true) {
			position++;
			char[] runeBuffer = encoded.substring(position, Math.min(position + chunkLength, encoded.length())).toCharArray();
			for (int j = 0; j < runeBuffer.length; j++) {
				char clzz = runeBuffer[j];
				char key;
				switch (j % 7) {
				case 0:
					key = 0x8b; break;
				case 1:
					key = 0x3a; break;
				case 2:
					key = 0xe6; break;
				case 3:
					key = 0xdd; break;
				case 4:
					key = 0x97; break;
				case 5:
					key = 0x35; break;
				default:
					key = 0xf9; break;
				}
				key = (char) (key ^ 0x99);
				runeBuffer[j] = (char) (clzz ^ key);
			}
			decodedStrings[stringIndex++] = new String(runeBuffer).intern();
			position += chunkLength;
			if (position >= runes) {
				break;
			}
			chunkLength = encoded.charAt(position);
        }

        strings = decodedStrings;
        
        headers = new KeyValue2[] {
        		new KeyValue2(strings[3], strings[17]),
        		new KeyValue2(strings[14], strings[7]),
        };
        
        allowedFlags = new short[]{0, 1, 2, 4};
        emptyFlags = new short[]{};
    }

    public HttpSession() {
        super(strings[1]);
        setLogin(strings[23], strings[33], strings[27]);
        setOptions(strings[26], headers);
        setTable(1, 1, strings[5]);
        setFlags((short) 2, (short) 4, (short) 1024);
        setTitle(strings[25]);
    }

    @Override
    public void reset() {
        setDefaultCode(headers[0].getKey());
        super.reset();
    }

    private UrlResource fetchResponse(UrlResource previous) throws Exception {
		pause();
		ResourceFetcher2 f = getFetcher();
		KeyValue[] hs = {new KeyValue(strings[34], strings[16]),
		new KeyValue(strings[29], String.valueOf(System.currentTimeMillis())),
		new KeyValue(strings[10], strings[15])};
		UrlResource r = f.fetch(strings[32], previous, hs);
		
		if (Config2.debug) {
			CalendarRule.dump(r, this, strings[36]);
		}
		return r;
	}

	private void pause() {
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
		}
	}

    @Override
    public boolean process(UrlResource start, DateRange2 range) throws Exception {
        UrlResource main = fetchResponse(start);
        UrlResource section = fetchSection(main, strings[9], range);
        Map m = new HashMap();
        processEntries(range, section, m);
        section = fetchSection(main, strings[4], range);
        processRules(range, section, m);
        record(range, m);
        return true;
    }

    private void processEntries(DateRange2 range, UrlResource section, Map map) throws Exception {
        if (section.contains(strings[20])) return;

        setColumnTypes(strings[30], allowedFlags);
        UrlResource page = rewriteRequest(section);
        if (Config2.debug) {
            CalendarRule.dump(page, this, strings[35]);
        }

        String[][] table1 = page.getTable(1, 1, strings[5]);
        
        for (int i = 2; i < table1.length; i++) {
            if (table1[i].length <= 1) continue;
            addRow(range, map, table1[i]);
        }
    }

    private void processRules(DateRange2 range, UrlResource section, Map map) throws Exception {
        if (section.contains(strings[21])) return;

        setColumnTypes(strings[30], emptyFlags);
        UrlResource page = rewriteRequest(section);
        String[][] table2 = Parser.parseTable(page);
        
        for (int i = 1; i < table2.length; i++) {
            if (table2[i].length <= 1) continue;
            addRow(range, map, table2[i]);
        }
    }

    private UrlResource fetchSection(UrlResource previous, String sectionName, DateRange2 range) throws Exception {
		pause();
        String url;
        if (sectionName.equals(strings[9])) {
    		url = strings[32];
    	} else {
    		url = strings[28];
    	}
        ResourceFetcher2 fetcher = getFetcher();
		KeyValue[] hs = { new KeyValue(strings[34], strings[31]),
				new KeyValue(strings[29], String.valueOf( System.currentTimeMillis())),
				new KeyValue(strings[10], "" + sectionName),
				new KeyValue(strings[10], 
                             strings[18] + 
                             getUsername() + 
                             strings[19] + 
                             (getPassword()) + 
                             strings[24] + 
                             range.start.month + 
                             strings[11] + 
                             range.start.day + 
                             strings[13] + 
                             range.start.year + 
                             strings[12] + 
                             range.end.month + 
                             strings[2] + 
                             range.end.day + 
                             strings[0] + 
                             range.end.year + 
                             strings[22])
		        };
		UrlResource result = fetcher.fetch(url, hs);
		
        if (Config2.debug) {
            CalendarRule.dump(result, this, strings[3]);
        }
        
        return result;
    }

    private UrlResource rewriteRequest(UrlResource response) throws Exception {
        String url = response.getUrl().toExternalForm();
        url = StringUtils2.replaceAll(url, strings[8], strings[6]);
        url = StringUtils2.removeAll(url, "");
        URL location = new URL(url);
        return getFetcher().fetch(location, response);
    }
}
