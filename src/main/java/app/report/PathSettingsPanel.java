/*
 * Builds and runs a settings panel of six rows, each a check box, a path text field, a browse
 * button and a clear button, laid out in a four-column grid. The constructor first builds the
 * components and wires their listeners through onClose and registerListeners. It then calls
 * onOpen, which loads each row's flag and path from Prefs and enables or disables the row's field
 * and buttons to match its box. canClose writes the same twelve values back under the same keys,
 * and execute re-reads the box and browse-button labels from Messages. Every key, label and title
 * comes from the static stringTable, which is filled once when the class loads.
 */
package app.report;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Holds every component in a field so that onOpen, canClose and execute reach the same instances
 * that onClose created. Each listener object is given the panel itself rather than a single
 * component.
 */
public class PathSettingsPanel extends BasePanel {
    /**
     * The first three boxes have package access, while the fourth to sixth are private and reached
     * through static getters further down.
     */
    JCheckBox firstEnabledBox;

    JCheckBox secondEnabledBox;

    JCheckBox thirdEnabledBox;

    private JTextField firstPathField;

    private JTextField secondPathField;

    private JTextField thirdPathField;

    private JButton firstBrowseButton;

    private JButton secondBrowseButton;

    private JButton thirdBrowseButton;

    /**
     * One chooser serves all six rows; it is created in onClose and handed out by getFileChooser.
     */
    private JFileChooser fileChooser;

    private JButton secondClearButton;

    private JButton firstClearButton;

    private JButton thirdClearButton;

    private JTextField fourthPathField;

    private JButton fourthBrowseButton;

    private JButton fifthClearButton;

    private JCheckBox fourthEnabledBox;

    private JButton fourthClearButton;

    private JCheckBox fifthEnabledBox;

    private JTextField fifthPathField;

    private JButton fifthBrowseButton;

    private JCheckBox sixthEnabledBox;

    private JTextField sixthPathField;

    private JButton sixthBrowseButton;

    private JButton sixthClearButton;

    /**
     * The order matters: onOpen reads and enables components that only exist once onClose has run,
     * so swapping the two calls would throw a NullPointerException.
     */
    public PathSettingsPanel(AppContext context) {

        super(context);
        onClose();
        onOpen();
    }

    @Override
    public void onClose() {

        setTitle(PathSettingsPanel.stringTable[0]);
        String strTitle = BasePanel.getSharedTitle();
        // A fresh chooser and a fresh set of components are made on every call, so calling this
        // again replaces the earlier instances held in the fields.
        fileChooser = new JFileChooser();
        JPanel rightPanel = new JPanel();
        rightPanel.setLayout(new GridBagLayout());
        // A single constraints object is reused for all 24 cells. GridBagLayout copies the
        // constraints on each add, so later changes do not affect cells already placed. The insets
        // and anchor set here are never changed, so they carry over to every cell.
        GridBagConstraints gridConstraints = new GridBagConstraints();
        gridConstraints.gridx = 0;
        gridConstraints.gridy = 0;
        gridConstraints.fill = GridBagConstraints.NONE;
        gridConstraints.anchor = GridBagConstraints.WEST;
        gridConstraints.insets = new Insets(5, 5, 5, 5);
        // Cell (0,0): for each row r, column 0 holds the box, 1 the path field, 2 the browse
        // button and 3 the clear button.
        firstEnabledBox = new JCheckBox(Messages.getMessage(PathSettingsPanel.stringTable[22]));
        rightPanel.add(firstEnabledBox, gridConstraints);
        gridConstraints.gridx = 1;
        gridConstraints.gridy = 0;
        gridConstraints.fill = GridBagConstraints.HORIZONTAL;
        // weightx stays 0 for every cell, so no column receives extra width when the panel grows.
        // HORIZONTAL fill only widens a field within a column that other rows have already made
        // wider.
        gridConstraints.weightx = 0;
        firstPathField = new JTextField();
        // Fixes the preferred width at 250 pixels but keeps the field's own computed height, so
        // the row height still follows the font.
        firstPathField.setPreferredSize(new Dimension(250, firstPathField.getPreferredSize().height));
        rightPanel.add(firstPathField, gridConstraints);
        gridConstraints.gridx = 2;
        gridConstraints.gridy = 0;
        gridConstraints.fill = GridBagConstraints.NONE;
        gridConstraints.weightx = 0;
        firstBrowseButton = new JButton(Messages.getMessage(PathSettingsPanel.stringTable[16]));
        rightPanel.add(firstBrowseButton, gridConstraints);
        gridConstraints.gridx = 3;
        gridConstraints.gridy = 0;
        gridConstraints.fill = GridBagConstraints.NONE;
        gridConstraints.weightx = 0;
        firstClearButton = new JButton(Messages.getMessage(PathSettingsPanel.stringTable[9]));
        rightPanel.add(firstClearButton, gridConstraints);
        // Second row; the same four cells repeat with gridy raised by one, up to gridy 5 for the
        // sixth row.
        gridConstraints.gridx = 0;
        gridConstraints.gridy = 1;
        gridConstraints.fill = GridBagConstraints.NONE;
        gridConstraints.weightx = 0;
        secondEnabledBox = new JCheckBox(Messages.getMessage(PathSettingsPanel.stringTable[14]));
        rightPanel.add(secondEnabledBox, gridConstraints);
        gridConstraints.gridx = 1;
        gridConstraints.gridy = 1;
        gridConstraints.weightx = 0;
        gridConstraints.fill = GridBagConstraints.HORIZONTAL;
        secondPathField = new JTextField();
        secondPathField.setPreferredSize(new Dimension(250, secondPathField.getPreferredSize().height));
        rightPanel.add(secondPathField, gridConstraints);
        gridConstraints.gridx = 2;
        gridConstraints.gridy = 1;
        gridConstraints.fill = GridBagConstraints.NONE;
        gridConstraints.weightx = 0;
        secondBrowseButton = new JButton(Messages.getMessage(PathSettingsPanel.stringTable[16]));
        rightPanel.add(secondBrowseButton, gridConstraints);
        gridConstraints.gridx = 3;
        gridConstraints.gridy = 1;
        gridConstraints.fill = GridBagConstraints.NONE;
        gridConstraints.weightx = 0;
        secondClearButton = new JButton(Messages.getMessage(PathSettingsPanel.stringTable[9]));
        rightPanel.add(secondClearButton, gridConstraints);
        gridConstraints.gridx = 0;
        gridConstraints.gridy = 2;
        gridConstraints.fill = GridBagConstraints.NONE;
        gridConstraints.weightx = 0;
        thirdEnabledBox = new JCheckBox(Messages.getMessage(PathSettingsPanel.stringTable[18]));
        rightPanel.add(thirdEnabledBox, gridConstraints);
        gridConstraints.gridx = 1;
        gridConstraints.gridy = 2;
        gridConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridConstraints.weightx = 0;
        thirdPathField = new JTextField();
        thirdPathField.setPreferredSize(new Dimension(250, thirdPathField.getPreferredSize().height));
        rightPanel.add(thirdPathField, gridConstraints);
        gridConstraints.gridx = 2;
        gridConstraints.gridy = 2;
        gridConstraints.fill = GridBagConstraints.NONE;
        gridConstraints.weightx = 0;
        thirdBrowseButton = new JButton(Messages.getMessage(PathSettingsPanel.stringTable[16]));
        rightPanel.add(thirdBrowseButton, gridConstraints);
        gridConstraints.gridx = 3;
        gridConstraints.gridy = 2;
        gridConstraints.fill = GridBagConstraints.NONE;
        gridConstraints.weightx = 0;
        thirdClearButton = new JButton(Messages.getMessage(PathSettingsPanel.stringTable[9]));
        rightPanel.add(thirdClearButton, gridConstraints);
        gridConstraints.gridx = 0;
        gridConstraints.gridy = 3;
        gridConstraints.fill = GridBagConstraints.NONE;
        gridConstraints.weightx = 0;
        fourthEnabledBox = new JCheckBox(Messages.getMessage(PathSettingsPanel.stringTable[21]));
        rightPanel.add(fourthEnabledBox, gridConstraints);
        gridConstraints.gridx = 1;
        gridConstraints.gridy = 3;
        gridConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridConstraints.weightx = 0;
        fourthPathField = new JTextField();
        fourthPathField.setPreferredSize(new Dimension(250, fourthPathField.getPreferredSize().height));
        rightPanel.add(fourthPathField, gridConstraints);
        gridConstraints.gridx = 2;
        gridConstraints.gridy = 3;
        gridConstraints.fill = GridBagConstraints.NONE;
        gridConstraints.weightx = 0;
        fourthBrowseButton = new JButton(Messages.getMessage(PathSettingsPanel.stringTable[16]));
        rightPanel.add(fourthBrowseButton, gridConstraints);
        gridConstraints.gridx = 3;
        gridConstraints.gridy = 3;
        gridConstraints.fill = GridBagConstraints.NONE;
        gridConstraints.weightx = 0;
        fourthClearButton = new JButton(Messages.getMessage(PathSettingsPanel.stringTable[9]));
        rightPanel.add(fourthClearButton, gridConstraints);
        gridConstraints.gridx = 0;
        gridConstraints.gridy = 4;
        gridConstraints.fill = GridBagConstraints.NONE;
        gridConstraints.weightx = 0;
        fifthEnabledBox = new JCheckBox(Messages.getMessage(PathSettingsPanel.stringTable[3]));
        rightPanel.add(fifthEnabledBox, gridConstraints);
        gridConstraints.gridx = 1;
        gridConstraints.gridy = 4;
        gridConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridConstraints.weightx = 0;
        fifthPathField = new JTextField();
        fifthPathField.setPreferredSize(new Dimension(250, fifthPathField.getPreferredSize().height));
        rightPanel.add(fifthPathField, gridConstraints);
        gridConstraints.gridx = 2;
        gridConstraints.gridy = 4;
        gridConstraints.fill = GridBagConstraints.NONE;
        gridConstraints.weightx = 0;
        fifthBrowseButton = new JButton(Messages.getMessage(PathSettingsPanel.stringTable[16]));
        rightPanel.add(fifthBrowseButton, gridConstraints);
        gridConstraints.gridx = 3;
        gridConstraints.gridy = 4;
        gridConstraints.fill = GridBagConstraints.NONE;
        gridConstraints.weightx = 0;
        fifthClearButton = new JButton(Messages.getMessage(PathSettingsPanel.stringTable[9]));
        rightPanel.add(fifthClearButton, gridConstraints);
        gridConstraints.gridx = 0;
        gridConstraints.gridy = 5;
        gridConstraints.fill = GridBagConstraints.NONE;
        gridConstraints.weightx = 0;
        sixthEnabledBox = new JCheckBox(Messages.getMessage(PathSettingsPanel.stringTable[19]));
        rightPanel.add(sixthEnabledBox, gridConstraints);
        gridConstraints.gridx = 1;
        gridConstraints.gridy = 5;
        gridConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridConstraints.weightx = 0;
        sixthPathField = new JTextField();
        sixthPathField.setPreferredSize(new Dimension(250, sixthPathField.getPreferredSize().height));
        rightPanel.add(sixthPathField, gridConstraints);
        gridConstraints.gridx = 2;
        gridConstraints.gridy = 5;
        gridConstraints.fill = GridBagConstraints.NONE;
        gridConstraints.weightx = 0;
        sixthBrowseButton = new JButton(Messages.getMessage(PathSettingsPanel.stringTable[16]));
        rightPanel.add(sixthBrowseButton, gridConstraints);
        gridConstraints.gridx = 3;
        gridConstraints.gridy = 5;
        gridConstraints.fill = GridBagConstraints.NONE;
        gridConstraints.weightx = 0;
        sixthClearButton = new JButton(Messages.getMessage(PathSettingsPanel.stringTable[9]));
        rightPanel.add(sixthClearButton, gridConstraints);
        // The whole grid is added to this panel as one child, with a table entry passed as its
        // layout constraint.
        add(rightPanel, PathSettingsPanel.stringTable[12]);
        // Must come after all 24 components exist, because registerListeners dereferences every
        // box and button.
        registerListeners();
        if (strTitle != null)
            CalendarRule.setState(new int[5]);
    }

    /**
     * Gives each of the 18 interactive components its own listener object, built with this panel.
     * It runs once per onClose, so it always attaches to the newest component set.
     */
    private void registerListeners() {

        firstBrowseButton.addActionListener(new FirstBrowseListener(this));
        secondBrowseButton.addActionListener(new SecondBrowseListener(this));
        thirdBrowseButton.addActionListener(new ThirdBrowseListener(this));
        fourthBrowseButton.addActionListener(new PathOneBrowseListener(this));
        fifthBrowseButton.addActionListener(new PathTwoBrowseListener(this));
        sixthBrowseButton.addActionListener(new PathThreeBrowseListener(this));
        firstEnabledBox.addItemListener(new GroupOneToggleListener(this));
        secondEnabledBox.addItemListener(new GroupTwoToggleListener(this));
        thirdEnabledBox.addItemListener(new GroupThreeToggleListener(this));
        fourthEnabledBox.addItemListener(new FourthCheckListener(this));
        fifthEnabledBox.addItemListener(new FifthCheckListener(this));
        sixthEnabledBox.addItemListener(new SixthCheckListener(this));
        firstClearButton.addActionListener(new FirstClearListener(this));
        secondClearButton.addActionListener(new SecondClearListener(this));
        thirdClearButton.addActionListener(new ThirdClearListener(this));
        fourthClearButton.addActionListener(new FourthClearListener(this));
        fifthClearButton.addActionListener(new FifthClearListener(this));
        sixthClearButton.addActionListener(new SixthClearListener(this));
    }

    @Override
    public void onOpen() {

        // Boolean.valueOf yields true only for the text "true" in any letter case, and false for
        // anything else, including null. When the key is absent, the entry at index 8 is used as
        // the default. Because listeners are already attached, setSelected fires an item event
        // whenever it actually changes the box's state.
        firstEnabledBox.setSelected(Boolean.valueOf(Prefs.get(PathSettingsPanel.stringTable[2], PathSettingsPanel.stringTable[8])).booleanValue());
        secondEnabledBox.setSelected(Boolean.valueOf(Prefs.get(PathSettingsPanel.stringTable[17], PathSettingsPanel.stringTable[8])).booleanValue());
        thirdEnabledBox.setSelected(Boolean.valueOf(Prefs.get(PathSettingsPanel.stringTable[6], PathSettingsPanel.stringTable[8])).booleanValue());
        fourthEnabledBox.setSelected(Boolean.valueOf(Prefs.get(PathSettingsPanel.stringTable[1], PathSettingsPanel.stringTable[8])).booleanValue());
        fifthEnabledBox.setSelected(Boolean.valueOf(Prefs.get(PathSettingsPanel.stringTable[11], PathSettingsPanel.stringTable[8])).booleanValue());
        sixthEnabledBox.setSelected(Boolean.valueOf(Prefs.get(PathSettingsPanel.stringTable[23], PathSettingsPanel.stringTable[8])).booleanValue());
        // This fallback is read once and used as the default for all six path keys. If it is also
        // absent, each field without its own stored path shows "".
        String strWorkingDir = Prefs.get(PathSettingsPanel.stringTable[10], "");
        firstPathField.setText(Prefs.get(PathSettingsPanel.stringTable[20], strWorkingDir));
        secondPathField.setText(Prefs.get(PathSettingsPanel.stringTable[4], strWorkingDir));
        thirdPathField.setText(Prefs.get(PathSettingsPanel.stringTable[13], strWorkingDir));
        fourthPathField.setText(Prefs.get(PathSettingsPanel.stringTable[5], strWorkingDir));
        fifthPathField.setText(Prefs.get(PathSettingsPanel.stringTable[7], strWorkingDir));
        sixthPathField.setText(Prefs.get(PathSettingsPanel.stringTable[15], strWorkingDir));
        // Each row's field, browse and clear button are set from its box here. This keeps the
        // enabled state correct even when setSelected left a box unchanged and so fired no event.
        firstPathField.setEnabled(firstEnabledBox.isSelected());
        firstBrowseButton.setEnabled(firstEnabledBox.isSelected());
        firstClearButton.setEnabled(firstEnabledBox.isSelected());
        secondPathField.setEnabled(secondEnabledBox.isSelected());
        secondBrowseButton.setEnabled(secondEnabledBox.isSelected());
        secondClearButton.setEnabled(secondEnabledBox.isSelected());
        thirdPathField.setEnabled(thirdEnabledBox.isSelected());
        thirdBrowseButton.setEnabled(thirdEnabledBox.isSelected());
        thirdClearButton.setEnabled(thirdEnabledBox.isSelected());
        fourthPathField.setEnabled(fourthEnabledBox.isSelected());
        fourthBrowseButton.setEnabled(fourthEnabledBox.isSelected());
        fourthClearButton.setEnabled(fourthEnabledBox.isSelected());
        fifthPathField.setEnabled(fifthEnabledBox.isSelected());
        fifthBrowseButton.setEnabled(fifthEnabledBox.isSelected());
        fifthClearButton.setEnabled(fifthEnabledBox.isSelected());
        sixthPathField.setEnabled(sixthEnabledBox.isSelected());
        sixthBrowseButton.setEnabled(sixthEnabledBox.isSelected());
        sixthClearButton.setEnabled(sixthEnabledBox.isSelected());
    }

    /**
     * Re-reads the labels with the same indices used when building the rows: 22, 14, 18, 21, 3 and
     * 19 for the boxes, and 16 for every browse button.
     */
    @Override
    public void execute() {

        firstEnabledBox.setText(Messages.getMessage(PathSettingsPanel.stringTable[22]));
        secondEnabledBox.setText(Messages.getMessage(PathSettingsPanel.stringTable[14]));
        thirdEnabledBox.setText(Messages.getMessage(PathSettingsPanel.stringTable[18]));
        fourthEnabledBox.setText(Messages.getMessage(PathSettingsPanel.stringTable[21]));
        fifthEnabledBox.setText(Messages.getMessage(PathSettingsPanel.stringTable[3]));
        sixthEnabledBox.setText(Messages.getMessage(PathSettingsPanel.stringTable[19]));
        firstBrowseButton.setText(Messages.getMessage(PathSettingsPanel.stringTable[16]));
        secondBrowseButton.setText(Messages.getMessage(PathSettingsPanel.stringTable[16]));
        thirdBrowseButton.setText(Messages.getMessage(PathSettingsPanel.stringTable[16]));
        fourthBrowseButton.setText(Messages.getMessage(PathSettingsPanel.stringTable[16]));
        fifthBrowseButton.setText(Messages.getMessage(PathSettingsPanel.stringTable[16]));
        sixthBrowseButton.setText(Messages.getMessage(PathSettingsPanel.stringTable[16]));
    }

    /**
     * Stores the current state of every row and then always reports true, whatever the base class
     * returned.
     */
    @Override
    public boolean canClose() {

        super.canClose();
        // The keys must mirror onOpen exactly. For example, the first row's flag uses index 2 and
        // its path uses index 20 in both methods. Changing an index in only one place means the
        // value written is never read back.
        Prefs.put(PathSettingsPanel.stringTable[2], String.valueOf(firstEnabledBox.isSelected()));
        Prefs.put(PathSettingsPanel.stringTable[17], String.valueOf(secondEnabledBox.isSelected()));
        Prefs.put(PathSettingsPanel.stringTable[6], String.valueOf(thirdEnabledBox.isSelected()));
        Prefs.put(PathSettingsPanel.stringTable[1], String.valueOf(fourthEnabledBox.isSelected()));
        Prefs.put(PathSettingsPanel.stringTable[11], String.valueOf(fifthEnabledBox.isSelected()));
        Prefs.put(PathSettingsPanel.stringTable[23], String.valueOf(sixthEnabledBox.isSelected()));
        // Path text is stored exactly as typed, an empty field included, so the next onOpen shows
        // it instead of the working-directory fallback.
        Prefs.put(PathSettingsPanel.stringTable[20], firstPathField.getText());
        Prefs.put(PathSettingsPanel.stringTable[4], secondPathField.getText());
        Prefs.put(PathSettingsPanel.stringTable[13], thirdPathField.getText());
        Prefs.put(PathSettingsPanel.stringTable[5], fourthPathField.getText());
        Prefs.put(PathSettingsPanel.stringTable[7], fifthPathField.getText());
        Prefs.put(PathSettingsPanel.stringTable[15], sixthPathField.getText());
        return true;
    }

    /**
     * Each static accessor takes a panel and returns one of its components. Passing a null panel
     * throws a NullPointerException.
     */
    static JTextField getFirstPathField(PathSettingsPanel rulePanel) {

        return rulePanel.firstPathField;
    }

    static JFileChooser getFileChooser(PathSettingsPanel rulePanel) {

        return rulePanel.fileChooser;
    }

    static JTextField getSecondPathField(PathSettingsPanel rulePanel) {

        return rulePanel.secondPathField;
    }

    static JTextField getThirdPathField(PathSettingsPanel rulePanel) {

        return rulePanel.thirdPathField;
    }

    static JTextField getFourthPathField(PathSettingsPanel rulePanel) {

        return rulePanel.fourthPathField;
    }

    static JTextField getFifthPathField(PathSettingsPanel rulePanel) {

        return rulePanel.fifthPathField;
    }

    static JTextField getSixthPathField(PathSettingsPanel rulePanel) {

        return rulePanel.sixthPathField;
    }

    static JButton getFirstBrowseButton(PathSettingsPanel rulePanel) {

        return rulePanel.firstBrowseButton;
    }

    static JButton getFirstClearButton(PathSettingsPanel rulePanel) {

        return rulePanel.firstClearButton;
    }

    static JButton getSecondBrowseButton(PathSettingsPanel rulePanel) {

        return rulePanel.secondBrowseButton;
    }

    static JButton getSecondClearButton(PathSettingsPanel rulePanel) {

        return rulePanel.secondClearButton;
    }

    static JButton getThirdBrowseButton(PathSettingsPanel rulePanel) {

        return rulePanel.thirdBrowseButton;
    }

    static JButton getThirdClearButton(PathSettingsPanel rulePanel) {

        return rulePanel.thirdClearButton;
    }

    /**
     * Only the fourth to sixth boxes have getters, since the first three are reachable directly
     * through their package-level fields.
     */
    static JCheckBox getFourthEnabledBox(PathSettingsPanel rulePanel) {

        return rulePanel.fourthEnabledBox;
    }

    static JButton getFourthBrowseButton(PathSettingsPanel rulePanel) {

        return rulePanel.fourthBrowseButton;
    }

    static JButton getFourthClearButton(PathSettingsPanel rulePanel) {

        return rulePanel.fourthClearButton;
    }

    static JCheckBox getFifthEnabledBox(PathSettingsPanel rulePanel) {

        return rulePanel.fifthEnabledBox;
    }

    static JButton getFifthBrowseButton(PathSettingsPanel rulePanel) {

        return rulePanel.fifthBrowseButton;
    }

    static JButton getFifthClearButton(PathSettingsPanel rulePanel) {

        return rulePanel.fifthClearButton;
    }

    static JCheckBox getSixthEnabledBox(PathSettingsPanel rulePanel) {

        return rulePanel.sixthEnabledBox;
    }

    static JButton getSixthBrowseButton(PathSettingsPanel rulePanel) {

        return rulePanel.sixthBrowseButton;
    }

    static JButton getSixthClearButton(PathSettingsPanel rulePanel) {

        return rulePanel.sixthClearButton;
    }

    /**
     * 24 entries, indexed 0 to 23, that supply the title, message keys, preference keys, defaults
     * and layout constraint used above.
     */
    private static final String[] stringTable;

    // The table is built from two length-prefixed blocks; each chunk is unmasked
    // with its block's base value and a key that repeats every seven characters.
    static {
        // Both blocks share count, so the second block continues filling from where the first
        // stopped. A 25th chunk would throw ArrayIndexOutOfBoundsException.
        String[] table = new String[24];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        // The first chunk's length comes from this constant rather than from the text. Every later
        // length is read from the character at the current offset.
        char chunkLength = '\u0013';
        int offset = -1;
        while (true) {
            // Moves past the length character. On the first pass it only takes offset from -1 to
            // 0, because the first length is not stored in the text.
            offset++;
            // Math.min clips the last chunk at the end of the text, so a stated length that runs
            // past the end does not throw.
            char[] chars = encoded.substring(offset, Math.min(offset + chunkLength, encodedLength)).toCharArray();
            for (int index = 0; index < chars.length; index++) {
                int mask;
                // The mask depends on the position inside the current chunk, and that position
                // restarts at 0 for each chunk. For example, position 9 gives 9 % 7 = 2 and takes
                // the case 2 mask.
                switch (index % 7) {
                    case 0:
                        mask = 121;
                        break;
                    case 1:
                        mask = 198;
                        break;
                    case 2:
                        mask = 220;
                        break;
                    case 3:
                        mask = 94;
                        break;
                    case 4:
                        mask = 240;
                        break;
                    case 5:
                        mask = 106;
                        break;
                    default:
                        mask = 254;
                        break;
                }
                // Applies the block base and the positional mask together in one XOR. Because XOR
                // is its own inverse, the same step both masks and unmasks.
                chars[index] = (char) (chars[index] ^ (16 ^ mask));
            }
            // Interning makes equal entries share one instance.
            table[count++] = new String(chars).intern();
            // After the jump, offset points at the next chunk's length character. Reaching or
            // passing the end of the text ends the block.
            if ((offset += chunkLength) >= encodedLength) {
                break;
            }
            chunkLength = encoded.charAt(offset);
        }
        // The second block reruns the same loop with its own initial length, and the base value it
        // mixes into each mask differs from the first block.
        encoded = "";
        encodedLength = "".length();
        chunkLength = '\f';
        offset = -1;
        while (true) {
            offset++;
            char[] chars = encoded.substring(offset, Math.min(offset + chunkLength, encodedLength)).toCharArray();
            for (int index = 0; index < chars.length; index++) {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 121;
                        break;
                    case 1:
                        mask = 198;
                        break;
                    case 2:
                        mask = 220;
                        break;
                    case 3:
                        mask = 94;
                        break;
                    case 4:
                        mask = 240;
                        break;
                    case 5:
                        mask = 106;
                        break;
                    default:
                        mask = 254;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (43 ^ mask));
            }
            table[count++] = new String(chars).intern();
            if ((offset += chunkLength) >= encodedLength) {
                break;
            }
            chunkLength = encoded.charAt(offset);
        }
        // Assigned only after both blocks finish, so every member that reads the table sees it
        // complete.
        stringTable = table;
    }
}
