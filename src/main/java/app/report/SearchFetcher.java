package app.report;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.util.Date;

public class SearchFetcher extends TimedEntity {

	/*
	 * Instance variables
	 */
	private String token;
	private boolean allowEmpty;
	private String requiredText;
	private static final String[] constants;

	/*
	 * Descifrado de las cadenas constantes.
	 */
	static {
		String[] decoded = new String[32];
		int count = unpack("", 153, decoded, 0);
		unpack("", 51, decoded, count);
		constants = decoded;
	}

	/**
	 ** Descifra una cadena empaquetada: cada trozo va precedido de su
	 ** longitud, salvo el primero, que mide 8.
	 **/
	private static int unpack(String packed, int seed, String[] out, int count) {
		int length = packed.length();
		char chunk = '\b';
		int pos = -1;
		while (true) {
			pos++;
			chunk = (char) Math.min(chunk, length - pos);
			char[] chars = packed.substring(pos, pos + chunk).toCharArray();
			for (int k = 0; k < chars.length; k++) {
				chars[k] = (char) (chars[k] ^ (seed ^ keyAt(k)));
			}
			out[count++] = new String(chars).intern();
			if ((pos += chunk) < length) {
				chunk = packed.charAt(pos);
			} else {
				return count;
			}
		}
	}

	private static int keyAt(int index) {
		switch (index % 7) {
		case 0:
			return 179;
		case 1:
			return 158;
		case 2:
			return 57;
		case 3:
			return 246;
		case 4:
			return 114;
		case 5:
			return 232;
		default:
			return 160;
		}
	}

	/*
	 * Constructors
	 */
  public SearchFetcher() {
	  super(constants[14]);
	  setLogin(constants[1], constants[30], constants[0]);
	  getListeners().add(new Listener5(this));
	  setDescription(constants[18]);
	  addField(constants[9], constants[31]);
    setColumnTypes(constants[2], new short[] {});
    setFlags((short) 2, (short) 8, (short) 1024);
	  setCategory(constants[7]);
  }

	/*
	 * Overriden methods
	 */
  @Override
  public boolean process(UrlResource form, DateRange2 period) throws Exception {

		UrlResource page;
		Attributes data;

		/**
		 ** Recuperamos el token.
		 **/
		token = form.findAttribute(constants[4]).findPropertyValue(constants[4]);

		/**
		 ** Recorremos los periodos
		 **/
		Key key = period.end;
    while (key.isOnOrAfter(period.start)) {
			if (accepts(key)) {

				data = new Attributes();

				/**
				 ** Obtenemos la respuesta de la petición
				 **/
				page = fetchResponse(key);

				/**
				 ** Almacenamos los datos obtenidos.
				 **/
				tallyPage(page, data);
				record(key, data);
			}
			key = key.previous();
		}

		/**
		 ** Finalización.
		 **/
		return true;
	}

	/*
	 * Instance methods
	 */
	private UrlResource fetchResponse(Key period)
			throws UnsupportedEncodingException, Exception {

		StringBuilder url;
		UrlResource xmlForm;
		UrlResource response;
		UrlResource dummy;
		String id;
		String sid;
		String hash;
		int limit;
		int attempt;

		/**
		 ** Datos necesarios.
		 **/
		id = period.format(constants[27]);

		/**
		 ** Paramos un ratito.
		 */
		ItemSync.pause();

		/**
		 ** Primera petición
		 */
		getFetcher().fetch(constants[15]);

		/**
		 ** Paramos un ratito.
		 */
		ItemSync.pause();

		/**
		 ** Petición con el token
		 */
		url = new StringBuilder();
		url.append(constants[12]);
		url.append(id);
		url.append(constants[8]);
		url.append(id);
		url.append(constants[19]);
		url.append(token);
		xmlForm = getFetcher().fetch(url.toString());
		if (Config2.debug) {
			CalendarRule.dump(xmlForm, this,
					constants[5]);
		}

		/**
		 ** Añadimos una cabecera.
		 */
		getFetcher().putHeader(constants[24],
				constants[13]);

		/**
		 ** Paramos un ratito.
		 */
		ItemSync.pause();

		/**
		 ** Obtenemos el identificador
		 */
		response = getFetcher().fetch(constants[25],
				xmlForm);
		if (Config2.debug) {
			CalendarRule.dump(response, this,
					constants[29]);
		}
		sid = StringUtils2.removeAll(StringUtils2.substringBetween(
				response.getText(), "", ""), "");

		/**
		 ** Reintentamos hasta obtener el valor, con esperas crecientes
		 */
		hash = "";
		limit = 10;
		while (limit > 0) {

			if (!hash.equals("")) {
				break;
			}

			/**
			 ** Paramos un ratito.
			 */
			limit--;
			attempt = 10 - limit;
			ItemSync.pauseMillis(5000 * attempt);

			dummy = getFetcher().fetch(constants[22]
					+ StringUtils2.removeAll(sid,
							""), xmlForm);
			if (Config2.debug) {
				CalendarRule.dump(dummy, this,
						constants[10] + attempt);
			}

			hash = StringUtils2.removeAll(
					StringUtils2.substringBetween(dummy.getText(), "",
							""), "");
		}

		/**
		 ** Paramos un ratito.
		 */
		getFetcher().clearHeaders();
		ItemSync.pause();

		/**
		 ** Obtenemos la lista
		 */
		url = new StringBuilder();
		url.append(constants[26]);
		url.append(id);
		url.append(constants[8]);
		url.append(id);
		url.append(constants[16]);
		url.append(token);
		url.append(constants[23]);
		url.append(URLEncoder.encode(StringUtils2.removeAll(hash,
				""), constants[6]));
		url.append(constants[11]);
		url.append(new Date().getTime());
		dummy = getFetcher().fetch(url.toString(),
				xmlForm);
		if (Config2.debug) {
			CalendarRule.dump(dummy, this,
					constants[3]);
		}

		/**
		 ** Devolvemos la respuesta
		 */
		return dummy;
	}

	private boolean isValidRecord(String[] data) {

		int size;

		/**
		 ** Comprobamos si hay datos
		 */
		if (null == data) {
			return false;
		}

		/**
		 ** Se esperan 11 campos con el último a cero.
		 */
		size = data.length;
		if (size != 11) {
			return false;
		}

		/**
		 ** Devolvemos el resultado.
		 */
		return NumberParser2.parseDouble(data[10]) == 0;
	}

	@Override
	protected boolean tallyPage(UrlResource page, Attributes data)
			throws Exception {

		String lines[];

		/**
		 ** Obtenemos los datos de la página
		 **/
		lines = Parser.fields(page);

		/**
		 ** Guardamos los datos obtenidos en la page.
		 **/
		if (lines != null) {

			if (!isValidRecord(lines)) {
				throw new Exception(constants[28]);
			}

			/**
			 ** Normalizamos los campos
			 */
			lines = filterArgs(null, lines);

			/**
			 ** Almacenamos
			 */
			fill(data, lines);
			return true;
		}

		/**
		 ** Sin datos: comprobamos el contenido de la página.
		 **/
		if (this.allowEmpty) {
			return true;
		}
		if (requiredText == null) {
			if (Config2.debug) {
				try {
					page.saveToFile(
							FileUtils.sanitizeFileName(getName())
									+ constants[20]);
				} catch (Throwable e) {
					Log.logThrowable(e);
				}
			}
			throw new RuntimeException(getName()
					+ constants[17]);
		}
		if (!page.contains(requiredText)) {
			if (Config2.debug) {
				try {
					page.saveToFile(
							FileUtils.sanitizeFileName(getName())
									+ constants[20]);
				} catch (Throwable e) {
					Log.logThrowable(e);
				}
			}
			throw new RuntimeException(getName()
					+ constants[21]);
		}

		/**
		 ** Devolvemos el resultado.
		 **/
		return true;
	}

	@Override
	protected String[] filterArgs(DateRange2 date,
			String[] data) {

		/**
		 ** Quitamos los espacios a partir del cuarto campo.
		 */
		for (int k = 3; k < data.length; k++) {
			data[k] = StringUtils2.removeAll(data[k], " ");
		}

		/**
		 ** Normalizamos las cadenas.
		 **/
		try {
			data[7] = TextNormalizer.normalize(data[7]);
			data[8] = TextNormalizer.normalize(data[8]);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		/**
		 ** Terminamos.
		 **/
		return data;
	}
}
