package app.report;

class RequestFilter implements ResultLoader {
	final TableResolver owner;
	private static final String[] strings;

	static {
		String[] decoded = new String[4];
		int index = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char chunkSize = 33;
		int offset = -1;
		l1: while(true) {
			++offset;
			char[] chunk = encoded.substring(offset, offset + chunkSize).toCharArray();
			int chunkLength = chunk.length;
			int pos = 0;
			char[] chars = chunk;
			int mask = 118;

			while(true) {
				int len = chunkLength;
				char[] chars2 = chars;
				int mask2 = mask;
				chunkLength = len;
				if(len <= pos) {
					String str = (new String(chars)).intern();
					int len2 = chunkLength;
					decoded[index++] = str;
					if((offset += chunkSize) < encodedLength) {
						chunkSize = encoded.charAt(offset);
						break;
					}

					encoded = "";
					encodedLength = encoded.length();
					chunkSize = 8;
					offset = -1;

					while(true) {
						++offset;
						chunk = encoded.substring(offset, offset + chunkSize).toCharArray();
						chunkLength = chunk.length;
						pos = 0;
						chars = chunk;
						mask = 238;

						while(true) {
							len = chunkLength;
							char[] chars3 = chars;
							int mask3 = mask;
							chunkLength = len;
							if(len <= pos) {
								str = (new String(chars)).intern();
								len2 = chunkLength;
								decoded[index++] = str;
								if((offset += chunkSize) < encodedLength) {
									chunkSize = encoded.charAt(offset);
									break;
								}
								break l1;
							}

							char[] chars4 = chars;
							int mask4 = mask;
							char current = chars[pos];
							int key;
							switch(pos % 7) {
							case 0:
								key = 206;
								break;
							case 1:
								key = 199;
								break;
							case 2:
								key = 154;
								break;
							case 3:
								key = 153;
								break;
							case 4:
								key = 149;
								break;
							case 5:
								key = 233;
								break;
							default:
								key = 89;
							}

							chars4[pos] = (char)(current ^ mask4 ^ key);
							++pos;
						}
					}
				}

				char[] chars5 = chars;
				int mask5 = mask;
				char current = chars[pos];
				int key;
				switch(pos % 7) {
				case 0:
					key = 206;
					break;
				case 1:
					key = 199;
					break;
				case 2:
					key = 154;
					break;
				case 3:
					key = 153;
					break;
				case 4:
					key = 149;
					break;
				case 5:
					key = 233;
					break;
				default:
					key = 89;
				}

				chars5[pos] = (char)(current ^ mask5 ^ key);
				++pos;
			}
		}

		strings = decoded;
	}

	RequestFilter(TableResolver owner) {
		this.owner = owner;
	}

	public UrlResource load(UrlFolder folder, ResourceFetcher2 fetcher) throws Exception {
		String[] strings = RequestFilter.strings;
		String[] list = StringUtils2.split(fetcher.fetch(strings[0]).getText(), "");
		folder.setPropertyValue(strings[3], owner.findValueAfter(strings[3], list));
		this.owner.addEntry(strings[1], this.owner.findValueAfter(strings[1], list), folder);
		this.owner.addEntry(strings[2], this.owner.findValueAfter(strings[2], list), folder);
		return folder.openWith(fetcher);
	}
}
