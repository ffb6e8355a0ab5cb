/*
 * A HostnameVerifier that hands every check to HttpsURLConnection's default verifier, fetched
 * again on each call. A single instance is created lazily by getInstance, but only while the
 * static enabled flag is true; the static initializer sets that flag. When the flag is false,
 * getInstance returns whatever instance already exists, which may be null.
 */
package app.report;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class DelegatingHostnameVerifier
implements HostnameVerifier {
    private static DelegatingHostnameVerifier instance;
    private static boolean enabled;

    static {
        if (!DelegatingHostnameVerifier.isEnabled()) {
            DelegatingHostnameVerifier.setEnabled(true);
        }
    }

    private DelegatingHostnameVerifier() {
    }

    public static DelegatingHostnameVerifier getInstance() {
        boolean on = DelegatingHostnameVerifier.isEnabled();
        DelegatingHostnameVerifier verifier = instance;
        if (on) {
            if (verifier == null) {
                instance = new DelegatingHostnameVerifier();
            }
            verifier = instance;
        }
        return verifier;
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        // Because the default is read on every call, later changes to the default verifier take
        // effect here.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isDisabled() {
        return !DelegatingHostnameVerifier.isEnabled();
    }
}
