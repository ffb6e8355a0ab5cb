package app.report;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * GUI component for choosing an entry and its options.
 */
public class SelectionPanel2 extends BasePanel {
    private JLabel typeLabel;
    private JComboBox typeCombo;
    private JLabel itemLabel;
    private JComboBox itemCombo;
    private JLabel textLabel;
    private JTextField textField;
    private JLabel extraLabel;
    private JComboBox extraCombo;
    private boolean locked;
    private List<Handler2> listeners;
    private JDialog dialog;
    private JPanel sizeReference;

    public SelectionPanel2(Session2 page) {
        super(page);
        onClose();
        onOpen();
    }

    public SelectionPanel2(Session2 page, JPanel sizeReference) {
        this(page);
        this.sizeReference = sizeReference;
    }

    @Override
    public void onClose() {
        setTitle(labels[10]);
        setBorder(BorderFactory.createTitledBorder(Messages.getMessage(labels[3])));

        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());

        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.insets = new Insets(5, 5, 0, 5);
        constraints.anchor = GridBagConstraints.WEST;

        typeLabel = new JLabel(Messages.getMessage(labels[2]));
        panel.add(typeLabel, constraints);

        constraints.gridx = 1;
        constraints.gridy = 0;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        constraints.fill = GridBagConstraints.HORIZONTAL;

        typeCombo = new JComboBox(typeNames);
        typeCombo.setPreferredSize(new Dimension(240, typeCombo.getPreferredSize().height));
        panel.add(typeCombo, constraints);

        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.weightx = 0.0;
        constraints.fill = GridBagConstraints.NONE;

        itemLabel = new JLabel(Messages.getMessage(labels[4]));
        panel.add(itemLabel, constraints);

        constraints.gridx = 1;
        constraints.gridy = 1;
        constraints.weightx = 0.0;
        constraints.fill = GridBagConstraints.HORIZONTAL;

        itemCombo = new JComboBox();
        itemCombo.setPreferredSize(new Dimension(240, itemCombo.getPreferredSize().height));
        panel.add(itemCombo, constraints);

        constraints.gridx = 0;
        constraints.gridy = 2;
        constraints.weightx = 0.0;
        constraints.fill = GridBagConstraints.NONE;

        textLabel = new JLabel(Messages.getMessage(labels[13]));
        panel.add(textLabel, constraints);

        constraints.gridx = 1;
        constraints.gridy = 2;
        constraints.weightx = 0.0;
        constraints.weighty = 1.0;
        constraints.fill = GridBagConstraints.BOTH;

        textField = new JTextField();
        panel.add(textField, constraints);

        constraints.gridx = 0;
        constraints.gridy = 3;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        constraints.fill = GridBagConstraints.NONE;

        extraLabel = new JLabel(Messages.getMessage(labels[9]));
        panel.add(extraLabel, constraints);

        constraints.gridx = 1;
        constraints.gridy = 3;
        constraints.weightx = 0.0;
        constraints.fill = GridBagConstraints.BOTH;

        extraCombo = new JComboBox();
        panel.add(extraCombo, constraints);

        add(panel);

        typeCombo.setSelectedIndex(0);
        refreshItems();
        addListeners();
        validate();
        itemCombo.requestFocusInWindow();

        // set up the shared rule array when no default rule exists yet
        if(CalendarRule.getState() == null)
            TabbedSettingsDialog.setResources(new CalendarRule[4]);
    }

    private void addListeners() {
        typeCombo.addItemListener(new RefreshItemsListener(this));
        itemCombo.addItemListener(new CheckStateListener(this));
        extraCombo.addItemListener(new ItemHideListener(this));
        textField.addActionListener(new NoOpActionListener(this));
    }

    protected boolean hasDialog() {
        CalendarRule[] rules = TabbedSettingsDialog.getResources();
        if(rules != null && sizeReference == null)
            return false;
        else
            return dialog != null;
    }

    protected void resizeDialog() {
        int width = sizeReference.getPreferredSize().width + 25;
        dialog.setPreferredSize(new Dimension(width, 330));
        dialog.pack();
    }

    @Override
    public void execute() {
    }

    public void refreshItems() {
        String currentSelection = (String)itemCombo.getSelectedItem();

        CalendarRule[] quotas = TabbedSettingsDialog.getResources();
        itemCombo.removeAllItems();
        if(quotas == null || (host != null))
            itemCombo.addItem(host.getKindId());

        if(quotas == null || host == null) {
            int type = typeCombo.getSelectedIndex() < typeCodes.length ? typeCodes[typeCombo.getSelectedIndex()] : 0;
            List<String> items = new ArrayList<String>();
            Iterator iterator = Registry2.getInstance().definitionIterator();

            while(true) {
                if(iterator.hasNext()) {
                    Session2 session = (Session2) iterator.next();
                    if(quotas != null && session.isActive() && (type == 0 || session.getKindCode() == type))
                        items.add(session.getKindId());
                }
                else {
                    Collections.sort(items, CaseInsensitiveComparator.ascending);
                    iterator = Registry2.getInstance().aliasIterator();
                    break;
                }
            }

            while(iterator.hasNext()) {
                Session2 session = (Session2) iterator.next();
                if(quotas != null && session.isActive() && (session.getKindCode() == type || type == 0)) {
                    items.add(session.getKindId());
                }
            }

            Collections.sort(items, CaseInsensitiveComparator.ascending);

            // a non-empty list starts with a blank entry
            if(items.size() > 0) {
                itemCombo.addItem("");
                for(int i = 0, k = items.size(); i < k; ++i)
                    itemCombo.addItem(items.get(i));
            }
        }

        if(currentSelection != null)
            itemCombo.setSelectedItem(currentSelection);
    }

    @Override
    public void onOpen() {
        CalendarRule[] quotas = TabbedSettingsDialog.getResources();
        super.onOpen();

        if(quotas != null && host != null) {
            typeCombo.setEnabled(false);
            typeCombo.setSelectedIndex(indexOf(host.getKindCode()));
            refreshItems();
            itemCombo.setEnabled(false);
            itemCombo.setSelectedItem(host.getKindId());
            itemCombo.setEnabled(! locked);
            textField.setText(host.getName());
            extraCombo.setEnabled(! locked);
            extraLabel.setVisible(host.hasOptions());
            extraCombo.setVisible(host.hasOptions());

            if(host.hasOptions()) {
                extraLabel.setText(host.getOptionsLabel());
                extraCombo.setEnabled(false);
            }

            if(host.isActive()) {
                if((SkinTheme.instance.footer.length() > 0) && SkinTheme.instance.footer.equals(host.getName()))
                    textField.setEnabled(false);
            } else
                extraCombo.setEnabled(false);
        } else {
            if(quotas != null) {
                extraCombo.setVisible(false);
                extraLabel.setVisible(false);
            }
            textField.setEnabled(false);
        }
        if(quotas != null && host == null)
            itemCombo.requestFocus();
        else
            textField.requestFocus();
    }

    private int indexOf(int type) {
        CalendarRule[] quotes = TabbedSettingsDialog.getResources();
        for(int i = 0; i < typeCodes.length; ++i) {
            if(quotes == null)
                return type;
            if(type == typeCodes[i])
                return i;
        }
        return -1;
    }

    public void onItemSelected() {
        CalendarRule[] quotas = TabbedSettingsDialog.getResources();
        String selectedItem = (String)itemCombo.getSelectedItem();

        if(quotas != null && selectedItem != null && selectedItem.length() > 0) {
            Session2 session = (Session2)Registry2.getInstance().find(selectedItem);
            if(host != null) {
                extraLabel.setVisible(host.hasOptions());
                extraCombo.setVisible(host.hasOptions());
                extraCombo.setEnabled(false);
                extraCombo.removeAllItems();
                if(host.hasOptions()) {
                    String value = KeyValue2.lookupValue(host.getOptions(), host.getCode());
                    extraCombo.addItem(value);
                    extraCombo.setSelectedItem(value);
                }
            } else {
                textField.setEnabled(true);
                textField.setText(selectedItem);
                extraLabel.setVisible(session.hasOptions());
                extraCombo.setVisible(session.hasOptions());
                extraCombo.setEnabled(session.hasOptions());
                extraCombo.removeAllItems();

                if(session.hasOptions()) {
                    extraLabel.setText(session.getOptionsLabel());
                    KeyValue2[] input = session.getOptions();
                    int i = 0;
                    while(i < input.length) {
                        extraCombo.addItem(input[i].getValue());
                        ++i;
                    }
                    updateText();
                }
            }
        }

        // an empty selection clears the fields; without the shared rules every selection does
        boolean isEmpty = (quotas == null) ? selectedItem.endsWith(selectedItem) : "".endsWith(selectedItem);

        if(isEmpty) {
            extraLabel.setVisible(false);
            extraCombo.setVisible(false);
            textField.setText("");
            textField.setEnabled(false);
        }
    }

    public void updateText() {
        String selectedItem = (String)itemCombo.getSelectedItem();

        CalendarRule[] refs = TabbedSettingsDialog.getResources();
        String selectedExtra = (String)extraCombo.getSelectedItem();

        String extraSuffix = selectedExtra;
        if(refs != null)
            extraSuffix = (selectedExtra == null) ? "" : labels[11]+selectedExtra+')';
        textField.setText(selectedItem + extraSuffix);
    }

    public void addListener(Handler2 listener) {
        CalendarRule[] settingsResources = TabbedSettingsDialog.getResources();
        if((settingsResources != null) && (listeners == null))
            listeners = new ArrayList<Handler2>();
        listeners.add(listener);
    }

    public void notifyListeners() {
        CalendarRule[] settingsResources = TabbedSettingsDialog.getResources();
        if((settingsResources != null) && (listeners == null))
            return;
        for(Handler2 h : listeners) {
            h.accept(getSelectedPage());
            if(settingsResources == null)
                break;
        }
    }

    public String getSelectedItemName() {
        return (String) itemCombo.getSelectedItem();
    }

    public String getText()
    {
        return this.textField.getText();
    }

    public String getSelectedExtraName()
    {
        return (String) extraCombo.getSelectedItem();
    }

    public int getSelectedExtraIndex()
    {
        return extraCombo.getSelectedIndex();
    }

    public Session2 getSelectedPage() {
        return (getSelectedItemName() != null) ? (Session2)Registry2.getInstance().find(getSelectedItemName()) : null;
    }

    /** the account being edited, or else the chosen kind */
    public Session2 getLoginTask() {
        return (host != null) ? host : getSelectedPage();
    }

    public void focusInput() {
        itemCombo.requestFocusInWindow();
    }

    public void setSelectedItemName(String itemName) {
        if(itemName != null)
            itemCombo.setSelectedItem(itemName);
    }

    /**
     * Bind this control to the dialog in which it was placed.
     *
     * @param dialog The dialog containing this control
     */

    public void setDialog(JDialog dialog) {
        this.dialog = dialog;
    }

    public static final String[] typeNames;

    public static final int[] typeCodes;

    private static final String[] labels;

    static {
        String[] decoded = new String[15];
        int count = unpack("", 18, 199, decoded, 0);
        unpack("", 23, 35, decoded, count);
        labels = decoded;
        typeNames = new String[] {
            labels[1], labels[0], labels[7], labels[14], labels[6], labels[5], labels[8], labels[12]
        };
        typeCodes = new int[] {
        };
    }

    // Decodes a packed run of entries; every entry after the first is preceded by its length.
    private static int unpack(String packed, int firstLength, int mask, String[] out, int count) {
        int length = packed.length();
        int entryLength = firstLength;
        int pos = -1;
        while(true) {
            pos++;
            char[] chars = packed.substring(pos, Math.min(pos + entryLength, length)).toCharArray();
            for(int i = 0; i < chars.length; i++) {
                int key;
                switch(i % 7) {
                    case 0:
                        key = 201;
                        break;
                    case 1:
                        key = 235;
                        break;
                    case 2:
                        key = 234;
                        break;
                    case 3:
                        key = 76;
                        break;
                    case 4:
                        key = 9;
                        break;
                    case 5:
                        key = 43;
                        break;
                    default:
                        key = 209;
                        break;
                }
                chars[i] = (char)(chars[i] ^ (mask ^ key));
            }
            out[count++] = new String(chars).intern();
            if((pos += entryLength) >= length)
                return count;
            entryLength = packed.charAt(pos);
        }
    }
}
