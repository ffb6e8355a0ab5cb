package app.report;

import java.awt.AWTException;
import java.awt.CheckboxMenuItem;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionListener;

public class TrayManager implements Callback {

    private Class<?> systemTrayClass;
    private Class<?> trayIconClass;
    private Object systemTray;
    private Object trayIcon;

    public static int stateZero;
    public static int stateOne;
    public static int stateTwo;
    public static int stateThree;

    AppContext window;
    private MenuItem exitItem;
    private MenuItem toggleItem;
    private final CheckboxMenuItem optionItem;

    public TrayManager(AppContext window) throws AWTException {
        this.window = window;
        systemTray = getSystemTray();
        PopupMenu popup = new PopupMenu();
        toggleItem = new MenuItem(window.isVisible() ? Messages.getMessage(lookupStrings[8])
                : Messages.getMessage(lookupStrings[9]));
        popup.add(toggleItem);
        popup.addSeparator();
        optionItem = new CheckboxMenuItem(Messages.getMessage(lookupStrings[10]));
        optionItem.setState(Boolean.valueOf(Prefs.get(lookupStrings[0], lookupStrings[5])));
        popup.add(optionItem);
        popup.addSeparator();
        exitItem = new MenuItem(Messages.getMessage(lookupStrings[12]));
        popup.add(exitItem);
        createTrayIcon(popup);

        // Wire up the menu items.
        toggleItem.addActionListener(new VisibilityToggleListener(this, window));
        optionItem.addItemListener(new OptionListener(this, window));
        exitItem.addActionListener(new ExitListener(this, window));
        addIcon();
    }

    private void addIcon() {
        try {
            systemTrayClass.getMethod(lookupStrings[11], trayIconClass).invoke(systemTray, trayIcon);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The tray icon class is loaded and driven by reflection.
    private void createTrayIcon(PopupMenu popup) {
        try {
            trayIconClass = getClass().getClassLoader().loadClass(lookupStrings[13]);

            trayIcon = trayIconClass.getConstructor(Image.class, String.class, PopupMenu.class).newInstance(
                    ImageCache.getImage(lookupStrings[4]), lookupStrings[6], popup);
            trayIconClass.getMethod(lookupStrings[2], boolean.class).invoke(trayIcon, true);
            trayIconClass.getMethod(lookupStrings[1], ActionListener.class).invoke(trayIcon, new ShowHideListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Object getSystemTray() {
        try {
            systemTrayClass = getClass().getClassLoader().loadClass(lookupStrings[14]);
            return systemTrayClass.getMethod(lookupStrings[3]).invoke(systemTrayClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void onError(String s) {
        try {
            trayIconClass.getMethod(lookupStrings[7], String.class).invoke(trayIcon, s);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onStart() {
        toggleItem.setLabel(window.isVisible() ? Messages.getMessage(lookupStrings[8])
                : Messages.getMessage(lookupStrings[9]));
    }

    public void onToggle(boolean on) {
        optionItem.setState(on);
    }

    static MenuItem getToggleItem(TrayManager tm) {
        return tm.toggleItem;
    }

    static CheckboxMenuItem getOptionItem(TrayManager tm) {
        return tm.optionItem;
    }

    private static final String[] lookupStrings;

    static {
        String[] decoded = new String[15];
        String encoded = "";
        int count = 0;
        int pos = -1;
        int total = "".length();
        char chunk = 16;
        decodeLoop: while (true) {
            pos++;

            char[] chars = encoded.substring(pos, Math.min(pos + chunk, encoded.length())).toCharArray();
            int length = chars.length;
            int key = 9;
            for (int j = 0; length > j; ++j) {
                switch (j % 7) {
                    case 0:
                        chars[j] ^= (char) (key ^ 204);
                        break;
                    case 1:
                        chars[j] ^= (char) (key ^ 201);
                        break;
                    case 2:
                        chars[j] ^= (char) (key ^ 80);
                        break;
                    case 3:
                        chars[j] ^= (char) (key ^ 249);
                        break;
                    case 4:
                        chars[j] ^= (char) (key ^ 112);
                        break;
                    case 5:
                        chars[j] ^= (char) (key ^ 29);
                        break;
                    default:
                        chars[j] ^= (char) (key ^ 142);
                        break;
                }
            }
            String str = new String(chars).intern();
            decoded[count++] = str;

            pos += chunk;
            while (true) {
                if (pos >= total) break decodeLoop;
                chunk = encoded.charAt(pos);
                break;
            }
        }
        {
            encoded = "";
            total = encoded.length();
            chunk = 17;
            pos = -1;
        }
        decodeLoop: while (true) {
            pos++;

            char[] chars = encoded.substring(pos, Math.min(pos + chunk, encoded.length())).toCharArray();
            int length = chars.length;
            int key = 9;
            for (int j = 0; length > j; ++j) {
                switch (j % 7) {
                    case 0:
                        chars[j] ^= (char) (key ^ 204);
                        break;
                    case 1:
                        chars[j] ^= (char) (key ^ 201);
                        break;
                    case 2:
                        chars[j] ^= (char) (key ^ 80);
                        break;
                    case 3:
                        chars[j] ^= (char) (key ^ 249);
                        break;
                    case 4:
                        chars[j] ^= (char) (key ^ 112);
                        break;
                    case 5:
                        chars[j] ^= (char) (key ^ 29);
                        break;
                    default:
                        chars[j] ^= (char) (key ^ 142);
                        break;
                }
            }
            String str = new String(chars).intern();
            decoded[count++] = str;

            pos += chunk;
            while (true) {
                if (pos >= total) break decodeLoop;
                chunk = encoded.charAt(pos);
                break;
            }
        }
        lookupStrings = decoded;
        stateZero = 0;
        stateOne = 1;
        stateTwo = 2;
        stateThree = 3;
    }

}
