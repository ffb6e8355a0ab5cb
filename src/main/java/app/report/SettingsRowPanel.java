/*
 * Builds a left-aligned flow row holding one ServerSettingsPanel made from the inherited context,
 * with a title produced by the static initializer. It hands the close check to that inner panel.
 */
package app.report;

/**
 * Panel that places a {@link ServerSettingsPanel} in a left-aligned row.
 */
public class SettingsRowPanel extends BasePanel {

    /** Inner row panel. */
    private ServerSettingsPanel row;

    /** Display title for this panel. */
    private static final String titleText;

    static {
        // decodes the title text
        char[] chars = "".toCharArray();
        // Each character is XORed with 114 combined with a key chosen by its position modulo 7, so
        // the key pattern repeats every seven characters.
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 7) {
                case 0:
                    key = 183;
                    break;
                case 1:
                    key = 169;
                    break;
                case 2:
                    key = 126;
                    break;
                case 3:
                    key = 231;
                    break;
                case 4:
                    key = 190;
                    break;
                case 5:
                    key = 65;
                    break;
                default:
                    key = 208;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (114 ^ key));
        }
        titleText = new String(chars).intern();
    }

    /**
     * The superclass gets the context first, because onClose reads the inherited context field to
     * build the inner panel.
     */
    public SettingsRowPanel(AppContext context) {
        super(context);
        onClose();
    }

    @Override
    public void onClose() {
        setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
        setTitle(titleText);

        row = new ServerSettingsPanel(context);
        add(row);
    }

    @Override
    public void execute() {
        // no operation
    }

    @Override
    public boolean canClose() {
        // The base check runs, but its result is not used; only the inner panel decides whether
        // closing may proceed.
        super.canClose();
        return row.canClose();
    }
}
