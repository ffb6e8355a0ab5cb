package app.report;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;

public class ItemListDialog2 extends JDialog {
    private static final long serialVersionUID = 25322586145487787L;

    private static final String[] strings;

    // Decodes the string table
    static {
        String[] decoded = new String[10];
        int count = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        char partLength = '\u000e';
        int position = -1;
        while (true) {
            position++;
            char[] chars = encoded.substring(position, position + partLength).toCharArray();
            for (int index = 0; index < chars.length; index++) {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 130;
                        break;
                    case 1:
                        key = 222;
                        break;
                    case 2:
                        key = 115;
                        break;
                    case 3:
                        key = 23;
                        break;
                    case 4:
                        key = 124;
                        break;
                    case 5:
                        key = 157;
                        break;
                    default:
                        key = 28;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (19 ^ key));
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
        char partLength2 = '\u0011';
        int position2 = -1;
        while (true) {
            position2++;
            char[] chars = encoded2.substring(position2, position2 + partLength2).toCharArray();
            for (int index = 0; index < chars.length; index++) {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 130;
                        break;
                    case 1:
                        key = 222;
                        break;
                    case 2:
                        key = 115;
                        break;
                    case 3:
                        key = 23;
                        break;
                    case 4:
                        key = 124;
                        break;
                    case 5:
                        key = 157;
                        break;
                    default:
                        key = 28;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (93 ^ key));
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

    private JFrame owner;

    private String message;
    private ToggleButton[] items;
    private SelectionGroup handler;
    private JList itemList;
    private ListCellRenderer cellRenderer;
    private boolean extraEnabled;

    /**
     * Creates this dialog from the data provided the user to select
     * from.
     *
     * @param owner the owner of this list dialog
     * @param handler the handle to the selection group
     * @param items the items to select from
     * @param message the message to display in this dialog
     * @param extraEnabled whether the additional selection buttons are shown
     */
    public ItemListDialog2(JFrame owner,
                           SelectionGroup handler,
                           ToggleButton[] items,
                           String message,
                           boolean extraEnabled) {
        super(owner, true);
        this.owner = owner;
        this.handler = handler;
        this.items = items;
        this.message = message;
        this.extraEnabled = extraEnabled;
        setTitle(Messages.getMessage(message + strings[1]));
    }

    /**
     * This will display this dialog and block the caller while the
     * dialog is being displayed.
     */
    public void display() {
        // Stack the panels from top to bottom as follows:
        // message
        // list of items
        // buttons
        layoutPanels();
        pack();
        // Display it
        setLocationRelativeTo(owner);
        setVisible(true);
    }

    /**
     * Does the layout of the different GUI widget panels. The
     * ordering of the panels are: message, list of items, buttons.
     */
    private void layoutPanels() {
        // Add the message panel
        JPanel pnlMessage = buildMessagePanel();
        getContentPane().add(pnlMessage, strings[4]);
        // Add the panel that contains the items to choose
        JPanel pnlItems = buildListPanel();
        getContentPane().add(pnlItems, strings[9]);
        // Add the button panel
        JPanel pnlButtons = buildButtonPanel();
        getContentPane().add(pnlButtons, strings[5]);
    }

    /**
     * Creates the message panel where the message object is displayed.
     *
     * @return the message panel with the message added to it
     */
    private JPanel buildMessagePanel() {
        // Add the message to the display pane
        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createEtchedBorder());
        JTextArea lblHash = new JTextArea(Messages.getMessage(message + strings[3]));
        panel.add(lblHash);
        Color background = panel.getBackground();
        lblHash.setBackground(background);
        lblHash.setEditable(false);
        lblHash.setSelectedTextColor(Color.BLACK);
        lblHash.setSelectionColor(background);
        lblHash.setAlignmentX(Component.LEFT_ALIGNMENT);
        lblHash.setFont(new Font(strings[2], Font.PLAIN, 12));
        // Set the alignment
        FlowLayout layout = new FlowLayout();
        panel.setLayout(layout);
        layout.setAlignment(FlowLayout.LEFT);
        return panel;
    }

    /**
     * Creates the list panel that holds the list of items.
     *
     * @return the populated list panel
     */
    private JPanel buildListPanel() {
        String title = BasePanel.getSharedTitle();
        // Create the list
        itemList = new JList(items);
        if (title == null) {
            if (null != cellRenderer) {
                itemList.setCellRenderer(cellRenderer);
            }
            itemList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            // Add the mouse action to toggle the list item
            itemList.addMouseListener(new ListToggleListener(this));
        }
        JPanel panel = new JPanel(new GridBagLayout());
        panel.add(itemList,
                  new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                                         GridBagConstraints.WEST, GridBagConstraints.BOTH,
                                         new Insets(1, 1, 1, 1), 0, 0));
        panel.setBorder(BorderFactory.createEtchedBorder());
        return panel;
    }

    /**
     * Performs the layout for the button panel below the list of items
     * to be selected.
     *
     * @return the button panel
     */
    private JPanel buildButtonPanel() {
        // Now the command buttons are at the bottom
        GridLayout layout = new GridLayout(1, 0);
        String title = BasePanel.getSharedTitle();
        JPanel panel = new JPanel(layout);
        panel.setBorder(BorderFactory.createEtchedBorder());
        JButton btnOk = createButton(Messages.getMessage(strings[7]));
        btnOk.addActionListener(new SelectButtonListener(this));
        panel.add(btnOk);
        JButton btnCancel = createButton(Messages.getMessage(strings[8]));
        btnCancel.addActionListener(new CancelButtonListener(this));
        // In shared mode only the first button is shown
        if (title != null) {
            return panel;
        }
        panel.add(btnCancel);
        if (hasExtraButtons()) {
            // Both selection buttons share one listener
            ActionListener handler = new SelectAllListener(this);
            JButton btnSelectAll = createButton(Messages.getMessage(strings[0]));
            btnSelectAll.addActionListener(handler);
            panel.add(btnSelectAll);
            JButton btnDeselectAll = createButton(Messages.getMessage(strings[6]));
            btnDeselectAll.addActionListener(handler);
            panel.add(btnDeselectAll);
        }
        return panel;
    }

    /**
     * Tells whether the additional selection buttons are shown.
     *
     * @return <code>true</code> if the additional buttons are to be displayed
     */
    private boolean hasExtraButtons() {
        return extraEnabled;
    }

    /**
     * A convenience helper that creates buttons the same way.
     *
     * @param text the button text label
     * @return the button that was created
     */
    private JButton createButton(String text) {
        JButton btnCancel = new JButton(text);
        btnCancel.setAlignmentX(Component.CENTER_ALIGNMENT);
        return btnCancel;
    }

    /**
     * Returns the handle to the selection group
     *
     * @return the handle to the selection group
     */
    static SelectionGroup getHandler(ItemListDialog2 dialog) {
        return dialog.handler;
    }

    /**
     * Returns the handle to the list of items being shown
     *
     * @return the handle to the list of items
     */
    static JList getList(ItemListDialog2 dialog) {
        return dialog.itemList;
    }

    /**
     * Sets the cell renderer for this item list.
     *
     * @param renderer The cell renderer to set/use.
     */
    public void setCellRenderer(ListCellRenderer renderer) {
        this.cellRenderer = renderer;
    }
}
