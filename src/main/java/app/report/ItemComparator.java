package app.report;

import java.util.Comparator;

/**
 * Comparator for BaseAccrual objects.
 */
public class ItemComparator implements Comparator {
	
	private int sortOrder;
	private static final String[] strings;

	static {
		String[] decoded = new String[4];
		int index = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char chunkSize = 11;
		int offset = -1;
		l1: while(true) {
			++offset;
			char[] chunk = encoded.substring(offset, Math.min(offset + chunkSize, encodedLength)).toCharArray();
			int chunkLength = chunk.length;
			int pos = 0;
			char[] chars = chunk;
			int mask = 112;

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
					chunkSize = 46;
					offset = -1;

					while(true) {
						++offset;
						chunk = encoded.substring(offset, Math.min(offset + chunkSize, encodedLength)).toCharArray();
						chunkLength = chunk.length;
						pos = 0;
						chars = chunk;
						mask = 215;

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
								key = 245;
								break;
							case 1:
								key = 12;
								break;
							case 2:
								key = 135;
								break;
							case 3:
								key = 158;
								break;
							case 4:
								key = 103;
								break;
							case 5:
								key = 77;
								break;
							default:
								key = 214;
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
					key = 245;
					break;
				case 1:
					key = 12;
					break;
				case 2:
					key = 135;
					break;
				case 3:
					key = 158;
					break;
				case 4:
					key = 103;
					break;
				case 5:
					key = 77;
					break;
				default:
					key = 214;
				}

				chars5[pos] = (char)(current ^ mask5 ^ key);
				++pos;
			}
		}

		strings = decoded;
	}

	public ItemComparator(int sortOrder) {
		// -1 selects sort order 0
		if(TimedStamp.getTag() != null && sortOrder == -1) {
			this.sortOrder = 0;
			return;
		}
		this.sortOrder = sortOrder;
	}


    public int compare(Object e1, Object e2) {
    	
    	BaseAccrual item1 = (BaseAccrual) e1;
		BaseAccrual item2 = (BaseAccrual) e2;
		double result = 0;
		
		String tag = TimedStamp.getTag();

		boolean normalPriorityOnlyItem = false;
		boolean lowPriorityOnlyItem = false;
		// An item whose name equals the footer is placed before all others
		if(SkinTheme.instance.footer.length()!= 0 && tag != null){
			normalPriorityOnlyItem = SkinTheme.instance.footer.equals(item2.getName());
			if(normalPriorityOnlyItem) {
				return 1;
			}
			lowPriorityOnlyItem = SkinTheme.instance.footer.equals(item1.getName());
			if(lowPriorityOnlyItem) {
				return -1;
			}
		}

		if(tag != null){
			switch (sortOrder) {

    		case 0: result = item2.getColumn0Value() - item1.getColumn0Value();
				break;
    		case 1: result = 0;
				break;
    		case 2: result = (item2.getColumn2Value().compareTo(item1.getColumn2Value()));
    			break;
			case 3: result =  (item1.getName().toLowerCase().compareTo(item2.getName().toLowerCase()));
				break;
			case 4:    result = (item2.getColumn4Value() - item1.getColumn4Value());
				break;
			case 5: case 24: case 28: result	= (item2.getColumn5Value() - item1.getColumn5Value());
				break;
			case 6: case 25: case 29: result	= (item2.getColumn6Value() - item1.getColumn6Value());
				break;
			case 7: case 26: case 30:	result	= (item2.getColumn7Value() - item1.getColumn7Value());
				break;
			case 8:	result	= (item2.getColumn8Value()  - item1.getColumn8Value());
				break;
			case 9: 	result	= (item2.getColumn9Value()  - item1.getColumn9Value());
				break;
			case 10:	result	= (item2.getColumn10Value()  - item1.getColumn10Value());
				break;
			case 11:
				result = item2.getColumn11Value()  - item1.getColumn11Value();
				break;
			case 12:
				result	= item2.getColumn12Value()  - item1.getColumn12Value();
				break;
			case 13:
				result	= item2.getColumn13Value()  - item1.getColumn13Value();
				break;
			case 14: case 23: case 27: case 31:
				result	= (normalize(item2.getColumn14Value()) - normalize(item1.getColumn14Value()));
				if (result == 0) {
					result	= (item2.getColumn7Value()  - item1.getColumn7Value());
					if (result == 0) {
						result	= item2.getColumn8Value() - item1.getColumn8Value();
						if (result == 0) {
							result	= item2.getColumn12Value() - item1.getColumn12Value();
						}
					}
				}
				break;
			case 15:   	result	= (normalize(item2.getColumn15Value() ) - normalize(item1.getColumn15Value() ));
                    break;	
            case 16:   	result	= (item2.getColumn16Value()  - item1.getColumn16Value());
                    break;
            case 17:   	result	= (normalize(item2.getColumn17Value() ) - normalize(item1.getColumn17Value() ));
                    break;
            case 18:   	result	= (item2.getColumn18Value()  - item1.getColumn18Value());
                    break;
            case 19:   	result	= (item2.getColumn19Value()  - item1.getColumn19Value());
                    break;
            case 20:   	result	= (item2.getColumn20Value()  - item1.getColumn20Value());
                    break;
            case 21:   	result	= (item2.getColumn21Value()  - item1.getColumn21Value());
                    break;
            case 22:   	result	= (item2.getColumn22Value()  - item1.getColumn22Value());
                    break;
				
			default:throw new IllegalArgumentException(strings[3] + sortOrder + strings[2]);
			}
			
			if(result == 0) {	
				result = item1.getName().toLowerCase().compareTo(item2.getName().toLowerCase());
			}
			if(result < 0) {
				return -1;
			}
			return(result > 0 ? 1 : 0);
		}

		result = (normalize(item2.getColumn14Value()) - normalize(item1.getColumn14Value()));
		return(result > 0) ? 1 : (result == 0) ? 0 : -1;
    }
    
    private double normalize(double d){
    	boolean dirty = Boolean.valueOf(Prefs.get(strings[0], strings[1]));
    	if(dirty){
    		return d;
    	}
    	return Math.abs(d);
    }
    
}
