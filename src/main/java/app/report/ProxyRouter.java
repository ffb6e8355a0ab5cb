package app.report;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class ProxyRouter extends ProxySelector {
	private ProxySelector fallback;
	private List<Proxy> directProxies;
	private List<Proxy> schemeProxies;
	private List<Proxy> otherProxies;

	private static final String[] decodedStrings;
	static {
		int[] mask = {64, 87, 140, 138, 119, 155, 150};
		String[] decoded = new String[16];
		int count = 0;
		String packed = "";
		int len = packed.length();
		int chunk = '\r';
		int pos = -1;
		// Each chunk is preceded by its length; the first length is fixed
		while (true) {
			pos++;
			char[] decipher_c = packed.substring(pos, Math.min(pos + chunk, len)).toCharArray();
			for (int j = 0; j < decipher_c.length; j++) {
				decipher_c[j] ^= 171 ^ mask[j % 7];
			}
			decoded[count++] = new String(decipher_c).intern();
			if ((pos += chunk) < len) {
				chunk = packed.charAt(pos);
				continue;
			}
			break;
		}
		packed = "";
		len = packed.length();
		chunk = '\u0006';
		pos = -1;
		while (true) {
			pos++;
			char[] decipher_c = packed.substring(pos, Math.min(pos + chunk, len)).toCharArray();
			for (int m = 0; m < decipher_c.length; m++) {
				decipher_c[m] ^= 66 ^ mask[m % 7];
			}
			decoded[count++] = new String(decipher_c).intern();
			if ((pos += chunk) < len) {
				chunk = packed.charAt(pos);
				continue;
			}
			break;
		}

		decodedStrings = decoded;
	}

	public ProxyRouter(ProxySelector fallback) {
		this.fallback = fallback;
		directProxies = buildDirectProxies();
		schemeProxies = loadProxies(decodedStrings[11]);
		otherProxies = loadProxies(decodedStrings[3]);
	}

	/**
	 * Returns a single-element list with the proxy configured under the given prefix.
	 */
	private List<Proxy> loadProxies(String proxyPrefPrefix) {
		List<Proxy> result = null;

		Proxy proxy = parseProxy(proxyPrefPrefix);

		if (proxy != null) {
			result = Arrays.asList(new Proxy[] { proxy });
		}

		return result;
	}
	
	/**
	 * Called when a proxy connection attempt fails.
	 */
	@Override
	public void connectFailed (URI uri, SocketAddress sa, IOException ex) {
		Log.logLine(decodedStrings[13] + uri.getScheme() + decodedStrings[6] + sa + decodedStrings[5] + ex.getMessage());
	}
	
	/**
	 * Called when a network connection is being initiated.
	 *
	 * @see java.net.ProxySelector#select(URI)
	 */
	@Override
	public List<Proxy> select(URI uri) {
		Log.logLine(decodedStrings[7] + uri);
		//
		// hosts containing the marker string get the direct list
		//
		boolean noProxies = (uri != null );	
		if(noProxies){
			String host = uri.getHost();
			noProxies = !StringUtils.contains(host, decodedStrings[12]);
		}
		if (uri == null) {
			return null;
		}

		return !noProxies ? directProxies : (uri.getScheme().equals(decodedStrings[11] ) ? schemeProxies : otherProxies) ;
	}

	/**
	 * Builds a list holding no proxy first, then the proxy configured under the second prefix.
	 */
	private List<Proxy> buildDirectProxies() {
		List<Proxy> proxies = new ArrayList<Proxy> ();

		proxies.add(Proxy.NO_PROXY);
		proxies.add(parseProxy(decodedStrings[3]));
		
		return proxies;
	}

	/**
	 * Parses a host/port proxy setting from Prefs under the given prefix; an empty host means no proxy.
	 */
	private Proxy parseProxy(String proxyPrefPrefix) {
		Proxy		proxy;
		int			port;
		
		String s		= Prefs.get(proxyPrefPrefix + decodedStrings[9], "");
		if (s == null || s.equals("")) {
			Log.logLine(decodedStrings[15] + proxyPrefPrefix + decodedStrings[10]);
			return Proxy.NO_PROXY;
		}

		try {
			//
			// We have a plain proxy
			//
			port		= Integer.valueOf(Prefs.get(proxyPrefPrefix + decodedStrings[4] , decodedStrings[1] ));
			proxy		= Proxy.NO_PROXY;
		}catch(Exception ex) {
			Log.logLine(decodedStrings[8] + ex.getMessage());
			return Proxy.NO_PROXY;
		}
		try {
			SocketAddress sa	= new InetSocketAddress(s, port);
			proxy	= new Proxy(Proxy.Type.HTTP, sa);
		}catch(Exception ex) {
			Log.logLine(decodedStrings[2] + ex.getMessage());
		}
		Log.logLine(decodedStrings[0] + proxy + decodedStrings[14] + proxyPrefPrefix);

		return proxy;
	}

	/**
	 * Returns the prefix whose proxy address contains the given text; falls back to the first prefix.
	 */
	public String findMatchingAddress(String message) {
		if (schemeProxies != null) {
			for(Iterator<Proxy> i = schemeProxies.iterator() ; i.hasNext(); ) {
				Proxy proxy = i.next();
				SocketAddress addr;
				if(proxy != null && (addr = proxy.address() ) != null &&
				   addr.toString().indexOf(message) != -1 ) {
					return decodedStrings[11];
				}
			}
		}
		if (otherProxies == null) {
			return decodedStrings[11];
		}
		for(Iterator<Proxy> i = otherProxies.iterator() ; i.hasNext(); ) {
			Proxy proxy = i.next();
			SocketAddress addr;
			if(proxy != null && (addr = proxy.address() ) != null &&
			   addr.toString().indexOf(message) != -1 ) {
				return decodedStrings[3];
			}
		}
		return decodedStrings[11];
	}
}
