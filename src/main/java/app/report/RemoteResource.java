package app.report;

import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;

public final class RemoteResource extends TimedEntity
{
    private static final String[] strings;
    
    public static final void registerSource() {

        Registry2.register(new RemoteResource(strings[10], strings[13]));
    }
    
    private RemoteResource(final String s, final String baseUrl) {
        super(s);
        {
        	int[] flag = Request.getStateTable();
            this.baseUrl = baseUrl;
            String s2 = this.baseUrl + strings[4];
            boolean equals = s.equals(strings[12]);
            if (flag != null) {
            	if (equals) {
            		s2 = this.baseUrl + strings[2];
            	}
            	equals = s.equals(strings[10]);
            	if (equals) {
            		s2 = this.baseUrl + strings[0];
            	}
            	this.setLogin(s2, strings[7], strings[15]);
            	this.setColumns(pathPrefixes, pathSuffixes);
	            if (s.equals(strings[10])) {
	                this.addUrl(this.baseUrl + strings[3]);
	            }
	            else {
	                this.addUrl(this.baseUrl + strings[5]);
	            }
            }
            else {
            	// without a state table neither setup nor paths are applied
            	if (equals) {
            		this.addUrl(this.baseUrl + strings[3]);
            	}
            	this.addUrl(this.baseUrl + strings[5]);
            }
        }
        this.setTable(0, 0, strings[16]);
        this.setFlags((short)2, (short)1024);
        this.setLabel(strings[14]);
    }
    
    @Override
    public UrlResource login() throws Exception {
        final UrlResource openStream = super.login();
        URL url;
        if (this.getDisplayName().equals(strings[10])) {
            url = new URL(this.baseUrl + strings[8]);
        }
        else {
            url = new URL(this.baseUrl + strings[11]); 
        }
        // the page of that address, sent with the range's values as its arguments
        UrlFolder link = new UrlFolder("");
        new UrlResource(url).addChild(link);
        this.bindings[1] = new RuleSet(link);
        return openStream;
    }
    
    @Override
    public boolean processPages(final DateRange2 range, final UrlResource[] array) throws Exception {
        final HashMap<Key, Attributes> key = new HashMap<Key, Attributes>();
        
        {
        	int[] flag = Request.getStateTable();
        	
	        final String[][] rows = Parser.parseTable(array[0]);
	        String[][] rows2 = null;
	        for (int i = 1; i < rows.length - 1; ++i) {
	            if (flag == null) {
	                // the first table is reused in place of the second one
	                rows2 = rows;
	                break;
	            }
	            Key rowKey = Key.parse(rows[i][0], strings[1]);
	            {
	            	if (range.contains(rowKey) && this.accepts(rowKey)) {
		                Attributes value = key.get(rowKey);
		                if (value == null) {
		                    value = new Attributes();
		                    key.put(rowKey, value);
		                }
		                value.slot2 += this.parser.parseInt(rows[i][rows[i].length - 1]);
		            }
	            }
	        }
	     
	        if (rows2 == null) {
	            rows2 = Parser.parseTable(array[1]);
	        }
	        for (int j = 1; j < rows2.length - 1; ++j) {
	            final Key rowKey2 = Key.parse(rows2[j][0], strings[1]);
	            if (flag == null) {
	                break;
	            }
	            {
	            	if (range.contains(rowKey2) && this.accepts(rowKey2)) {
	                    Attributes value2 = key.get(rowKey2);
	                    if (value2 == null) {
	                        value2 = new Attributes();
	                        key.put(rowKey2, value2);
	                    }
	                    value2.weight += this.parser.parse(rows2[j][rows2[j].length - 1]);
	                }
	            }
	        }
	        this.record(range, key);
	     
        }
        return true;
    }

	
	
	
	// decodes the string table from length-prefixed XOR-masked segments
	static {
        final String[] strings2 = new String[17]; 
        // entries past the (empty) packed text stay empty, not null
        Arrays.fill(strings2, "");
        int i2 = 0;
    	String str = "";
        int length = str.length();
        int segmentLength = 19; 
        int pos = -1;
        while (true) {   
            pos++;
            char[] chars = str.substring(pos, Math.min(pos + segmentLength, length)).toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 7) {
                    case 0 : mask = 43; break;
                    case 1 : mask = 191; break;
                    case 2 : mask = 90; break;
                    case 3 : mask = 255; break;
                    case 4 : mask = 10; break;
                    case 5 : mask = 67; break;
                    default: mask = 12; break;
                }
                chars[i] = (char) (chars[i] ^ (243 ^ mask));
            }
            strings2[i2++] = new String(chars).intern();
            if ((pos += segmentLength) < length) {
                segmentLength = str.charAt(pos);
            } else {
                break;
            }
        }
         
        str = "";
        length = str.length();
        segmentLength = 10;
        pos = -1;
        while (true) {   
            pos++;
            char[] chars = str.substring(pos, Math.min(pos + segmentLength, length)).toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 7) {
                    case 0 : mask = 43; break;
                    case 1 : mask = 191; break;
                    case 2 : mask = 90; break;
                    case 3 : mask = 255; break;
                    case 4 : mask = 10; break;
                    case 5 : mask = 67; break;
                    default: mask = 12; break;
                }
                chars[i] = (char) (chars[i] ^ (77 ^ mask));
            }
            strings2[i2++] = new String(chars).intern();
            if ((pos += segmentLength) < length) {
                segmentLength = str.charAt(pos);
            } else {
                break;
            }
        }
         
        strings = strings2;
        pathPrefixes = StringUtils2.asArray(RemoteResource.strings[6]);
        pathSuffixes = StringUtils2.asArray(RemoteResource.strings[9]);
    }
    
    

  
    
    private String baseUrl;
    private static final String[] pathPrefixes;
    private static final String[] pathSuffixes;
}
