package app.report;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketAddress;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import org.apache.commons.lang.StringUtils;

/**
 * The Class ProxyTester.
 */
public class ProxyTester extends Thread implements PropertyChangeListener {

    /** The owner. */
    private ProxyDialog owner;

    /** The dialog. */
    private JDialog dialog;

    /** The cancelled. */
    private volatile boolean cancelled;

    /** The host, port and url. */
    private String host, port, url;

    /** The listeners. */
    private List<Configurable> listeners;

    /** The decoded strings. */
    private static final String[] STRINGS;

    static {
        String[] strings = new String[10];
        int count = decode("", '&', 67, strings, 0);
        decode("", '\u000b', 10, strings, count);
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
            return 41;
        case 1:
            return 188;
        case 2:
            return 98;
        case 3:
            return 92;
        case 4:
            return 171;
        case 5:
            return 16;
        default:
            return 214;
        }
    }

    /**
     * Instantiates a new proxy tester.
     * 
     * @param owner
     *            the owner
     * @param host
     *            the host
     * @param port
     *            the port
     * @param url
     *            the url
     */
    public ProxyTester(ProxyDialog owner, String host, String port, String url) {

        this.host = host;
        this.port = port;
        this.url = url;
        this.owner = owner;

        listeners = new ArrayList<Configurable>();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Thread#run()
     */
    public void run() {

        cancelled = false;

        // a set status ends the test early
        String status = StartUp.getStatus();

        SwingUtilities.invokeLater(new ShowDialogTask(this));

        SocketAddress addr = null;

        try {
            Thread.sleep(1000);

            addr = new InetSocketAddress(host, Integer.valueOf(port));

            Proxy proxy = new Proxy(Proxy.Type.HTTP, (InetSocketAddress) addr);

            URL url2 = new URL(url + STRINGS[9]);

            HttpURLConnection urlConn = (HttpURLConnection) url2
                    .openConnection(proxy);

            InputStream connStream = urlConn.getInputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    connStream));

            for (int i; (i = in.read()) != -1;) {
                Log.logPart((char) i + "");
                if (status != null) {
                    return;
                }
            }
            urlConn.disconnect();
            in.close();

            if (status != null || cancelled) {
                return;
            }

            dialog.dispose();
            showConnected(addr);
        } catch (final Exception ex) {
            if (status != null || cancelled) {
                return;
            }
            Log.logThrowable(ex);
            dialog.dispose();
            showConnectFailure(addr, ex.getMessage());
        } finally {
            notifyListeners();
        }
    }

    /**
     * Show dialog.
     */
    private void showDialog() {
        dialog = createDialog();
        dialog.getContentPane().addPropertyChangeListener(this);
        dialog.addWindowListener(new WindowCloseListener2(this));
        dialog.setVisible(true);
    }

    /**
     * Show connect failure.
     * 
     * @param addr
     *            the addr
     * @param message
     *            the message
     */
    private void showConnectFailure(SocketAddress addr, String message) {

        String msg = MessageFormat.format(StringUtils.defaultString(Messages
                .getMessage(STRINGS[5])), addr, message);

        JOptionPane.showMessageDialog(owner.context, msg, Messages
                .getMessage(STRINGS[3]),
                JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Show connected.
     * 
     * @param addr
     *            the addr
     */
    private void showConnected(SocketAddress addr) {

        String msg = MessageFormat.format(StringUtils.defaultString(Messages
                .getMessage(STRINGS[1])),
                addr);

        JOptionPane.showMessageDialog(owner.context, msg, Messages
                .getMessage(STRINGS[3]),
                JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Creates the dialog.
     * 
     * @return the j dialog
     */
    private JDialog createDialog() {

        JDialog holder = new JDialog(owner.context, Messages
                .getMessage(STRINGS[3]), true);

        JPanel holderPanel = new JPanel(new BorderLayout());

        JLabel msgLabel = new JLabel(Messages
                .getMessage(STRINGS[0]));

        holderPanel.add(msgLabel, STRINGS[4]);

        msgLabel.setBorder(new EmptyBorder(5, 5, 5, 5));

        JProgressBar progressBar = new JProgressBar();
        progressBar.setIndeterminate(true);
        progressBar.setBorder(new EmptyBorder(0, 0, 0, 0));

        holderPanel.add(progressBar, STRINGS[2]);

        Object[] options = new Object[] { StringUtils.defaultString(Messages
                .getMessage(STRINGS[8])) };

        JOptionPane pane = new JOptionPane(holderPanel,
                JOptionPane.WARNING_MESSAGE, JOptionPane.YES_NO_CANCEL_OPTION, null,
                options, options[0]);

        holder.setContentPane(pane);
        holder.pack();

        holder.setLocationRelativeTo(owner);
        return holder;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent
     * )
     */
    public void propertyChange(PropertyChangeEvent event) {

        String prop = event.getPropertyName();

        String status = StartUp.getStatus();

        JOptionPane pane = (JOptionPane) dialog.getContentPane();

        if (status != null || !dialog.isVisible()) {
            return;
        }

        if (event.getSource() == pane) {

            Object val = null;
            if (StringUtils.equals(STRINGS[7], prop)) {
                val = pane.getValue();
            } else {
                if (StringUtils.equals(STRINGS[6], prop)) {
                    val = pane.getValue();
                } else {
                    return;
                }
            }

            if (val == JOptionPane.UNINITIALIZED_VALUE) {
                return;
            }

            cancel();

            pane.setValue(JOptionPane.UNINITIALIZED_VALUE);
        }
    }

    /**
     * Cancel.
     */
    private void cancel() {
        dialog.dispose();
        cancelled = true;

        notifyListeners();
    }

    /**
     * Adds the listener.
     * 
     * @param listener
     *            the listener
     */
    public void addListener(Configurable listener) {
        listeners.add(listener);
    }

    /**
     * Notify listeners.
     */
    private void notifyListeners() {

        String status = StartUp.getStatus();

        for (Configurable listener : listeners) {
            listener.testFinished();

            if (status != null) {
                return;
            }
        }
    }

    static void showDialog(ProxyTester tester) {
        tester.showDialog();
    }

    static void cancel(ProxyTester tester) {
        tester.cancel();
    }
}
