package app.report;

import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.net.ProxySelector;

import org.apache.commons.lang.StringUtils;

/**
 * The Class ProxyAuthenticator.
 */
public class ProxyAuthenticator extends Authenticator {

    /** The username and password. */
    private String username, password;

    /** The fallback username and password. */
    private String fallbackUsername, fallbackPassword;

    /** The proxy host. */
    private String proxyHost;

    /** The decoded strings. */
    private static final String[] STRINGS;

    static {
        String[] strings = new String[10];
        int count = decode("", '\t', 82, strings, 0);
        decode("", '\t', 135, strings, count);
        STRINGS = strings;
    }

    /**
     * Decodes the length-prefixed segments of a packed string.
     * 
     * @param packed
     *            the packed string
     * @param length
     *            the length of the first segment
     * @param key
     *            the key
     * @param out
     *            the table to fill
     * @param count
     *            the first free index of the table
     * 
     * @return the next free index of the table
     */
    private static int decode(String packed, int length, int key, String[] out, int count) {
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, Math.min(pos + length, packed.length())).toCharArray();
            for (int i = 0; i < chars.length; i++) {
                chars[i] = (char) (chars[i] ^ (key ^ mask(i)));
            }
            out[count++] = new String(chars).intern();
            pos += length;
            if (pos >= packed.length()) {
                return count;
            }
            length = packed.charAt(pos);
        }
    }

    /**
     * Mask for a character position.
     * 
     * @param index
     *            the index
     * 
     * @return the mask
     */
    private static int mask(int index) {
        switch (index % 7) {
        case 0:
            return 77;
        case 1:
            return 4;
        case 2:
            return 251;
        case 3:
            return 247;
        case 4:
            return 183;
        case 5:
            return 179;
        default:
            return 155;
        }
    }

    /**
     * Instantiates a new proxy authenticator.
     * 
     * @param username
     *            the username
     * @param password
     *            the password
     * @param fallbackUsername
     *            the fallback username
     * @param fallbackPassword
     *            the fallback password
     */
    public ProxyAuthenticator(String username, String password,
            String fallbackUsername, String fallbackPassword) {
        this(username, password, fallbackUsername, fallbackPassword, null);
    }

    /**
     * Instantiates a new proxy authenticator.
     * 
     * @param username
     *            the username
     * @param password
     *            the password
     * @param fallbackUsername
     *            the fallback username
     * @param fallbackPassword
     *            the fallback password
     * @param gateway
     *            the gateway
     */
    public ProxyAuthenticator(String username, String password,
            String fallbackUsername, String fallbackPassword, String gateway) {

        this.username = username;
        this.password = password;
        this.fallbackUsername = fallbackUsername;
        this.fallbackPassword = fallbackPassword;
        this.proxyHost = gateway;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.net.Authenticator#getPasswordAuthentication()
     */
    @Override
    protected PasswordAuthentication getPasswordAuthentication() {

        String[] oldConfig = NumberParser2.getConfig();

        System.out.println(STRINGS[5]);

        PasswordAuthentication auth = null;

        String host = proxyHost;
        String user = fallbackUsername;
        String pass = fallbackPassword;

        if (RequestorType.PROXY == getRequestorType()) {

            if (oldConfig == null) {
                if (proxyHost == null) {
                    proxyHost = lookupProxy(getRequestingHost());
                }

                Log.logLine(STRINGS[3]
                        + getRequestingSite() + STRINGS[2]
                        + getRequestingHost() + STRINGS[0] + getRequestingPrompt()
                        + STRINGS[6] + proxyHost
                        + STRINGS[8] + getRequestingScheme() + STRINGS[1]
                        + getRequestorType()
                );
                host = proxyHost;
            }

            if (oldConfig == null && StringUtils.equalsIgnoreCase(host, STRINGS[7])) {
                Log.logLine(STRINGS[4]);
                user = username;
                pass = password;
            } else {
                Log
                        .logLine(oldConfig == null ? STRINGS[9] : host);
                user = fallbackUsername;
                pass = fallbackPassword;
            }

            auth = new PasswordAuthentication(user, pass.toCharArray());
        }

        return auth;
    }

    /**
     * Lookup proxy.
     * 
     * @param string
     *            the string
     * 
     * @return the string
     */
    private String lookupProxy(String string) {

        String[] oldConfig = NumberParser2.getConfig();

        ProxySelector ps = ProxySelector.getDefault();

        if (oldConfig == null) {
            if (!(ps instanceof ProxyRouter)) {
                return STRINGS[7];
            }
        }

        return ((ProxyRouter) ps).findMatchingAddress(string);
    }
}
