package app.report;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Submits report forms and tallies the table rows of the result pages.
 */
public class PageCrawler extends TimedEntity {

    private static final String[] strings;

    static {
        String[] decoded = new String[51];
        int count = unpack("", 'C', 238, decoded, 0);
        unpack("", '\b', 164, decoded, count);
        strings = decoded;
    }

    // Splits the packed text into length-prefixed chunks and unmasks each one.
    private static int unpack(String packed, int chunkLength, int seed, String[] out, int index) {
        int pos = 0;
        while (true) {
            char[] chars = packed.substring(pos, Math.min(pos + chunkLength, packed.length())).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 41;
                        break;
                    case 1:
                        mask = 119;
                        break;
                    case 2:
                        mask = 22;
                        break;
                    case 3:
                        mask = 128;
                        break;
                    case 4:
                        mask = 89;
                        break;
                    case 5:
                        mask = 233;
                        break;
                    default:
                        mask = 110;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (seed ^ mask));
            }
            out[index++] = new String(chars).intern();
            pos += chunkLength;
            if (pos >= packed.length()) {
                return index;
            }
            chunkLength = packed.charAt(pos);
            pos++;
        }
    }

    public PageCrawler() {
		super(strings[50]);
		setLogin(strings[19],strings[37],strings[21]);
		setMode(strings[46]);
		setFlags((short) 4, (short) 64, (short) 32, (short) 8, (short) 16, (short) 1024);
		setLabel(strings[43]);
	}
	
	@Override
    public boolean process(UrlResource src, DateRange2 range) throws Exception {		
		HashMap vals = new HashMap();
		collectPages(vals,range);
		processLinks(vals,range);
		processCategories(vals,range);
		return true;
    }
	
	@Override
	public boolean accepts(DateRange2 range) {
		final Key today = TimeZoneCache.forZone(getTimeZone());
		return (super.accepts(range)
		&& (range.overlaps(DateRange2.ofMonth(today.year, today.month)) 
		|| range.overlaps(DateRange2.ofMonth(today.year, today.month).shiftByDate(0,-1,0)))) 
		|| super.accepts(range);
	}
	
	private void processPage(String pageName, Map argVals, Map paramVals, String summaryPage, String baseUrl, HashMap vals, DateRange2 range) throws Exception {
		UrlResource tempXml = getFetcher().fetch(pageName);
		UrlFolder form = tempXml.getAttributeByKey(strings[7]);
		Iterator argIter = argVals.entrySet().iterator();
		while(argIter.hasNext()) {
			Map.Entry me = (Map.Entry)argIter.next();
			form.setPropertyValue((String)me.getKey(),(String)me.getValue());
		}
		tempXml = form.openWith(getFetcher());
		if(Config2.debug) CalendarRule.dump(tempXml,this,summaryPage);
		form = tempXml.getAttributeByKey(strings[29]);
		Iterator iter = paramVals.entrySet().iterator();
		while(iter.hasNext()) {
			Map.Entry me = (Map.Entry)iter.next();
			form.setPropertyValue((String)me.getKey(),(String)me.getValue());
		}
		tempXml = form.openWith(getFetcher());
		if(Config2.debug) CalendarRule.dump(tempXml,this,strings[47]+summaryPage);
		Method m = getClass().getMethod(baseUrl,new Class[]{UrlResource.class,HashMap.class,DateRange2.class});
		m.invoke(this,new Object[]{tempXml,vals,range});
		int count = 1;
		UrlEntry[] links = tempXml.findInputsByAction(strings[36]);
		// Follow further result pages whose URL ends in a higher page number.
		for(int i = 0; i < links.length; i++) {
			UrlEntry link = links[i];
		    int last = link.getUrl().toExternalForm().length();
		    try {
				if(Integer.parseInt(link.getUrl().toExternalForm().substring(last-1,last)) > count) {
					tempXml = getFetcher().fetch(link.getUrl().toExternalForm());
        	        m.invoke(this,new Object[]{tempXml,vals,range});
					count++;
				}			
			} 
			catch(Exception e) {
    	        throw e;
			}
		}
	}
	
    private void collectPages(HashMap vals, DateRange2 range) throws Exception {
		Map args = new HashMap();
		args.put(strings[4],strings[24]);
		args.put(strings[41],range.start.format(strings[31]));
		args.put(strings[27],range.end.format(strings[31]));
		args.put(strings[13],strings[11]);
		Map paramVals = new HashMap();
		paramVals.put(strings[45],strings[9]);
		paramVals.put(strings[13],strings[11]);
		processPage(strings[23],args,paramVals,strings[5],"",vals,range);
	  	args = new HashMap();
		args.put(strings[15],strings[24]);
		args.put(strings[33],range.start.format(strings[31]));
		args.put(strings[12],range.end.format(strings[31]));
		args.put(strings[13],strings[6]);
		paramVals = new HashMap();
		paramVals.put(strings[45],strings[9]);
		paramVals.put(strings[13],strings[6]);
		processPage(strings[42],args,paramVals,strings[38],"",vals,range);
    }

	public void tallyEntries(UrlResource src, HashMap vals, DateRange2 range) throws Exception {
		String[][] table = src.getTable(2, 0, strings[26]);
		int col = ItemSync.indexOfName(table[2], strings[26]);
		int textCol = ItemSync.indexOfName(table[2], strings[35]);
		int weightCol = ItemSync.indexOfName(table[2], strings[44]);
		for(int i = 3; i < table.length - 1; i++) {
			try {
			    if(table[i].length > weightCol) {
					String test = table[i][col];
				    Attributes att = MapUtil.getOrCreate(vals,Key.parse(test,strings[8]));
				    String path = table[i][textCol];
					int slash = -1;
					if(slash != path.indexOf(strings[10])) att.slot8++;
					if(slash != path.indexOf(strings[40])) att.slot16++;
				    att.weight += parser.parse(table[i][weightCol]);
			    }
			} catch(Exception e) {
				throw e;
			}
		}
    	record(range,vals);
	}
	
	private void processLinks(HashMap vals, DateRange2 range) throws Exception {
		Map args = new HashMap();
		args.put(strings[2],strings[24]);
		args.put(strings[25],range.start.format(strings[31]));
		args.put(strings[3],range.end.format(strings[31]));
		args.put(strings[13],strings[16]);
		Map paramVals = new HashMap();
		paramVals.put(strings[45],strings[9]);
		paramVals.put(strings[13],strings[16]);
		processPage(strings[0],args,paramVals,strings[32],"",vals,range);
    }

	public void tallyMatches(UrlResource src, HashMap vals, DateRange2 range) throws Exception {
		String[][] table = src.getTable(2, 0, strings[26]);

		int col = ItemSync.indexOfName(table[2], strings[26]);
		int textCol = ItemSync.indexOfName(table[2], strings[34]);
		for(int i = 3; i < table.length - 1; i++) {
			try {
		        if(table[i].length > textCol) {
					String test = table[i][col];
					Attributes att = MapUtil.getOrCreate(vals,Key.parse(test,strings[8]));
					String path = table[i][textCol];
					int slash = -1;
					if(slash != path.indexOf(strings[22])) att.slot32++;
					if(slash != path.indexOf(strings[49])) att.slot64++;
		        }
			} catch(Exception e) {
				throw e;
			}
		}
    	record(range,vals);
	}
	
	private void processCategories(HashMap vals, DateRange2 range) throws Exception {
		Map args = new HashMap();
		args.put(strings[30],strings[14]);
		args.put(strings[1],strings[24]);
		args.put(strings[28],range.start.format(strings[31]));
		args.put(strings[17],range.end.format(strings[31]));
		Map paramVals = new HashMap();
		paramVals.put(strings[45],strings[9]);
		processPage(strings[20],args,paramVals,strings[39],"",vals,range);
    }

	public void tallyItems(UrlResource src, HashMap vals, DateRange2 range) throws Exception {
		String[][] table = src.getTable(2, 0, strings[18]);
		int col = ItemSync.indexOfName(table[2], strings[48]);
		for(int i = 3; i < table.length - 1; i++) {
			try {
			    if(table[i].length > col) {
					String test = table[i][col];
					Attributes att = MapUtil.getOrCreate(vals,Key.parse(test,strings[31]));
					att.slot4++;
				}
			} catch(Exception e) {
				throw e;
			}
		}
    	record(range,vals);
	}

}
