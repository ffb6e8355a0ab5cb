package app.report;

class HeaderFilter implements ResultLoader {
	final ExportTask owner;
	private static final String[] strings;

	static {
		String[] decoded = new String[2];
		int index = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char chunkSize = 15;
		int offset = -1;
		l1: while(true) {
			++offset;
			char[] chunk = encoded.substring(offset, offset + chunkSize).toCharArray();
			int chunkLength = chunk.length;
			int pos = 0;
			char[] chars = chunk;
			int mask = 54;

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
					break l1;
				}

				char[] chars3 = chars;
				int mask3 = mask;
				char current = chars[pos];
				int key;
				switch(pos % 7) {
				case 0:
					key = 64;
					break;
				case 1:
					key = 85;
					break;
				case 2:
					key = 166;
					break;
				case 3:
					key = 219;
					break;
				case 4:
					key = 111;
					break;
				case 5:
					key = 37;
					break;
				default:
					key = 10;
				}

				chars3[pos] = (char)(current ^ mask3 ^ key);
				++pos;
			}
		}

		strings = decoded;
	}

	HeaderFilter(ExportTask owner) {
		this.owner = owner;
	}

	public UrlResource load(UrlFolder folder, ResourceFetcher2 fetcher) throws Exception {
		String[] strings = HeaderFilter.strings;
		folder.addChild(Text.create(strings[1], ""));
		folder.addChild(Text.create(strings[0], ""));
		return folder.openWith(fetcher);
	}
}
