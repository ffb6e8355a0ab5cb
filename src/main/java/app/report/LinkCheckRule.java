package app.report;

/**
 * Regla que recorre hacia atrás las claves de un rango y genera
 * los nodos de cada clave aceptada.
 */
public class LinkCheckRule extends TimedEntity{
	private static final String[] strings;
	private static final short[] flags;
	private static final String[] names;
	private static final String[] types;
	private static final String[] labels;
	static {
		// Descifra la tabla de cadenas, guardada en bloques con prefijo de longitud
		String[] decoded = new String[12];
		int count = 0;
		String packed = "".intern();
		int packedLength = packed.length();
		char chunkLength = 47;
		int pos = -1;
		
		 Object chunk = null; Object piece = null;
A0:while (true) {
 	pos++;
	piece = packed.substring(pos, Math.min(pos + chunkLength, packed.length()));
	chunk = ((String) piece).toCharArray(); 
	int length = ((char [] ) chunk).length;
	int key = 155;
	for(int j = 0; j < length;  j ++) {
		{
			char [] x = (char []) chunk;
			int y = key;
			int ix = j;
  			x[ix] = (char) (((int) x[ix] ) ^  ( y ^  (( ix % 7 ) ==  0 ? 255 : ( (ix % 7) == 1 ? 162 : ( (ix % 7)== 2 ?  26 : ( (ix % 7) == 3 ?  59 : ( (ix % 7) == 4 ?  164 : ( (ix % 7) == 5 ?  166 : 79 ) ) ) ) ) )) );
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
chunkLength = 38;
pos = -1;
	
		 chunk = null; piece = null;
A0:while (true) {
 	pos++;
	piece = packed.substring(pos, Math.min(pos + chunkLength, packed.length()));
	chunk = ((String) piece).toCharArray(); 
	int length = ((char [] ) chunk).length;
	int key = 178;
	for(int j = 0; j < length;  j ++) {
		{
			char [] x = (char []) chunk;
			int y = key;
			int ix = j;
  			x[ix] = (char) (((int) x[ix] ) ^  ( y ^  (( ix % 7 ) ==  0 ? 255 : ( (ix % 7) == 1 ? 162 : ( (ix % 7)== 2 ?  26 : ( (ix % 7) == 3 ?  59 : ( (ix % 7) == 4 ?  164 : ( (ix % 7) == 5 ?  166 : 79 ) ) ) ) ) )) );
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
	
		short[] noFlags = new short[] {  };
		flags= noFlags;
		names= new String[] { strings[ 9]  };
		types= new String[] { strings[ 7]  };
		labels= new String[] { strings[ 2]  };
	}
	
	public LinkCheckRule() {
		super(strings[11]);
		setLogin(strings[10], strings[8], strings[6]  );
		setCategory(strings[0]);
		setColumns(names,types,labels);
		setTable(0,0,(strings[4]),(strings[3]));
		setFlags(flags);
		setDescription(strings[1]);
	}
	
	@Override
	public boolean process(UrlResource node, DateRange2 interval)  throws Exception {
		Key iterator = interval.end;
		while (iterator.isOnOrAfter(interval.start)) {
			if(accepts(iterator)){
				ItemSync.pause();
				UrlResource[] nodes = new UrlResource[1];
				if(iterator.equals(TimeZoneCache.forZone(getTimeZone()))){
					nodes[0] = fetchNode();
				}else nodes[0] = submit(bindings[0],new DateRange2(iterator),names,types,labels);
				if(Config2.debug){CalendarRule.dump(nodes[0],this,"");}
				accumulateStats(iterator,nodes);
			}
			iterator = iterator.previous();
		}
		return true;
	}
	
	/**
	 * Acepta la clave anterior a la actual; si no, delega en el padre
	 */
	@Override
	public boolean accepts(Key node){
		return node.equals(TimeZoneCache.forZone(getTimeZone()).previous()) ? true : super.accepts(node);
	}
	
	/**
	 * Obtiene el nodo de la clave actual desde la fábrica de nodos
	 */
	private UrlResource fetchNode() throws Exception {
		UrlResource newNode = getFetcher().fetch(strings[5]);
		return newNode;
	}
	
}
