/*
 * URL stream handler that gives no URLConnection, so any URL built on it yields no connection
 * object when opened.
 */
package app.report;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class NullUrlHandler extends URLStreamHandler {

	public NullUrlHandler (){
	}
	
	//
	// Always returns null
	//
    @Override
    protected URLConnection openConnection(URL u) throws IOException {
    	return null;
    }
}
