package app.report;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.text.MessageFormat;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

public class ItemListDialog extends BaseDialog
                            implements Observer {

    private JLabel statusLabel;
    private JList itemList;
    private JButton openButton;
    private JButton deleteButton;
    private JButton editButton;
    private JButton closeButton;

    private DefaultListModel listModel;

    // Encoded UI texts and layout constraints, decoded when the class is loaded
    private static final String[] STRINGS;

    static {
        String[] table = new String[15];
        int count = decode(table, 0, "", '\u0005', 223);
        decode(table, count, "", '\t', 159);
        STRINGS = table;
    }

    // Each segment is followed by a character holding the length of the next one
    private static int decode(String[] table, int count, String packed, int firstLength, int seed) {
        int length = firstLength;
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, Math.min(pos + length, packed.length())).toCharArray();
            for (int k = 0; k < chars.length; k++) {
                int key;
                switch (k % 7) {
                    case 0:
                        key = 114;
                        break;
                    case 1:
                        key = 158;
                        break;
                    case 2:
                        key = 217;
                        break;
                    case 3:
                        key = 216;
                        break;
                    case 4:
                        key = 3;
                        break;
                    case 5:
                        key = 231;
                        break;
                    default:
                        key = 182;
                        break;
                }
                chars[k] = (char) (chars[k] ^ (seed ^ key));
            }
            table[count++] = new String(chars).intern();
            pos += length;
            if (pos >= packed.length()) {
                return count;
            }
            length = packed.charAt(pos);
        }
    }

    public ItemListDialog(AppContext owner,
                         boolean modal) throws HeadlessException {
        super(owner, modal);
        this.owner = owner;

        buildComponents();
        AliasIndex.getInstance().addObserver(this);
        pack();
        setLocationRelativeTo(owner);
        setTitle(Messages.getMessage(STRINGS[5]));
        initSelection();
        setModal(true);
        setVisible(true);
    }

    public ItemListDialog(AppContext owner) {
        this(owner, true);
    }

    private void buildComponents() {
        setPreferredSize(new Dimension(400, 400));

        statusLabel = new JLabel(Messages.getMessage(STRINGS[14]));
        EmptyBorder eb = new EmptyBorder(new Insets(5, 5, 5, 5));
        CompoundBorder cb = new CompoundBorder(
                eb, statusLabel.getBorder());
        statusLabel.setBorder(cb);
        add(statusLabel, STRINGS[0]);

        listModel = new DefaultListModel();
        itemList = new JList(listModel);
        itemList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.getViewport().setView(itemList);
        cb = new CompoundBorder(
                eb,
                scrollPane.getBorder());
        scrollPane.setBorder(cb);
        add(scrollPane, STRINGS[3]);

        JPanel controlsPanel = new JPanel(new GridBagLayout());

        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 1;
        c.weighty = 0.0d;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(5, 5, 5, 5);

        openButton = new JButton(Messages.getMessage(STRINGS[11]));
        controlsPanel.add(openButton, c);

        c.gridy = 1;
        deleteButton = new JButton(Messages.getMessage(STRINGS[8]));
        controlsPanel.add(deleteButton, c);

        c.gridy = 2;
        editButton = new JButton(Messages.getMessage(STRINGS[10]));
        controlsPanel.add(editButton, c);

        c.gridy = 3;
        c.weighty = 1.0d;
        c.anchor = GridBagConstraints.SOUTH;
        closeButton = new JButton(Messages.getMessage(STRINGS[2]));
        controlsPanel.add(closeButton, c);

        add(controlsPanel, STRINGS[1]);

        addListeners();
    }

    private void addListeners() {
        closeButton.addActionListener(new WindowCloseListener3(this));
        itemList.addKeyListener(new KeyHandler(this));
        itemList.addMouseListener(new DoubleClickHandler(this));
        itemList.addListSelectionListener(new SelectionEnabler(this));
        editButton.addActionListener(new RefreshActionListener(this));
        openButton.addActionListener(new CloseListener(this));
        deleteButton.addActionListener(new HelpListener(this));
    }

    private void openSelected() {
        String pageName;
        Session2 item;

        if(itemList.isSelectionEmpty()) {
            return;
        }
        Session2 selectedValue = (Session2) itemList.getSelectedValue();
        pageName = selectedValue.getPageName();
        if(pageName != null
                && !(pageName.startsWith("") && "".length() > 0)) {
            item = AliasIndex.getInstance().findPage(pageName);
            if(item != null) {
                if(item instanceof ClockInstrument) {
                    new ConfirmDialog(owner, (ClockInstrument) item);
                    return;
                }
                new TabbedSettingsDialog(owner, item, false);
            }
        } else
            JOptionPane.showMessageDialog(this, Messages.getMessage(STRINGS[6]));
    }

    private void closeDialog() {
        AliasIndex.getInstance().unregister(this);
        dispose();
    }

    protected void deleteSelected() {
        if(itemList.isSelectionEmpty()) return;
        String[] options = new String[2];
        options[0] = Messages.getMessage(STRINGS[9]);
        options[1] = Messages.getMessage(STRINGS[13]);
        Session2 item = (Session2) itemList.getSelectedValue();
        String pageName = item.getPageName();
        if(pageName == null || (pageName.startsWith("") && "".length() > 0)) {
            JOptionPane.showMessageDialog(
                    this,
                    Messages.getMessage(STRINGS[4]));
            return;
        }
        if(pageName.equals(SkinTheme.instance.footer)) {
            JOptionPane.showMessageDialog(this,
                    MessageFormat.format(Messages.getMessage(STRINGS[12]),
                    pageName));
            return;
        }
        int result = JOptionPane.showOptionDialog(
                this,
                Messages.getMessage(STRINGS[7]) == null ? pageName : MessageFormat.format(
                Messages.getMessage(STRINGS[7]),
                pageName),
                "",
                JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE,
                null,
                options[0] == null ? null : options,
                options[1]);
        if(result == JOptionPane.YES_OPTION) {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            AliasIndex.getInstance().removePage(pageName);
            item = (Session2) itemList.getSelectedValue();
        }
        reloadList();
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    private void initSelection() {
        deleteButton.setEnabled(false);
        editButton.setEnabled(false);
        reloadList();
        if(itemList.getModel().getSize() > 0) itemList.setSelectedIndex(0);
        itemList.requestFocus();
    }

    private void reloadList() {
        listModel.removeAllElements();
        List pageNames = AliasIndex.getInstance().listPages(true);
        itemList.setListData(pageNames.toArray());
    }

    public void pruneEntries() {
        if(listModel.getSize() <= 0) return;
        boolean b = false;
        for(int i = 0; i < listModel.getSize(); i++) {
            if(((String) listModel.getElementAt(i)).startsWith("")) {
                b = true;
                break;
            }
        }
        if(!b
                && AliasIndex.getInstance().hasPages()
                && AliasIndex.getInstance().hasSubpages()) {
            return;
        }
        if(!b) {
            return;
        }
        if(AliasIndex.getInstance().hasPages()
                && AliasIndex.getInstance().hasSubpages()) {
            return;
        }
        itemList.remove(AliasIndex.getInstance().getPageCount());
    }

    public void update(Observable o, Object arg) {
        ItemEvent2 ce = (ItemEvent2) arg;
        switch(ce.getType()) {
            case 1:
                reloadList();
                return;
            case 2:
                removeEntry(ce.getSession());
                return;
            default:
                return;
        }
    }

    public void removeEntry(Session2 item) {
        String pageName = item.getPageName();
        listModel.removeElement(pageName);
        pruneEntries();
    }

    public void editSelected() {
        Session2 item = (Session2) itemList.getSelectedValue();
        if(item == null) {
            new TabbedSettingsDialog(owner);
        } else {
            String pageName = item.getPageName();
            if(pageName != null && !(pageName.startsWith("") && "".length() > 0)) {
                new TabbedSettingsDialog(
                        owner,
                        ((Session2)item).getKindId(),
                        null,
                        null,
                        null,
                        true,
                        ((Session2)item).getOptions(),
                        null);
            }
        }
        reloadList();
    }

    // Entry points for the listener classes
    static void requestClose(ItemListDialog dialog) {
        dialog.closeDialog();
    }

    static void requestOpen(ItemListDialog dialog) {
        dialog.openSelected();
    }

    static JButton getDeleteButton(ItemListDialog dialog) {
        return dialog.deleteButton;
    }

    static JButton getEditButton(ItemListDialog dialog) {
        return dialog.editButton;
    }
}
