/*
 * Lets the user pick two entries from Calculator.names and writes them back to Calculator's
 * primary and secondary indices when the panel is asked whether it may close. The first combo
 * carries an extra leading entry. onClose builds a grid of two labels, two combos and an apply
 * button, and execute refreshes their texts from Messages. invokeSave exposes saveSettings to
 * other classes in the package. The label strings come from a table filled when the class loads.
 */
package app.report;

import org.apache.commons.lang.ArrayUtils;

import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * 두 콤보에서 고른 값을 검증하고 저장하는 패널
 */
public class ValidatedOptionsPanel extends BasePanel {

    private JComboBox modeCombo;
    private JComboBox valueCombo;
    private JButton applyButton;
    private JLabel labelOne;
    private JLabel labelTwo;
    private JPanel gridPanel;

    /** 패널에서 쓰는 문자열 */
    private static final String labels[];

    static {
        // The table holds six entries, and the two unpack calls fill it back to back. The second
        // call starts at the index the first one returns.
        String[] values = new String[6];
        int count = unpack("", '\u001b', 220, values, 0);
        unpack("", '\u0016', 227, values, count);
        labels = values;
    }

    /**
     * 길이가 앞에 붙은 문자열 조각들을 풀어 out에 채우고 다음 빈 위치를 돌려줍니다.
     */
    private static int unpack(String packed, int firstLength, int base, String[] out, int count) {
        // The caller supplies the first segment's length. After each segment, the next character
        // of packed gives the length of the following segment, and start moves past that
        // character.
        int start = 0;
        int length = firstLength;
        while (true) {
            char[] chars = packed.substring(start, Math.min(start + length, packed.length())).toCharArray();
            for (int index = 0; index < chars.length; index++) {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 103;
                        break;
                    case 1:
                        key = 253;
                        break;
                    case 2:
                        key = 48;
                        break;
                    case 3:
                        key = 192;
                        break;
                    case 4:
                        key = 231;
                        break;
                    case 5:
                        key = 49;
                        break;
                    default:
                        key = 158;
                        break;
                }
                // The mask mixes the caller's base with a key picked by position modulo 7. For
                // example, index 9 gives 9 % 7 = 2, so it uses key 48.
                chars[index] = (char) (chars[index] ^ (base ^ key));
            }
            out[count++] = new String(chars).intern();
            start += length;
            if (start >= packed.length()) {
                return count;
            }
            length = packed.charAt(start);
            start++;
        }
    }

    ValidatedOptionsPanel() {
        onClose();
    }

    @Override
    public void onClose() {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setTitle(labels[5]);

        // 그리드 레이아웃으로 콤보와 버튼 배치
        gridPanel = new JPanel();
        gridPanel.setAlignmentX(0F);
        // The grid has three rows of two cells: a label and a combo, then a label and a combo,
        // then the button in the fifth cell.
        GridLayout layout = new GridLayout(3, 2);
        layout.setHgap(10);
        layout.setVgap(10);
        gridPanel.setLayout(layout);

        labelOne = new JLabel(Messages.getMessage(labels[3]));
        gridPanel.add(labelOne);

        modeCombo = new JComboBox(ArrayUtils.addAll(new String[]{
                labels[1]}, Calculator.names));

        // Index 0 of this combo is the leading entry, so each Calculator index is shifted by one.
        // A primary index of -1 selects the leading entry, and a primary index of 2 selects item
        // 3.
        modeCombo.setSelectedIndex(1 + Calculator.getPrimaryIndex());
        gridPanel.add(modeCombo);

        labelTwo = new JLabel(Messages.getMessage(labels[0]));
        gridPanel.add(labelTwo);

        valueCombo = new JComboBox(Calculator.names);
        valueCombo.setSelectedIndex(Calculator.getSecondaryIndex());

        gridPanel.add(valueCombo);

        applyButton = new JButton(Messages.getMessage(labels[4]));
        applyButton.addActionListener(new RefreshActionListener2(this));

        gridPanel.add(applyButton);

        // Capping the grid at its preferred size keeps BoxLayout from stretching the cells.
        gridPanel.setMaximumSize(gridPanel.getPreferredSize());

        add(Box.createRigidArea(new Dimension(5, 0)));
        add(gridPanel);

        constrainWidth(this);
    }

    /**
     * When the shared title is null, an unavailable choice shows a dialog naming it and returns
     * before anything is stored, and every path returns true. Otherwise only the change flag is
     * returned.
     */
    private boolean saveSettings() {
        int modeSelection = modeCombo.getSelectedIndex();
        int valueSelection = valueCombo.getSelectedIndex();
        String state = BasePanel.getSharedTitle();

        boolean changed = false;

        if (state == null) {
            // Selection 0 is the leading entry and maps to index -1, which skips the availability
            // check.
            if (modeSelection - 1 >= 0) {
                if (!Calculator.isAvailable(modeSelection - 1)) {
                    JOptionPane.showMessageDialog(this, labels[2] + Calculator.names[modeSelection - 1]);
                    return true;
                }
            }
            if (!Calculator.isAvailable(valueSelection)) {
                JOptionPane.showMessageDialog(this, labels[2] + Calculator.names[valueSelection]);
                return true;
            }
        }

        if (state == null) {
            if (modeSelection - 1 != Calculator.getPrimaryIndex()) {
                changed = true;
                Calculator.setPrimaryIndex(modeSelection - 1);
            }
        }

        if (state == null) {
            if (valueSelection != Calculator.getSecondaryIndex()) {
                changed = true;
                Calculator.setSecondaryIndex(valueSelection);
            }
        } else {
            if (modeSelection - 1 != Calculator.getPrimaryIndex()) {
                changed = true;
                Calculator.setSecondaryIndex(valueSelection);
            }
        }

        if (state == null) {
            if (changed) {
                // The refresh runs only when an index actually changed, so closing without edits
                // triggers no refresh.
                commitSettings();
            }
            return true;
        }
        return changed;
    }

    private void commitSettings() {
        AppContext.getInstance().refresh(false);
        AppContext.getInstance().refreshView();
        AppContext.getInstance().setBusy(false);
    }

    /**
     * 패널의 최대 크기를 너비 1000, 높이는 선호 높이로 제한합니다.
     */
    private void constrainWidth(JPanel panel) {
        Dimension pref = panel.getPreferredSize();
        panel.setMaximumSize(new Dimension(1000, pref.height));
    }

    /**
     * Re-reads the three texts from Messages, so the labels follow the current messages without
     * rebuilding the grid.
     */
    @Override
    public void execute() {
        labelOne.setText(Messages.getMessage(labels[3]));
        labelTwo.setText(Messages.getMessage(labels[0]));
        applyButton.setText(Messages.getMessage(labels[4]));
    }

    @Override
    public boolean canClose() {
        // The base class's answer is not used; the result is whatever saveSettings returns.
        super.canClose();
        return saveSettings();
    }
    // saveSettings() 호출 헬퍼
    static boolean invokeSave(ValidatedOptionsPanel panel) {
        return panel.saveSettings();
    }
}
