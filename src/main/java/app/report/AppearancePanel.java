package app.report;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.commons.lang.StringUtils;

/**
 * Appearance settings for the application.
 * <p>
 * Provides font options, a choice between three modes and an option checkbox.
 * </p>
 */
public class AppearancePanel extends BasePanel implements ChangeListener, ActionListener {

    /** radio button actions */
    private Action firstAction;
    private Action secondAction;
    private Action thirdAction;

    /** radio buttons for mode selection */
    private JRadioButton firstRadio;
    private JRadioButton secondRadio;
    private JRadioButton thirdRadio;

    /** size spinner */
    private JSpinner sizeSpinner;

    /** font chooser */
    private JComboBox fontCombo;

    /** option checkbox */
    private JCheckBox enabledBox;

    /** strings used by this panel */
    private static final String labels[];

    static {
        String[] values = new String[17];
        int count = unpack("", '\u0004', 116, values, 0);
        unpack("", '\u0003', 219, values, count);
        labels = values;
    }

    /**
     * Decodes length-prefixed string segments into out and returns the next free index.
     */
    private static int unpack(String packed, int firstLength, int base, String[] out, int count) {
        int start = 0;
        int length = firstLength;
        while (true) {
            char[] chars = packed.substring(start, Math.min(start + length, packed.length())).toCharArray();
            for (int index = 0; index < chars.length; index++) {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 18;
                        break;
                    case 1:
                        key = 221;
                        break;
                    case 2:
                        key = 248;
                        break;
                    case 3:
                        key = 88;
                        break;
                    case 4:
                        key = 144;
                        break;
                    case 5:
                        key = 35;
                        break;
                    default:
                        key = 8;
                        break;
                }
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

    public AppearancePanel() {
        onClose();
    }

    /**
     * Initializes the layout.
     */
    @Override
    public void onClose() {
        applyTitle();
        composePanel();
    }

    /**
     * Creates the checkbox panel.
     */
    private Component createCheckPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new FlowLayout(FlowLayout.LEFT));
        panel.setBorder(BorderFactory.createTitledBorder(
                Messages.getMessage(labels[4])));

        enabledBox = new JCheckBox(
                Messages.getMessage(labels[3]),
                Boolean.valueOf(Prefs.get(labels[14], labels[0])).booleanValue());

        enabledBox.addItemListener(new CheckBoxListener(this));

        panel.add(enabledBox);
        return panel;
    }

    /**
     * Creates font settings panel.
     */
    private JPanel createFontPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new FlowLayout(FlowLayout.LEFT));
        panel.setBorder(BorderFactory.createTitledBorder(Messages.getMessage(labels[8])));

        panel.add(new JLabel(Messages.getMessage(labels[13])));
        GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
        fontCombo = new JComboBox(env.getAvailableFontFamilyNames());
        fontCombo.setSelectedItem(SkinTheme.getFontName());
        fontCombo.addActionListener(this);
        panel.add(fontCombo);

        panel.add(new JLabel(Messages.getMessage(labels[5])));
        sizeSpinner = new JSpinner(new SpinnerNumberModel(SkinTheme.getFontSize(), 5, 24, 1));
        sizeSpinner.addChangeListener(this);
        panel.add(sizeSpinner);

        return panel;
    }

    /**
     * Creates mode selection panel.
     */
    private JPanel createModePanel() {
        JPanel modePanel = new JPanel();
        modePanel.setBorder(BorderFactory.createTitledBorder(Messages.getMessage(labels[2])));

        createActions();

        ButtonGroup group = new ButtonGroup();

        firstRadio = new JRadioButton(firstAction);
        secondRadio = new JRadioButton(secondAction);
        thirdRadio = new JRadioButton(thirdAction);

        group.add(firstRadio);
        group.add(secondRadio);
        group.add(thirdRadio);

        modePanel.setLayout(new GridLayout(0, 1));
        modePanel.add(firstRadio);
        modePanel.add(secondRadio);
        modePanel.add(thirdRadio);

        syncRadios();
        return modePanel;
    }

    /**
     * Synchronizes radio button states with saved preferences.
     */
    private void syncRadios() {
        String state = BasePanel.getSharedTitle();
        boolean flag1 = true;
        try {
            flag1 = Boolean.valueOf(Prefs.get(labels[9], labels[0]));
        } catch (Exception ignore) {
        }
        boolean flag2 = StringUtils.equalsIgnoreCase(labels[15],
                Prefs.get(labels[16], labels[10]));
        if (state == null) {
            firstRadio.setSelected(flag1 && !flag2);
            secondRadio.setSelected(flag1 && flag2);
            thirdRadio.setSelected(!flag1 && !flag2);
        } else {
            firstRadio.setSelected(flag1);
            secondRadio.setSelected(flag1);
            thirdRadio.setSelected(flag1);
        }
    }

    /**
     * Creates actions for the three mode radio buttons.
     */
    private void createActions() {
        firstAction = new FirstChoiceAction(this);
        secondAction = new SecondChoiceAction(this);
        thirdAction = new ThirdChoiceAction(this);

        firstAction.putValue(StringUtils.defaultString(labels[7]), Messages.getMessage(labels[1]));
        secondAction.putValue(StringUtils.defaultString(labels[7]), Messages.getMessage(labels[6]));
        thirdAction.putValue(StringUtils.defaultString(labels[7]), Messages.getMessage(labels[12]));
    }

    /**
     * Commits the result list controller state, showing a wait cursor meanwhile.
     */
    protected void updateCursor() {
        String state = BasePanel.getSharedTitle();
        ResultListController controller = AppContext.getInstance().getResultListController();
        if (state == null) {
            if (controller.isFlagSet()) {
                return;
            }
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
        controller.commitState();
        setCursor(Cursor.getDefaultCursor());
    }

    /**
     * Applies theme when spinner value changes.
     */
    @Override
    public void stateChanged(ChangeEvent e) {
        int size = ((Integer) sizeSpinner.getValue()).intValue();
        String font = (String) fontCombo.getSelectedItem();
        SkinTheme.applyTheme(size, font);
    }

    /**
     * Applies theme when font selection changes.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        String state = BasePanel.getSharedTitle();
        Object obj = e.getSource();
        if (state == null) {
            if (obj != fontCombo) {
                return;
            }
            obj = fontCombo.getSelectedItem();
        }
        String font = (String) obj;
        int size = ((Integer) sizeSpinner.getValue()).intValue();
        SkinTheme.applyTheme(size, font);
    }

    /**
     * Stores the chosen mode and applies it to the results.
     */
    static void storeMode(AppearancePanel panel, boolean flag, boolean second) {
        Prefs.put(labels[9], String.valueOf(flag));
        Prefs.put(labels[16], second ? labels[15] : labels[10]);
        panel.updateCursor();
    }

    /**
     * Stores the option checkbox and applies it to the results.
     */
    static void storeOption(AppearancePanel panel) {
        Prefs.put(labels[14], String.valueOf(panel.enabledBox.isSelected()));
        panel.updateCursor();
    }

    private void applyTitle() {
        setTitle(labels[11]);
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    }

    private void composePanel() {
        add(createFontPanel());
        add(createModePanel());
        add(createCheckPanel());
        add(Box.createVerticalGlue());
    }
}
