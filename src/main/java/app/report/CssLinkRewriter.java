package app.report;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CssLinkRewriter extends TableLayoutBase {
    private final static String[] db;

    static {
        String[] result = new String[31];
        int resultIndex = 0;
        String str = "";
        int len = str.length();
        int key = 5;
        int i = -1;
        while (true) {
            i++;
            char[] chars = str.substring(i, i + key).toCharArray();
            for (int keyIndex = 0; keyIndex < chars.length; keyIndex++) {
                chars[keyIndex] = (char) (chars[keyIndex] ^ (34 ^ mask(keyIndex)));
            }
            result[resultIndex++] = new String(chars).intern();
            if ((i += key) >= len) break;
            key = str.charAt(i);
        }
        str = "";
        len = str.length();
        key = 18;
        i = -1;
        while (true) {
            i++;
            char[] chars = str.substring(i, i + key).toCharArray();
            for (int keyIndex = 0; keyIndex < chars.length; keyIndex++) {
                chars[keyIndex] = (char) (chars[keyIndex] ^ (191 ^ mask(keyIndex)));
            }
            result[resultIndex++] = new String(chars).intern();
            if ((i += key) >= len) break;
            key = str.charAt(i);
        }
        db = result;
    }

    // 字符解码所用的循环掩码
    private static int mask(int index) {
        switch (index % 7) {
            case 0:
                return 187;
            case 1:
                return 172;
            case 2:
                return 233;
            case 3:
                return 149;
            case 4:
                return 185;
            case 5:
                return 177;
            default:
                return 211;
        }
    }
	
	public static void registerDefaults() {
        Registry2.register(new CssLinkRewriter(db[20]));
        Registry2.register(new CssLinkRewriter(db[25]));
    }

	protected CssLinkRewriter(String name) {
		super(name);
		
		setColumns(db[30], db[17], db[2]);
		setTitle(db[29]);
		
		setOptions((short)4,(short)8,(short)256,(short)1024);
		setCategory(db[10]);
	}

	@Override
    public final boolean rewrite(final UrlResource page, final DateRange2 range)
    		throws Exception {
		final List<UrlResource> list = new ArrayList<UrlResource>();
		
		final UrlEntry[] links = page.findLinks(db[18]);
		for (int i = 0; i < links.length; i++) {
    		final UrlEntry link = links[i];
			
        	final String rel = link.getProperty(db[5]);
        	final boolean isMatch = rel.equalsIgnoreCase(db[0]);
        	if (isMatch) continue;
        	
            final UrlResource linkPage = link.openWith(getClient());
        	
        	final UrlResource monthLogPage = buildRequest(linkPage);
			list.add(monthLogPage);
		}
		
		final boolean isValid = rewriteAll(range, list.toArray(new UrlResource[0]));
        return isValid;
	}
	
	@Override
    protected boolean rewriteAll(final DateRange2 range, final UrlResource[] logPages) throws Exception {
		final Map<Key,Attributes> byKeyMap = new HashMap<Key,Attributes>();
		
		final Map<Key,Attributes> ipRefMap = new HashMap<Key,Attributes>();
		
		for (int i = 0; i < logPages.length; i++) {
            if (Config2.debug) {
            	CalendarRule.dump(logPages[i], this, db[12] + i);
            }
            
            rewritePage(range, ipRefMap, byKeyMap, logPages[i]);
        }
		
		final Key toDate = getSite().getClock().today().toKey();
		final Key monthBeginDate = getStartKey();
		final DateRange2 range2 = new DateRange2(Key.span(monthBeginDate, toDate), getSite());
		
		writeTotals(range2, ipRefMap);
        
        boolean isValid = false;
        
        final Set<Key> keys = byKeyMap.keySet();
        for (Iterator iter = keys.iterator(); iter.hasNext();) {
			Key key = (Key) iter.next();
			
			final Attributes nameAttrs = byKeyMap.get(key);
			final DateRange2 range3 = DateRange2.ofMonth(key.year, key.month);
			
            isValid = isRangeIncluded(range3);
            if (!isValid) continue;

	        writeMonth(range3, nameAttrs);        
        }
        isValid = true;
        return isValid;
    }
	
	private void rewritePage(final DateRange2 month, final Map<Key,Attributes> ipRefMap,
			final Map<Key,Attributes> byKeyMap, final UrlResource logPageX) throws Exception {
        final String urlStr = logPageX.getUrl().toExternalForm();
    	
        final UrlResource logPage;
        if (urlStr.indexOf(db[27]) != -1) return;
        
        // 镜像页面
        logPage = toMirrorUrl(logPageX);
        
        final Element logPageDiv = (Element) logPage.select(db[11]).get(0);
        String[][] strss = logPageDiv.getTable(0).toRows();
        if (strss.length == 1) {
            strss = logPageDiv.getTable(1).toRows();
        }
        
        final int firstIndex = firstMultiColumnIndex(strss);
        final int trailerIndex = findTrailerIndex(strss[firstIndex]);
        final int headerIndex = findHeaderIndex(strss[firstIndex]);
        final int offset = lastColumnOffset(strss[firstIndex]);
        
        // 一统计
        for (int i = strss.length - 1; i >= 1; i--) {
        	final String domKey = strss[i][0];
            if (strss[i] == null || !hasPathSeparator(domKey)) continue;
        	
    		Key domKeyPos = Key.parse(domKey, db[28]);
        	if (!isKeyIncluded(domKeyPos)) continue;

			final Attributes nameAttrs = MapUtil.getOrCreate(ipRefMap, domKeyPos);
        	padLastEntry(strss[i]);
	        addRow(strss[i], nameAttrs, trailerIndex, headerIndex, offset);
            
		}
        
        // 二统计
        // 获取所有子页面
		final Key toDate = getSite().getClock().today().toKey();
        
        final Map<String,String> parameters = parseQuery(logPage.getUrl());
		final HtmlNode[] nodes = findLinkTags(logPage);
        for (int j = 0; j < nodes.length; j++) {
			final HtmlNode node = nodes[j];
            UrlResource subPage = buildSourceUrl(parameters, node);
            
            // 内容为空时重新加载，最多重试4次
            int tryTimes = 5;
            while (subPage.getText().trim().length() == 0 && --tryTimes > 0) {
                subPage = buildSourceUrl(parameters, node);
            }
            
            if (Config2.debug) CalendarRule.dump(subPage, this, db[24]);
            
            // 直接获取子页面内容
            final String[][] strss2 = collectRows(subPage);
            if (strss2 == null) continue;
            
            for (int k = strss2.length - 1; k >= 1; k--) {
            	final String domKey = strss2[k][0];
            	if (strss2[k] == null || !hasPathSeparator(domKey)) continue;

            	Key domKeyPos = null;
            	try {
                	domKeyPos = Key.parse(domKey, db[4]);
            	} catch (Exception ne) {
            		Log.logThrowable(ne);
            	}
            	if (domKeyPos == null) continue;                	
            	
        		final DateRange2 month2 = DateRange2.ofMonth(domKeyPos.year, domKeyPos.month);
            	if (!month2.end.isBefore(toDate)) continue;
            	// 跳过无效期
            	if (!isRangeIncluded(month2)) continue;

            	final Attributes nameAttrs = MapUtil.getOrCreate(byKeyMap, domKeyPos);
            	padLastEntry(strss2[k]);
                addRow(strss2[k], nameAttrs, trailerIndex, headerIndex, offset);
            }
            
		}
	}

	private int firstMultiColumnIndex(String[][] strss) {
		int index = 0;
		while (strss[index].length == 1) {
			index++;
		}
		return index;
	}
	
    private UrlResource buildSourceUrl(final Map<String,String> parameters, final HtmlNode node) throws Exception {
		final String baseUrl = node.getAttribute(db[19]);
        final UrlResource subPage = buildRequest(getClient()
        	.fetch(db[21] + StringUtils2.removeAll(baseUrl,"")
        			+ db[1] + parameters.get(db[3])
        			+ db[16] + parameters.get(db[5])
        			+ db[14] + parameters.get(db[15])
        			+ db[26] + parameters.get(db[8])
        	));
        
		return subPage;
	}

	private HtmlNode[] findLinkTags(final UrlResource logPage) {
		final String nodePrefix = db[22] + StringUtils2.substringBetween(logPage.getUrl().toExternalForm(), db[16], "");
		final Element linkTagsNode = (Element) logPage.select(nodePrefix).get(0);
		
		return linkTagsNode.getChildrenOfType(BlankHostLink.getSelfClass3());
	}

	private Map<String,String> parseQuery(final URL logLink) {
		final String logPageUrl = logLink.toExternalForm();
		final int startArgs = logPageUrl.indexOf("") + 1;
		final String query = logPageUrl.substring(startArgs);
		
		final String pairs[] = query.split("");
		final Map<String, String> parameters = new HashMap<String,String>();
		for (String string : pairs) {
			String[] pair = string.split("");
			if (pair.length != 2) continue;
			
			parameters.put(pair[0], pair[1]);			
		}
		return parameters;
	}

	private UrlResource toMirrorUrl(final UrlResource logPageX)
			throws Exception {
        final String baseUrl = logPageX.getHtml();
        final String logUrl = StringUtils2.replaceAll(
        		StringUtils2.replaceAll(
	        			baseUrl, db[9], db[13]
	        	), db[23], db[6]);
        final UrlResource mirror = getClient().load(new Query(logUrl), logPageX.getUrl());
		
        return mirror;
	}

	private void padLastEntry(String[] strs) {
		if (strs == null) return;
		if (strs.length <= 2) return;
        
        if (strs[strs.length - 1].indexOf(db[7]) != -1)
        	strs[strs.length - 1] = strs[strs.length - 2];
	}

	private boolean hasPathSeparator(final String domKey) {
        final NumericParser parser = this.numericParser;
		return NumericParser.inRange(domKey.indexOf('/'), 1L, 2L);
	}
}
