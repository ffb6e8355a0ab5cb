package app.report;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.commons.lang.StringUtils;

@SuppressWarnings("serial")
public class ReminderDialog extends JDialog implements ActionListener {

    private JButton acceptButton;
    private JButton cancelButton;
    private JCheckBox useDefaultCheckBox;
    private JCheckBox rememberCheckBox;
    private JFrame owner;
    private boolean showDetails;
    private boolean trialMode;
    private boolean accepted;

    private static final String[] strings;

    // Decodes the string table
    static {
        String[] decoded = new String[15];
        int count = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        char partLength = '\u0013';
        int position = -1;
        while (true) {
            position++;
            char[] chars = encoded.substring(position, Math.min(position + partLength, encoded.length())).toCharArray();
            for (int index = 0; index < chars.length; index++) {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 230;
                        break;
                    case 1:
                        key = 14;
                        break;
                    case 2:
                        key = 83;
                        break;
                    case 3:
                        key = 38;
                        break;
                    case 4:
                        key = 54;
                        break;
                    case 5:
                        key = 10;
                        break;
                    default:
                        key = 233;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (110 ^ key));
            }
            decoded[count++] = new String(chars).intern();
            if ((position += partLength) < encodedLength) {
                partLength = encoded.charAt(position);
                continue;
            }
            break;
        }
        String encoded2 = "";
        int encodedLength2 = ""
                .length();
        char partLength2 = '\u000f';
        int position2 = -1;
        while (true) {
            position2++;
            char[] chars = encoded2.substring(position2, Math.min(position2 + partLength2, encoded2.length())).toCharArray();
            for (int index = 0; index < chars.length; index++) {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 230;
                        break;
                    case 1:
                        key = 14;
                        break;
                    case 2:
                        key = 83;
                        break;
                    case 3:
                        key = 38;
                        break;
                    case 4:
                        key = 54;
                        break;
                    case 5:
                        key = 10;
                        break;
                    default:
                        key = 233;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (77 ^ key));
            }
            decoded[count++] = new String(chars).intern();
            if ((position2 += partLength2) < encodedLength2) {
                partLength2 = encoded2.charAt(position2);
                continue;
            }
            break;
        }
        strings = decoded;
    }

    /** Creates the reminder dialog */
    public ReminderDialog(JFrame owner, boolean showDetails, boolean trialMode, boolean modal) {
        super(owner, modal);
        this.owner = owner;
        setTitle(buildTitle());
        // See if the dialog to be shown is to show details
        this.showDetails = showDetails;
        this.trialMode = trialMode;
        buildLayout();
        pack();
        // Display the dialog
        setLocationRelativeTo(owner);
        // Start the watcher thread
        startWatcher();
        setVisible(true);
    }

    /*
     * Starts a background thread running the watcher task
     * for this dialog.
     */
    private void startWatcher() {
        new Thread(new WatcherTask(this)).start();
    }

    /** Generates the title for the reminder dialog */
    private String buildTitle() {
        CalendarRule[] rules = AppContext.getRules();
        String title = SkinTheme.instance.name;
        if (rules != null) {
            if (title != null) {
                return SkinTheme.instance.name + strings[1] + Messages.getMessage(strings[9]);
            }
            title = Messages.getMessage(strings[9]);
        }
        return title;
    }

    /*
     * Lays out the heading, the optional details panel, the
     * check boxes and the command buttons.
     */
    private void buildLayout() {

        BoxLayout layout = new BoxLayout(getContentPane(), BoxLayout.Y_AXIS);
        JPanel pane = null;
        CalendarRule[] rules = AppContext.getRules();
        // Set up the layout of the dialog
        getContentPane().setLayout(layout);
        // Add some white space above everything else
        add(Box.createVerticalStrut(10));
        String text = this.showDetails ? Messages.getMessage(strings[14]) : Messages.getMessage(strings[6]);
        JLabel label = new JLabel(text);
        label.setFont(label.getFont().deriveFont(Font.BOLD));
        label.setAlignmentX(Component.CENTER_ALIGNMENT);
        add(label);
        if (rules != null) {
            if (showDetails) {
                add(buildDetailsPanel());
                if (rules == null) {
                    add(Box.createVerticalStrut(20));
                }
            } else {
                add(Box.createVerticalStrut(20));
            }
        }
        // Add some white space
        add(Box.createVerticalStrut(5));
        // Add the check box panel
        pane = new JPanel();
        pane.setLayout(new BoxLayout(pane, BoxLayout.Y_AXIS));
        pane.setAlignmentX(Component.CENTER_ALIGNMENT);
        rememberCheckBox = new JCheckBox(Messages.getMessage(strings[5]));
        rememberCheckBox.setAlignmentX(Component.CENTER_ALIGNMENT);
        rememberCheckBox.setSelected(Boolean.valueOf(Prefs.get(strings[13],
                                                                    strings[2])));
        pane.add(rememberCheckBox);
        pane.add(Box.createVerticalStrut(5));
        useDefaultCheckBox = new JCheckBox(Messages.getMessage(strings[3]));
        useDefaultCheckBox.setAlignmentX(Component.LEFT_ALIGNMENT);
        boolean checkBoxSelected = Prefs.get(strings[8], Prefs.getDefaultValue()).equals(strings[10]);
        useDefaultCheckBox.setSelected(Boolean.valueOf(rules == null ? checkBoxSelected : !checkBoxSelected));
        pane.add(useDefaultCheckBox);
        add(pane);
        add(Box.createVerticalStrut(20));
        // Now add the command buttons at the bottom
        pane = new JPanel();
        acceptButton = new JButton(Messages.getMessage(strings[12]));
        boolean enable = this.showDetails;
        if (rules != null) {
            enable = enable ? (!trialMode) : false;
        }
        acceptButton.setEnabled(enable);
        pane.add(acceptButton);
        cancelButton = new JButton(Messages.getMessage(strings[0]));
        pane.add(cancelButton);
        add(pane);
        // Now add the listeners
        addListeners();
    }

    /** Adds the listeners to the reminder dialog */
    private void addListeners() {
        // Listen for the accept and cancel buttons
        acceptButton.addActionListener(this);
        cancelButton.addActionListener(this);
        // Now listen for the user dismissing this dialog
        addWindowListener(new ReminderCloseListener(this));
    }

    /** Gets the panel for the detailed reminder */
    private JPanel buildDetailsPanel() {

        JPanel pane = new JPanel();
        pane.setLayout(new BoxLayout(pane, BoxLayout.Y_AXIS));
        pane.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        String text = null;
        if (trialMode) {
            String pattern = Messages.getMessage(strings[7]);
            text = MessageFormat.format(StringUtils.defaultString(pattern), Messages.getMessage(strings[4]));
        } else {
            String pattern = Messages.getMessage(strings[11]);
            text = MessageFormat.format(StringUtils.defaultString(pattern), Messages.getMessage(strings[4]));
        }
        JLabel label = new JLabel(text);
        label.setAlignmentX(Component.CENTER_ALIGNMENT);
        pane.add(label);
        pane.setAlignmentX(Component.CENTER_ALIGNMENT);
        // Now listen for clicks on the label
        label.addMouseListener(new HyperlinkMouseListener2(this));
        return pane;
    }

    /**
     * Invoked when an action occurs.
     */
    public void actionPerformed(ActionEvent ev) {
        CalendarRule[] rules = AppContext.getRules();
        Object source = ev.getSource();
        JButton button = cancelButton;
        if (rules != null) {
            if (source == button) {
                decline();
                if (rules != null) {
                    return;
                }
            }
            button = acceptButton;
        }
        if (source == button) {
            // Tell the updater to get the update
            accept();
        }
    }

    /**
     * The user accepted. Starts the updater when the dialog
     * is not modal, then saves the check boxes and hides
     * the dialog.
     */
    private void accept() {
        CalendarRule[] rules = AppContext.getRules();
        accepted = true;
        if (rules != null) {
            if (!isModal()) {
                Updater.getInstance().startUpdate(owner);
            }
        }
        saveAndHide();
    }

    /**
     * The user declined. Clears the accepted flag, saves the
     * check boxes and hides the dialog.
     */
    private void decline() {
        // Clear this flag
        accepted = false;
        saveAndHide();
    }

    /**
     * Saves the status of the check boxes and then hides
     * the dialog.
     */
    private void saveAndHide() {
        CalendarRule[] rules = AppContext.getRules();
        String key = strings[13];
        String value = String.valueOf(rememberCheckBox.isSelected());
        if (rules != null) {
            Prefs.put(key, value);
            key = strings[8];
            if (rules != null) {
                value = useDefaultCheckBox.isSelected() ? Prefs.getDefaultValue() : strings[10];
            }
        }
        Prefs.put(key, value);
        // Hide this dialog
        setVisible(false);
    }

    /** @return true if the user accepted */
    public boolean isAccepted() {
        return accepted;
    }

    static void callDecline(ReminderDialog dialog) {
        dialog.decline();
    }

    static void callSaveAndHide(ReminderDialog dialog) {
        dialog.saveAndHide();
    }
}
