package app.report;

public class PageLinkRule extends TimedEntity{

	private static final String[] strings;
	public static KeyValue2[] links;
	static {
		// Descifra la tabla de cadenas, guardada en bloques con prefijo de longitud
		String[] decoded = new String[11];
		int count = 0;
		String packed = "".intern();
		int packedLength = packed.length();
		char chunkLength = 2;
		int pos = -1;
		
		 Object chunk = null; Object piece = null;
A0:while (true) {
 	pos++;
	piece = packed.substring(pos, Math.min(pos + chunkLength, packed.length()));
	chunk = ((String) piece).toCharArray(); 
	int length = ((char [] ) chunk).length;
	int key = 23;
	for(int j = 0; j < length;  j ++) {
		{
			char [] x = (char []) chunk;
			int y = key;
			int ix = j;
  			x[ix] = (char) (((int) x[ix] ) ^  ( y ^  (( ix % 7 ) ==  0 ? 181 : ( (ix % 7) == 1 ? 178 : ( (ix % 7)== 2 ?  15 : ( (ix % 7) == 3 ?  227 : ( (ix % 7) == 4 ?  167 : ( (ix % 7) == 5 ?  110 : 205 ) ) ) ) ) )) );
 		}
	}
	chunk =  (String) new String ( (char [] ) chunk);
	chunk =  (String) ((String) chunk).intern();
	decoded[count++] = (String) chunk;
	pos = pos + chunkLength;
    if (pos >= packedLength) {
        break A0;
	}
  	chunkLength = packed.charAt (pos);	
		}
packed = "".intern();
packedLength = packed.length();
chunkLength = 7;
pos = -1;
	
		 chunk = null; piece = null;
A0:while (true) {
 	pos++;
	piece = packed.substring(pos, Math.min(pos + chunkLength, packed.length()));
	chunk = ((String) piece).toCharArray(); 
	int length = ((char [] ) chunk).length;
	int key = 222;
	for(int j = 0; j < length;  j ++) {
		{
			char [] x = (char []) chunk;
			int y = key;
			int ix = j;
  			x[ix] = (char) (((int) x[ix] ) ^  ( y ^  (( ix % 7 ) ==  0 ? 181 : ( (ix % 7) == 1 ? 178 : ( (ix % 7)== 2 ?  15 : ( (ix % 7) == 3 ?  227 : ( (ix % 7) == 4 ?  167 : ( (ix % 7) == 5 ?  110 : 205 ) ) ) ) ) )) );
 		}
	}
	chunk =  (String) new String ( (char [] ) chunk);
	chunk =  (String) ((String) chunk).intern();
	decoded[count++] = (String) chunk;
	pos = pos + chunkLength;
    if (pos >= packedLength) {
        break A0;
	}
  	chunkLength = packed.charAt (pos);	
		}
	strings = decoded;
	
		links = new KeyValue2[] 
				{ new KeyValue2(	 		 		 strings[0],  strings[3])   };
	}

	public PageLinkRule() {
		super(strings[7]);
		setOptions(strings[9],links);
		setLogin(strings[10], strings[1], strings[2]);
		setCategory(strings[10]);
		setFlags((short) 2,(short) 1024 );
		setDescription(strings[5]);
	}
	
	/**
	 * Fija como destino la clave del primer enlace
	 */
	@Override
	public void applyDefaults(){
		setCode(links[0].getKey());
		super.applyDefaults();
	}
	
	@Override
	public boolean process(UrlResource node, DateRange2 range) throws Exception {
		return processRows(range, node);
	}
	
	@Override
	protected boolean processRows(DateRange2 range, UrlResource parentNode) throws Exception {
		range.start = Flag.startDate;
		String[][] chunkNodes=parentNode.getTable(0,0,
				strings[8] );
		for (int i = 1; i < 4; i++) {
			Key arrived = Key.parse((strings[4]+chunkNodes[2][i]), strings[6]);
			Key end = arrived.endOfMonth();
			DateRange2 chunk = new DateRange2(arrived,end);
			if(chunk.contains(TimeZoneCache.forZone(getTimeZone()))){
				chunk.end =  TimeZoneCache.forZone(getTimeZone());
			}
			if(range.encloses(chunk)&& accepts(chunk)){
				Attributes attrs=new Attributes();
				String cell =  StringUtils2.removeAll(chunkNodes[8][i]," ");
				attrs.slot2=attrs.slot2+parser.parseInt(cell);
				cell=chunkNodes[12][i];
				attrs.weight+=parser.parse(cell);
				record(chunk,attrs);
			}
		}
		return true;
	}
	
	/**
	 * Rechaza los rangos que empiezan antes de la clave actual desplazada;
	 * si no, decide la regla por defecto
	 */
	@Override
	public boolean accepts(DateRange2 range) {
		return range.start.isBefore(TimeZoneCache.forZone(getTimeZone()).shiftByDate(0,-2, 0)) ?  
			false
			:
			/*  RULE DEFAULT  */
			super.accepts(range);
	}

}
