package app.report;

import java.util.HashMap;

public class ScoreLoader extends TimedEntity {

	public ScoreLoader() {
		super(STRINGS[10]);
		this.setLogin(STRINGS[16], STRINGS[25], STRINGS[18]
				);
		this.setFlags((short) 2, (short) 4, (short) 8, (short) 256, (short) 16, (short) 32
				);
		this.setFlags((short) 64, (short) 128, (short) 1024
				);
		this.setCategory(STRINGS[5]);
	}
	
	private String accountId;
	private String serverName;
	

	@Override
	public UrlResource login() throws Exception {
		UrlResource rs = getFetcher().fetch(STRINGS[32], new KeyValue[] { new KeyValue(STRINGS[22], STRINGS[24] + getUsername() + STRINGS[6] + getPassword() + STRINGS[3]) });
		if (Config2.debug)
			CalendarRule.dump(rs, this, STRINGS[13]);
		this.accountId = readAccountId(rs);
		this.serverName = this.readServerName(rs);
		getFetcher().putHeader(STRINGS[34], this.accountId);
		rs = getFetcher().fetch(STRINGS[31]);
		return rs;
	}
	
	private String readAccountId(UrlResource rs) throws ParseFailure {
		return new JsonObject(rs.getText()).getObject(STRINGS[37]).getString(STRINGS[9]);
	}
	
	private String readServerName(UrlResource rs) throws ParseFailure {
		return new JsonObject(rs.getText()).getObject(STRINGS[37]).getString(STRINGS[11]);
	}
	
	@Override	
	public boolean process(UrlResource urlBuilder, DateRange2 dr) throws Exception {
		
		UrlResource rs = getFetcher().fetch(STRINGS[1]);
		if (Config2.debug)
			CalendarRule.dump(rs, this, STRINGS[14]);
		
		getFetcher().putHeader(STRINGS[34], this.accountId);
		getFetcher().putHeader(STRINGS[17], STRINGS[36]);
		String url = STRINGS[2] + serverName + STRINGS[30] + dr.end.format(STRINGS[19]) + STRINGS[4] + dr.start.format(STRINGS[19])+ STRINGS[12];
		rs = getFetcher().fetch(url, STRINGS[26]);
		
		if (Config2.debug)
			CalendarRule.dump(rs, this, STRINGS[14]);
		
		HashMap dataMap = new HashMap<>();
		
		if (!rs.getText().equals(STRINGS[20])) {
			JsonArray reports = new JsonArray(rs.getText());
			
			for (int i = 0; i < reports.length(); i++) {
				JsonObject report = (JsonObject) reports.get(i);
				
				String date = (String) report.getString(STRINGS[15]).split("")[0];
					
				Attributes item = MapUtil.getOrCreate(dataMap, Key.parse(date, STRINGS[19]));			

				item.slot2 += this.parser.parseInt(report.getString(STRINGS[8])) ;
				item.slot4 += this.parser.parseInt(report.getString(STRINGS[27])) ;
				item.slot8 += this.parser.parseInt(report.getString(STRINGS[29])) ;
				item.slot8 += this.parser.parseInt(report.getString(STRINGS[28])) ;
				item.slot256 += this.parser.parseInt(report.getString(STRINGS[23])) ;
				item.slot16 += this.parser.parseInt(report.getString(STRINGS[35])) ;
				item.slot32 += this.parser.parseInt(report.getString(STRINGS[7])) ;
				item.slot64 += this.parser.parseInt(report.getString(STRINGS[0])) ;
				item.slot128 += this.parser.parseInt(report.getString(STRINGS[33])) ;
					
				item.weight += toFraction(Double.parseDouble(report.getString(STRINGS[21])));				
			}
		} else {
			advance(dr);
		}
		record(dr, dataMap);
		return true;
	}

	/**
	 * 将百分比转换为百分比分数
	 */
	private double toFraction(double percent) {
		return percent / 100;
	}


	@Override
	public CookieTemplate[] getCookieTemplates() throws Exception {
		return new CookieTemplate[] { new CookieTemplate(STRINGS[26]) };
	}
	
	private static final String[] STRINGS;
	
	// Decodes the packed string table: each chunk is prefixed by its length and XOR-masked per position
	static {
		final String[] decoded = new String[38];
		int count = 0;
		
		final String packed = "";
		final int packedLength = packed.length();
		char chunkLength = '\u0006';
		int pos = -1;
		while (true) {
			pos++;
			chunkLength = (char) Math.min(chunkLength, packedLength - pos);
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int mask;
				switch (j % 7) {
					case 0: mask = 18; break;
					case 1: mask = 73; break;
					case 2: mask = 41; break;
					case 3: mask = 126; break;
					case 4: mask = 134; break;
					case 5: mask = 5; break;
					default: mask = 78; break;
				}
				chars[j] = (char) (chars[j] ^ (150 ^ mask));
			}
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < packedLength) {
				chunkLength = packed.charAt(pos);
			} else {
				break;
			}
		}
		
		final String packedTail = "";
		final int packedTailLength = packedTail.length();
		char tailChunkLength = 'm';
		int tailPos = -1;
		while (true) {
			tailPos++;
			tailChunkLength = (char) Math.min(tailChunkLength, packedTailLength - tailPos);
			char[] chars = packedTail.substring(tailPos, tailPos + tailChunkLength).toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int mask;
				switch (j % 7) {
					case 0: mask = 18; break;
					case 1: mask = 73; break;
					case 2: mask = 41; break;
					case 3: mask = 126; break;
					case 4: mask = 134; break;
					case 5: mask = 5; break;
					default: mask = 78; break;
				}
				chars[j] = (char) (chars[j] ^ (143 ^ mask));
			}
			decoded[count++] = new String(chars).intern();
			if ((tailPos += tailChunkLength) < packedTailLength) {
				tailChunkLength = packedTail.charAt(tailPos);
			} else {
				break;
			}
		}
		
		STRINGS = decoded;
	}
}
