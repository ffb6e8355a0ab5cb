package app.report;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URI;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPSClient;

@SuppressWarnings("Duplicates")
public class FtpUploader {
    private static FTPSClient messages;
    private static FTPClient client;
    private static int port;
    private static String host;

    public static void upload(String file, String username, String password,
                              String urlWithPort, String url, boolean secure) throws IOException {
        if (!secure) uploadPlain(file, username, password, urlWithPort, url);
        else uploadSecure(file, username, password, urlWithPort, url);
    }

    public static void uploadAll(String[] files, String user, String password, String pathWithPort,
                                 String path, boolean secure) throws Exception {
        if (!secure) uploadAllPlain(files, user, password, pathWithPort, path);
        else uploadAllSecure(files, user, password, pathWithPort, path);
    }

    private static void uploadSecure(String file, String username, String password,
                                     String urlWithPort, String url) throws IOException {
        host = parseHost(urlWithPort);
        port = parsePort(urlWithPort);
        messages = createSecureClient();
        connectSecure();
        loginSecure(username, password);
        storeSecure(file, url);
    }

    private static void uploadAllSecure(String[] files, String user, String password,
                                        String hostPort, String url) throws SocketException, IOException, MalformedURLException, UnsupportedEncodingException, NoSuchAlgorithmException, UnrecoverableKeyException, KeyStoreException {
        host = parseHost(hostPort);
        port = parsePort(hostPort);
        messages = createSecureClient();
        connectSecure();
        loginSecure(user, password);
        storeAllSecure(files, url);
    }

    private static void uploadPlain(String file, String username, String password,
                                    String urlWithPort, String url) throws MalformedURLException, UnsupportedEncodingException, IOException {
        host = parseHost(urlWithPort);
        port = parsePort(urlWithPort);
        client = createPlainClient();
        connectPlain();
        loginPlain(username, password);
        String fileName = getFileName(url);
        String path = getDirectory(url);
        InputStream inputStream = new BufferedInputStream(new FileInputStream(file));
        Log.logLine(messages2[6]);
        client.enterLocalPassiveMode();
        client.changeToParentDirectory();
        client.changeWorkingDirectory(path);
        if (client.getReplyCode() != 250) changeDirectories(client, path);
        client.setFileType(FTP.BINARY_FILE_TYPE);
        client.storeFile(fileName, inputStream);
        client.logout();
        client.disconnect();
        Log.logLine(messages2[3]);
    }

    private static void uploadAllPlain(String[] files, String user, String password, String hostPort,
                                       String url) throws IOException {
        String path = getDirectory(url);
        host = parseHost(hostPort);
        port = parsePort(hostPort);
        client = createPlainClient();
        connectPlain();
        loginPlain(user, password);
        client.enterLocalPassiveMode();
        client.changeToParentDirectory();
        client.changeWorkingDirectory(path);
        if (client.getReplyCode() != 250) changeDirectories(client, path);
        Log.logLine(messages2[11]);
        for (String file : files) {
            InputStream inputStream = ResourceStreams.openResource(file);
            client.setFileType(FTP.BINARY_FILE_TYPE);
            client.storeFile(file.substring(file.lastIndexOf("") + 1), inputStream);
            Log.logLine(messages2[1] + file + messages2[10]);
            inputStream.close();
        }
        client.logout();
        client.disconnect();
        Log.logLine(messages2[5]);
    }

    private static void storeSecure(String file, String url) throws IOException {
        String fileName = getFileName(url);
        String path = getDirectory(url);

        InputStream inputStream = new BufferedInputStream(new FileInputStream(file));
        Log.logLine(messages2[6]);

        messages.enterLocalPassiveMode();
        messages.setEnabledSessionCreation(true);
        messages.changeToParentDirectory();
        messages.changeWorkingDirectory(path);
        if (messages.getReplyCode() != 250) changeDirectories(messages, path);
        messages.execPROT("");
        messages.setFileType(FTPSClient.BINARY_FILE_TYPE);
        messages.storeFile(fileName, inputStream);
        messages.logout();
        messages.disconnect();

        Log.logLine(messages2[3]);
    }

    private static void storeAllSecure(String[] files, String url) throws IOException {
        String path = getDirectory(url);

        messages.enterLocalPassiveMode();
        messages.setEnabledSessionCreation(true);
        messages.execPROT("");

        Log.logLine(messages2[11]);

        messages.changeToParentDirectory();
        messages.changeWorkingDirectory(path);
        if (messages.getReplyCode() != 250) changeDirectories(messages, path);

        for (String file : files) {
            InputStream inputStream = ResourceStreams.openResource(file);
            messages.setFileType(FTPSClient.BINARY_FILE_TYPE);
            messages.storeFile(file.substring(file.lastIndexOf("") + 1), inputStream);
            Log.logLine(messages2[1] + file + messages2[10]);
            inputStream.close();
        }
        messages.logout();
        messages.disconnect();

        Log.logLine(messages2[5]);
    }

    private static FTPSClient createSecureClient() throws IOException {
        try {
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(null, null);
            KeyManager km = kmf.getKeyManagers()[0];
            messages = new FTPSClient(messages2[0]);
            messages.setKeyManager(km);
        } catch (Exception ex) {
            throw new IOException(messages2[9]);
        }
        return messages;
    }

    private static void loginSecure(String username, String password) throws IOException {
        if (messages.login(username, password)) return;
        throw new IOException(messages.getReplyString());
    }

    private static void connectSecure() throws SocketException, IOException {
        if (port != -1) messages.connect(host, port);
        else messages.connect(host);
    }

    private static void connectPlain() throws SocketException, IOException {
        if (port != -1) client.connect(host, port);
        else client.connect(host);
    }

    private static void loginPlain(String username, String password) throws IOException {
        try {
            if (client.login(username, password)) return;
            throw new IOException(client.getReplyString());
        } catch (Exception e) {
            throw new IOException(e.getMessage() + StringUtils.defaultString(messages2[7]));
        }
    }

    private static String parseHost(String hostPort) {
        if (hostPort.contains("")) return URI.create("//" + hostPort).getHost();
        return hostPort;
    }

    private static int parsePort(String hostPort) {
        boolean containsPort = hostPort.contains("");
        if (containsPort) return URI.create("//" + hostPort).getPort();
        return -1;
    }

    private static String getFileName(String path) {
        return new File(path).getName();
    }

    private static FTPClient createPlainClient() {
        return client != null ? client : new FTPClient();
    }

    private static String getDirectory(String url) {
        boolean containsDir = url.contains("");
        if (containsDir) return StringUtils.defaultString(new File(url).getParent());
        return "";
    }

    // Once a directory is missing, every deeper one is created without trying to enter it first.
    private static void changeDirectories(FTPClient client, String url) throws IOException {
        boolean exists = true;
        for (String dir : url.split(Pattern.quote(File.separator))) {
            if (dir.equals("")) continue;
            if (exists) exists = client.changeWorkingDirectory(dir);
            if (exists) continue;
            boolean created = client.makeDirectory(dir);
            if (!created) {
                throw new IOException(messages2[8] + dir + messages2[2] + client.getReplyString() + "");
            }
            if (!client.changeWorkingDirectory(dir)) {
                throw new IOException(messages2[4] + dir + messages2[2] + client.getReplyString() + "");
            }
        }
    }

    private static final String[] messages2;

    // Strings are stored as length-prefixed chunks, each XOR-obfuscated.
    static {
        String[] messages = new String[12];
        int index = 0;

        String k1 = "";
        int chunkLength = 3;
        int start = 0;
        while (true) {
            char[] m1 = k1.substring(start, Math.min(start + chunkLength, k1.length())).toCharArray();
            for (int i1 = 0; i1 < m1.length; i1++) {
                m1[i1] = (char) (m1[i1] ^ 137 ^
                        (i1 % 7 == 0 ? 73 :
                                i1 % 7 == 1 ? 197 :
                                        i1 % 7 == 2 ? 39 :
                                                i1 % 7 == 3 ? 246 :
                                                        i1 % 7 == 4 ? 188 :
                                                                i1 % 7 == 5 ? 1 : 236));
            }
            messages[index++] = new String(m1).intern();
            start += chunkLength;
            if (start >= k1.length()) break;
            chunkLength = k1.charAt(start);
            start++;
        }

        String k2 = "";
        chunkLength = 4;
        start = 0;
        while (true) {
            char[] m1 = k2.substring(start, Math.min(start + chunkLength, k2.length())).toCharArray();
            for (int i1 = 0; i1 < m1.length; i1++) {
                m1[i1] = (char) (m1[i1] ^ 212 ^
                        (i1 % 7 == 0 ? 73 :
                                i1 % 7 == 1 ? 197 :
                                        i1 % 7 == 2 ? 39 :
                                                i1 % 7 == 3 ? 246 :
                                                        i1 % 7 == 4 ? 188 :
                                                                i1 % 7 == 5 ? 1 : 236));
            }
            messages[index++] = new String(m1).intern();
            start += chunkLength;
            if (start >= k2.length()) break;
            chunkLength = k2.charAt(start);
            start++;
        }
        messages2 = messages;
    }
}
