/*
 * Builds the window's Swing menu bar from a fixed set of Action objects, sets each check item's
 * initial state from Prefs, and writes state back to Prefs when items change or the window shuts
 * down. buildMenuBar must run before any other method that touches the menus: it creates every
 * menu and item, binds shortcuts, fills the column and sort submenus, and ends by applying
 * localized texts. The column check items and the sort radio items are kept index-aligned with
 * ColumnPresets.columns, so a menu position doubles as a preset index. The class registers itself
 * as a Callback2, so refreshListeners re-applies all texts, for example after a language change.
 */
package app.report;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.table.TableColumnModel;

import org.apache.commons.lang.StringUtils;

/**
 * Builds and manages the main menu bar for the GUI, including
 * actions related to file handling, appearance settings,
 * column visibility, and language settings.
 */
public class ViewMenuBar implements Callback2 {
    /**
     * Callbacks run in insertion order by refreshListeners; the constructor adds this instance,
     * and addListener keeps out duplicates.
     */
    List<Callback2> listeners = new ArrayList<>();
    /**
     * Platform menu-shortcut modifier read from the default Toolkit at class initialization and
     * used for every accelerator in bindShortcuts.
     */
    private final static int menuShortcutMask;

    private AppContext context;

    private JCheckBoxMenuItem lockItem;
    private JMenu columnsMenu;
    private JMenu layoutMenu;
    private ButtonGroup layoutGroup;
    private JMenu savedViewsMenu;
    private JMenu toolsMenu;

    /**
     * Views that rebuildSavedViews turns into menu items; setSavedViews replaces the list without
     * rebuilding the menu.
     */
    private List<Setting> savedViews = new ArrayList<>();

    private JCheckBoxMenuItem autoSaveItem;

    private JMenu fileMenu;
    private JMenu editMenu;
    private JMenu viewMenu;
    private JMenu advancedMenu;

    private JCheckBoxMenuItem sortNoneItem;
    private JCheckBoxMenuItem sortAscItem;
    private JCheckBoxMenuItem sortDescItem;

    private JCheckBoxMenuItem statusBarItem;

    private JCheckBoxMenuItem rulerItem;

    private JCheckBoxMenuItem gridItem;

    private JCheckBoxMenuItem dimmedItem;
    private JCheckBoxMenuItem hiddenItem;

    private JMenu sortMenu;

    private JCheckBoxMenuItem toolbarItem;

    private JCheckBoxMenuItem lockedItem;

    protected boolean autoSave = true;
    /**
     * Once set by shutdown, later shutdown calls return at once, so prefs and cleanup run at most
     * once per instance.
     */
    private boolean built = false;

    private JMenu helpMenu;
    private JMenu tabsMenu;
    private JMenu windowMenu;

    protected JFileChooser fileChooser = new JFileChooser();

    /**
     * Field-initialized actions are created before the constructor body runs; each gets this
     * instance as its owner.
     */
    private Action firstAction = new OpenSettingsAction(this);

    private Action secondAction = new ActionHostAction(this);

    private Action thirdAction = new SaveAction3(this);

    private Action fourthAction = new PrintAction2(this);

    private Action fifthAction = new InfoAction(this);

    private Action sixthAction = new WrapAction(this);
    private Action seventhAction = new CopyAction2(this);
    private Action eighthAction = new CloseAction2(this);

    private Action ninthAction = new SaveAction2(this);

    private Action tenthAction = new ConfirmAction(this);

    private Action disableItemAction = new DisableItemAction(this);

    private Action openDialogAction = new OpenDialogAction(this);

    private Action openPanelAction = new OpenPanelAction(this);

    private Action enableAction = new EnableAction(this);
    private Action checkBoxAction = new CheckBoxAction(this);
    private Action hideAction = new HideAction(this);
    private Action selectAction = new SelectAction2(this);
    private Action readOnlyToggleAction = new ReadOnlyToggleAction(this);
    private Action modeToggleAction = new ModeToggleAction(this);
    private Action resetCounterAction = new ResetCounterAction(this);
    private Action resetLimitAction = new ResetLimitAction(this);
    private Action openDialogAction2 = new OpenDialogAction2(this);
    private Action checkBoxSettingAction = new CheckBoxSettingAction(this);
    private Action showGridAction = new ShowGridAction(this);
    private Action showRulersAction = new ShowRulersAction(this);
    private Action showGuidesAction = new ShowGuidesAction(this);
    private Action applyLayoutAction = new ApplyLayoutAction(this);
    private Action checkBoxToggleAction = new CheckBoxToggleAction(this);
    private Action toolsFirstAction = new StepOneAction(this);
    /**
     * Assigned in the constructor rather than at declaration; they are null until the constructor
     * runs.
     */
    private Action toolsSecondAction;
    private Action toolsThirdAction;
    private Action zoomOutAction;
    private Action zoomSetAction;
    private Action zoomEightAction;
    private Action zoomInAction;
    private Action toggleOptionAction;
    private Action refreshAction;
    private Action runAction;
    private Action navigateAction;
    private Action searchAction;
    private Action settingsAction;
    private Action styleAction;
    private Action nextAction;
    private Action prevAction;
    private Action exportAction;

    /**
     * Lookup table filled by the static block; code elsewhere uses entries only by fixed index as
     * pref keys, defaults, message keys and Action property keys.
     */
    private static final String[] strings;

    // Decodes the string table.
    static {
        // Every one of the 84 slots is filled in advance, so a slot that neither loop reaches is
        // never null.
        String[] decoded = new String[84];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\n';
        int pos = -1;
        while (true) {
            pos++;
            // Each pass takes up to chunkLength chars starting at pos; Math.min clamps the last
            // chunk to the end of the packed text.
            char[] chars = packed.substring(pos, Math.min(pos + chunkLength, packed.length())).toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 240;
                        break;
                    case 1:
                        mask = 65;
                        break;
                    case 2:
                        mask = 163;
                        break;
                    case 3:
                        mask = 93;
                        break;
                    case 4:
                        mask = 136;
                        break;
                    case 5:
                        mask = 93;
                        break;
                    default:
                        mask = 114;
                        break;
                }
                // Each char is XORed with a key that depends on its position within the chunk
                // modulo 7 and on a constant fixed for this loop.
                chars[i] = (char) (chars[i] ^ (176 ^ mask));
            }
            decoded[count++] = new String(chars).intern();
            // The char right after a chunk gives the length of the next one; the pos++ at the top
            // of the loop steps over that length char before the next substring.
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
            } else {
                break;
            }
        }
        // The second loop uses the same scheme with its own starting length and constant, and
        // count carries on so its entries follow those of the first loop.
        packed = "";
        packedLength = "".length();
        chunkLength = '\u001c';
        pos = -1;
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, Math.min(pos + chunkLength, packed.length())).toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 240;
                        break;
                    case 1:
                        mask = 65;
                        break;
                    case 2:
                        mask = 163;
                        break;
                    case 3:
                        mask = 93;
                        break;
                    case 4:
                        mask = 136;
                        break;
                    case 5:
                        mask = 93;
                        break;
                    default:
                        mask = 114;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (77 ^ mask));
            }
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
            } else {
                break;
            }
        }
        strings = decoded;
        // Assigned last in the static block, before any instance exists, so bindShortcuts can rely
        // on it.
        menuShortcutMask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
    }


    /**
     * Constructs the menu bar for the main window.
     *
     * @param context the main window instance
     */
    public ViewMenuBar(AppContext context) {
        // These actions are created here in the constructor, while the rest are created by field
        // initializers just before it.
        toolsSecondAction = new StepTwoAction(this);

        toolsThirdAction = new StepThreeAction(this);

        zoomOutAction = new ZoomOutAction(this);

        zoomSetAction = new ZoomSetAction(this);

        zoomEightAction = new ZoomEightAction(this);

        zoomInAction = new ZoomInAction(this);

        toggleOptionAction = new ToggleOptionAction(this);

        refreshAction = new RefreshAction(this);

        runAction = new RunAction(this);

        navigateAction = new NavigateAction(this);

        searchAction = new SearchAction(this);

        settingsAction = new SettingsAction(this);

        styleAction = new StyleAction(this);

        nextAction = new NextAction(this);

        prevAction = new PrevAction(this);

        exportAction = new ExportAction2(this);

        this.context = context;
        // Registering itself means refreshListeners always re-runs applyLocalizedText through
        // execute, in addition to any other added callbacks.
        addListener(this);
    }

    /**
     * Returns the main window associated with this menu bar.
     *
     * @return the main window instance
     */
    public AppContext getContext() {
        return context;
    }

    /**
     * Builds and initializes all menu components and attaches
     * actions and listeners to them.
     *
     * @return the fully constructed menu bar
     */
    public JMenuBar buildMenuBar() {
        // All initial check states are read before any item exists; the two extended-mode flags
        // stay false unless extended mode is on, and only then are rulerItem and gridItem created.
        boolean columnsVisible = Prefs.isToolbarShown(getContext().getPrefix());

        boolean isRuler = Prefs.isStatusBarShown(getContext().getPrefix());
        boolean isGrid = Prefs.isDimmedShown(getContext().getPrefix());

        boolean isHideEmpty = Prefs.isHiddenShown(getContext().getPrefix());

        boolean hasStoredEmpty = false;
        boolean hasStoredGrid = false;
        if (Prefs.isExtendedMode()) {
            hasStoredEmpty = Prefs.isRulerShown(getContext().getPrefix());
            hasStoredGrid = Prefs.isGridShown(getContext().getPrefix());
        }

        // Runs before the items are built and needs getContext().getTable() and the root pane to
        // exist, since it also edits their input maps.
        bindShortcuts();

        JMenuBar menuBar = new JMenuBar();
        fileMenu = new JMenu();
        JMenuItem mi = new JMenuItem(firstAction);
        fileMenu.add(mi);
        fileMenu.add(new JMenuItem(secondAction));
        fileMenu.addSeparator();
        fileMenu.add(new JMenuItem(thirdAction));
        fileMenu.addSeparator();
        fileMenu.add(new JMenuItem(fourthAction));
        fileMenu.addSeparator();
        fileMenu.add(new JMenuItem(fifthAction));
        fileMenu.addSeparator();
        fileMenu.add(new JMenuItem(sixthAction));

        editMenu = new JMenu();
        editMenu.add(new JMenuItem(seventhAction));

        viewMenu = new JMenu();

        // The three view-mode items share a ButtonGroup, so selecting one clears the others; each
        // is pre-selected only if the context prefix ends with its matching suffix string.
        ButtonGroup viewModeGroup = new ButtonGroup();
        JCheckBoxMenuItem cb = new JCheckBoxMenuItem(selectAction);
        viewModeGroup.add(cb);
        viewMenu.add(cb);

        if (StringUtils.endsWith(getContext().getPrefix(), strings[51])) {
            cb.setSelected(true);
        }
        cb = new JCheckBoxMenuItem(readOnlyToggleAction);
        viewModeGroup.add(cb);
        viewMenu.add(cb);

        if (StringUtils.endsWith(getContext().getPrefix(), strings[18])) {
            cb.setSelected(true);
        }
        cb = new JCheckBoxMenuItem(modeToggleAction);
        viewModeGroup.add(cb);
        viewMenu.add(cb);

        if (StringUtils.endsWith(getContext().getPrefix(), strings[69])) {
            cb.setSelected(true);
        }
        viewMenu.addSeparator();
        columnsMenu = new JMenu();
        viewMenu.add(columnsMenu);
        layoutMenu = new JMenu();
        layoutGroup = new ButtonGroup();
        viewMenu.add(layoutMenu);

        sortMenu = new JMenu();
        viewMenu.add(sortMenu);

        // The three sort-mode check items form another exclusive group; loadSortMode later sets
        // which one is checked.
        ButtonGroup sortGroup = new ButtonGroup();

        sortNoneItem = new JCheckBoxMenuItem(resetCounterAction);

        sortAscItem = new JCheckBoxMenuItem(resetLimitAction);

        sortDescItem = new JCheckBoxMenuItem(openDialogAction2);

        sortGroup.add(sortNoneItem);
        sortGroup.add(sortAscItem);
        sortGroup.add(sortDescItem);

        sortMenu.add(sortNoneItem);
        sortMenu.add(sortAscItem);
        sortMenu.add(sortDescItem);

        viewMenu.addSeparator();

        // Add toolbar toggle
        toolbarItem = new JCheckBoxMenuItem(checkBoxSettingAction);

        statusBarItem = new JCheckBoxMenuItem(showGridAction);

        dimmedItem = new JCheckBoxMenuItem(applyLayoutAction);

        hiddenItem = new JCheckBoxMenuItem(checkBoxToggleAction);

        // Toolbar and status bar items always go into the View menu, but the dimmed and hidden
        // items are created here and added only after the optional extended-mode items, fixing
        // their position in the menu.
        toolbarItem.setSelected(columnsVisible);
        statusBarItem.setSelected(isRuler);
        dimmedItem.setSelected(isGrid);
        hiddenItem.setSelected(isHideEmpty);
        viewMenu.add(toolbarItem);
        viewMenu.add(statusBarItem);

        if (Prefs.isExtendedMode()) {
            rulerItem = new JCheckBoxMenuItem(showRulersAction);
            gridItem = new JCheckBoxMenuItem(showGuidesAction);
            rulerItem.setSelected(hasStoredEmpty);
            gridItem.setSelected(hasStoredGrid);
            viewMenu.add(rulerItem);
            viewMenu.add(gridItem);
        }
        // Add Dimmed and Hidden items
        viewMenu.add(dimmedItem);
        viewMenu.add(hiddenItem);

        viewMenu.addSeparator();

        // Saved Views submenu, filled by rebuildSavedViews()
        savedViewsMenu = new JMenu();
        viewMenu.add(savedViewsMenu);

        viewMenu.addSeparator();

        toolsMenu = new JMenu();
        // MenuStateListener receives this bar, so it can reach the tools actions through the
        // static accessors at the bottom of the class.
        toolsMenu.addMenuListener(new MenuStateListener(this));

        toolsMenu.add(new JMenuItem(toolsFirstAction));

        toolsMenu.add(new JMenuItem(toolsSecondAction));
        toolsMenu.add(new JMenuItem(toolsThirdAction));
        viewMenu.add(toolsMenu);

        viewMenu.addSeparator();

        // advancedMenu exists only in extended mode; applyLocalizedText checks it for null for
        // that reason.
        if (Prefs.isExtendedMode()) {
            advancedMenu = new JMenu();
            advancedMenu.add(new JMenuItem(zoomOutAction));
            advancedMenu.add(new JMenuItem(zoomSetAction));
            advancedMenu.add(new JMenuItem(zoomEightAction));
            advancedMenu.add(new JMenuItem(zoomInAction));
            viewMenu.add(advancedMenu);
        }
        autoSaveItem = new JCheckBoxMenuItem(toggleOptionAction);

        viewMenu.add(autoSaveItem);
        viewMenu.add(new JMenuItem(refreshAction));
        helpMenu = new JMenu();

        helpMenu.setMnemonic(KeyEvent.VK_T);

        helpMenu.add(new JMenuItem(eighthAction));

        helpMenu.addSeparator();

        helpMenu.add(new JMenuItem(ninthAction));

        helpMenu.addSeparator();

        helpMenu.add(new JMenuItem(tenthAction));

        helpMenu.addSeparator();

        JCheckBoxMenuItem disableItem = new JCheckBoxMenuItem(disableItemAction);
        helpMenu.add(disableItem);
        helpMenu.addSeparator();

        helpMenu.add(new JMenuItem(openDialogAction));
        helpMenu.addSeparator();
        helpMenu.add(new JMenuItem(openPanelAction));

        tabsMenu = new JMenu();
        tabsMenu.setMnemonic(KeyEvent.VK_W);

        tabsMenu.add(new JMenuItem(enableAction));
        lockItem = new JCheckBoxMenuItem(checkBoxAction);
        tabsMenu.add(lockItem);
        // The lock item is handed to the context; the context's own status item then gets its
        // state from a stored pref, with a default used when none is stored.
        getContext().registerItem(lockItem);
        getContext().getStatusItem().setState(Boolean.valueOf(Prefs.get(strings[17], strings[81])));
        tabsMenu.addSeparator();
        tabsMenu.add(new JMenuItem(hideAction));
        windowMenu = new JMenu();
        windowMenu.setMnemonic(KeyEvent.VK_H);
        windowMenu.add(new JMenuItem(runAction));
        windowMenu.addSeparator();
        windowMenu.add(new JMenuItem(navigateAction));

        windowMenu.add(new JMenuItem(exportAction));
        windowMenu.add(new JMenuItem(prevAction));
        windowMenu.add(new JMenuItem(searchAction));
        windowMenu.addSeparator();
        windowMenu.add(new JMenuItem(styleAction));
        windowMenu.add(new JMenuItem(nextAction));

        windowMenu.addSeparator();
        windowMenu.add(new JMenuItem(settingsAction));

        menuBar.add(fileMenu);
        menuBar.add(editMenu);
        menuBar.add(viewMenu);

        menuBar.add(helpMenu);
        menuBar.add(tabsMenu);
        menuBar.add(windowMenu);
        // Adds one column check item and one sort radio item per preset; the separator and
        // lockedItem are appended to layoutMenu after them, so loops over sort items stop at
        // getItemCount() - 2.
        updateColumnItems();
        layoutMenu.addSeparator();
        lockedItem = new JCheckBoxMenuItem();
        layoutMenu.add(lockedItem);
        lockedItem.addActionListener(new SelectionActionListener(this));
        // setAutoSave(true) also turns exit-on-close off in the context, and it needs
        // autoSaveItem, created above.
        if (Boolean.valueOf(Prefs.get(strings[21], strings[38]))) {
            setAutoSave(true);
        }

        // Must run before applyLocalizedText: it matches radio items by their text, which at this
        // point still equals the preset labels and is replaced by message texts afterward.
        selectMatchingSortItem();

        // The item stays disabled unless the feature is both supported and enabled.
        disableItem.setEnabled(Prefs.isFeatureSupported() && Prefs.isFeatureEnabled());

        try {
            // Sets all menu and action names last, after every menu it touches exists; an encoding
            // failure is logged and the menu bar is still returned.
            applyLocalizedText();
        } catch (UnsupportedEncodingException e) {
            Log.logThrowable(e);
        }
        return menuBar;
    }

    /**
     * Selects the sort radio item whose text equals the label of the context's current sort
     * column; a sort index of -1 means no sort and leaves all items as they are. Any error is
     * logged and printed, never thrown.
     */
    private void selectMatchingSortItem() {
        try {
            int index = AppContext.getInstance().getColumns().getSortIndex();
            if (index == -1) return;
            // The bound skips the separator and lockedItem at the end of layoutMenu, so every item
            // cast here is a sort radio item.
            for (int i = 0; i < layoutMenu.getItemCount() - 2; i++) {
                JRadioButtonMenuItem item = (JRadioButtonMenuItem) layoutMenu.getItem(i);
                if (item != null && item.getText().equals(ColumnPresets.columns[index].label)) {
                    item.setSelected(true);
                    return;
                }
            }
        } catch (Throwable t) {
            Log.logLine(strings[2]);
            t.printStackTrace();
        }
    }

    /**
     * Reached through resetOf; unchecks the status bar item, clears the result list filter and
     * stores false, and in extended mode does the same for the ruler and grid items, which exist
     * only then.
     */
    private void resetSettings() {
        ResultListController model = getContext().getResultListController();
        String prefix = getContext().getPrefix();
        statusBarItem.setSelected(false);
        model.clearFilter(false, false);
        Prefs.setStatusBarShown(prefix, false);
        if (Prefs.isExtendedMode()) {
            rulerItem.setSelected(false);
            gridItem.setSelected(false);
            model.toggleFilter(false, false);
            model.setFilterState(false, false);
            Prefs.setRulerShown(prefix, false);
            Prefs.setGridShown(prefix, false);
        }
    }

    /**
     * Saves the window bounds, the selected view and the language to the prefs, once.
     */
    public void shutdown(int i) {
        // Guard so a repeated shutdown call does nothing; built is set only at the very end, so a
        // call that throws before then leaves it unset.
        if (built) return;
        synchronized (Flag.LOCK) {
            // The alias index is saved while holding Flag.LOCK, so no other code locking on it
            // runs at the same time.
            AliasIndex.getInstance().save();
        }
        boolean stored = false;
        if (getContext().isVisible()) {
            Rectangle bounds = getContext().getBounds();
            // Bounds are stored as x;y;width;height only when the window is visible and neither
            // coordinate is -32000; for example x=10, y=20, 800 by 600 gives "10;20;800;600".
            if ((bounds.x != -32000) && (bounds.y != -32000)) {
                String boundsStr = "" + bounds.x + ';' + bounds.y + ';' + bounds.width + ';' + bounds.height;
                Prefs.put(strings[32], boundsStr);
                stored = true;
            }
        }
        // Without fresh bounds, the stored value is kept, extended by strings[57] when it counts
        // fewer than five tokens, or replaced by strings[35] when nothing is stored, and then
        // written back.
        if (!stored) {
            String boundsStr = Prefs.get(strings[32], null);
            if (boundsStr != null) {
                if (new StringTokenizer(boundsStr, "").countTokens() < 5)
                    boundsStr = boundsStr + strings[57];
            } else {
                boundsStr = strings[35];
            }
            Prefs.put(strings[32], boundsStr);
        }
        // Saves the name of the selected year label and the last segment of the selected tab's
        // name; a RuntimeException here is logged so the language, flush and cleanup steps below
        // still run.
        try {
            JComboBox combo = getContext().getPeriodTabs().getYearSelector();
            JTabbedPane tabs = getContext().getPeriodTabs().getTabs();
            Prefs.put(strings[68], ((JLabel) combo.getSelectedItem()).getName());
            Prefs.put(strings[8], getLastSegment(tabs.getComponentAt(tabs.getSelectedIndex()).getName()));
        } catch (RuntimeException t) {
            Log.logThrowable(t);
        }
        Prefs.put(strings[46], Locale.getDefault().getLanguage());
        Prefs.flush();
        Cleanup.clean();
        built = true;
    }

    /**
     * Returns the text that starts 8 chars past the last occurrence of strings[61], clamped to the
     * string length; if the marker is absent, lastIndexOf gives -1 and the result starts at index
     * 7.
     */
    public String getLastSegment(String name) {
        return name.substring(Math.min(StringUtils.lastIndexOf(name, strings[61]) + 8, name.length()));
    }

    /**
     * The check item shows the flag, and the context exits on close only when auto save is off.
     */
    public void setAutoSave(boolean autoSave) {
        autoSaveItem.setSelected(autoSave);
        getContext().setExitOnClose(!autoSave);
    }

    /**
     * Walks the presets in order, so the n-th column check item and the n-th sort radio item both
     * belong to preset n; a radio item is enabled only while its column is in the table.
     */
    public void updateColumnItems() {
        int l = 0;
        for (FormattedColumn columnPreset : ColumnPresets.columns) {
            String label = columnPreset.label;
            boolean visible = hasColumn(ColumnPresets.columns[l].label);
            JCheckBoxMenuItem item = addColumnItem(columnsMenu, label);
            item.setSelected(visible);
            addSortRadioItem(layoutMenu, label).setEnabled(visible);
            l++;
        }
    }

    /**
     * Each column item gets an ItemStateListener tied to this bar; the item returned is the one
     * just added.
     */
    public JCheckBoxMenuItem addColumnItem(JMenu menu, String text) {
        JCheckBoxMenuItem item = new JCheckBoxMenuItem(text);
        item.addItemListener(new ItemStateListener(this));
        return (JCheckBoxMenuItem) menu.add(item);
    }

    /**
     * The message key is kept as the item's name, so handlers can tell items apart after the
     * visible text is localized.
     */
    public JCheckBoxMenuItem addLocalizedItem(JMenu menu, String key) {
        JCheckBoxMenuItem item = new JCheckBoxMenuItem(Messages.getMessage(key));
        item.setName(key);
        item.addActionListener(new ActionDelegateListener(this));
        return (JCheckBoxMenuItem) menu.add(item);
    }

    /**
     * Every sort radio item joins layoutGroup, so at most one column is the selected sort column.
     */
    public JRadioButtonMenuItem addSortRadioItem(JMenu menu, String text) {
        JRadioButtonMenuItem item = new JRadioButtonMenuItem(text);
        layoutGroup.add(item);
        item.addActionListener(new ActionForwardListener(this));
        return (JRadioButtonMenuItem) menu.add(item);
    }

    /**
     * Rebuilds the Saved Views submenu with current settings.
     */
    public void rebuildSavedViews() {
        // Does nothing until buildMenuBar has created the submenu. It only appends;
        // applyLocalizedText empties the submenu first, so calling this alone adds duplicates.
        if (savedViewsMenu == null) return;

        for (Setting setting : savedViews) {
            // Views whose end date is not after Flag.startDate are left out of the menu.
            if (!setting.getSetting().end.isAfter(Flag.startDate)) continue;
            PeriodTabsPanel tabs = getContext().getPeriodTabs();
            addLocalizedItem(savedViewsMenu, tabs.prefixedName(setting.getName()));
        }
    }

    public JMenu getSavedViewsMenu() {
        return savedViewsMenu;
    }

    /**
     * Sets the list of saved view settings to show in the menu.
     */
    public void setSavedViews(List<Setting> views) {
        this.savedViews = views;
    }

    public JMenu getLayoutMenu() {
        return layoutMenu;
    }

    public JMenu getColumnsMenu() {
        return columnsMenu;
    }

    /**
     * Stores the state of a toggled JCheckBoxMenuItem in the prefs.
     *
     * @param e   the item event
     * @param opp whether the period tabs are updated as well
     * @return false if the source is not a check box item, else true
     */

    public boolean handleItemEvent(AWTEvent e, boolean opp) {
        // The pref key is the context prefix plus the item name's last segment with all spaces
        // removed; the value is "true" or "false" from the item's state. When opp is set, the
        // period tabs are made active and their menu states are refreshed for the current prefix.
        if (e.getSource() instanceof JCheckBoxMenuItem) {
            JCheckBoxMenuItem item = (JCheckBoxMenuItem) e.getSource();
            String key = getContext().getPrefix() + "" + StringUtils2.removeAll(getLastSegment(item.getName()), " ");
            String value = String.valueOf(item.getState());
            Prefs.put(key, value);
            if (opp) {
                getContext().getPeriodTabs().setActive(true);
                getContext().getPeriodTabs().updateMenuStates(getContext().getPrefix());
            }
            return true;
        }
        return false;
    }

    /**
     * Handles sort selection from the radio buttons in the menu.
     *
     * @param e the action event
     */
    protected void onSortAction(ActionEvent e) {
        // Sorting happens only on selection; the item's position in layoutMenu is used as the
        // column index, which holds because the radio items were added in preset order before the
        // separator.
        JRadioButtonMenuItem item = (JRadioButtonMenuItem) e.getSource();
        if (item.isSelected()) {
            getContext().getColumns().sortBy(indexOfItem(item));

        }

    }

    /**
     * Sets the sorter to ascending order.
     */
    protected void selectDefaultSort() {
        // Only sets the direction to ascending; the selected column is not changed.
        getContext().getColumns().setAscending(true);
    }

    /**
     * Called when a column's visibility is toggled via the menu.
     *
     * @param e the item event
     */
    private void onColumnToggled(ItemEvent e) {
        // The item's position in columnsMenu is its preset index, since that menu holds only
        // column items; -1, for an item not found in its parent, skips the table change and the
        // pref write.
        JCheckBoxMenuItem item = (JCheckBoxMenuItem) e.getSource();
        int i = indexOfItem(item);
        if (i != -1) {
            String label = ColumnPresets.columns[i].label;
            TableColumnModel columnModel = getContext().getTable().getColumnModel();
            int presetIndex = ColumnPresets.indexOf(label);
            if (item.isSelected()) {

                // Shown only if missing: the column is assumed to be appended last, then moved to
                // just after the visible presets that come before it, and the model is marked
                // changed.
                if (!hasColumn(label)) {
                    getContext().setColumnVisible(presetIndex, true);
                    getContext().getTable().moveColumn(getContext().getTable().getColumnCount() - 1, countVisibleColumnsBefore(presetIndex));
                    ((ColumnTableModel) getContext().getTable().getModel()).setChanged(true);
                    getContext().setDirty(false);
                }
            } else {
                // Hiding removes the column from the column model by its label; if the label is
                // not found, the exception is swallowed and nothing changes in the table.
                try {
                    columnModel.removeColumn(columnModel.getColumn(columnModel.getColumnIndex(label)));
                    getContext().setDirty(false);
                } catch (Exception ignored) {
                    // the column is not in the table model
                }
            }
            // The pref key is prefix + '.' + label, and strings[71] or strings[67] is stored
            // depending on the new state; syncColumnItems writes the same key and values.
            String key = getContext().getPrefix() + '.' + ColumnPresets.columns[i].label;

            String value = item.isSelected() ? strings[71] : strings[67];
            Prefs.put(key, value);
        }
        // Sort items are re-enabled from the table's current columns, so a hidden column cannot be
        // chosen as the sort column.
        for (int k = 0; k < layoutMenu.getItemCount() - 2; k++) {
            JRadioButtonMenuItem menuItem = (JRadioButtonMenuItem) layoutMenu.getItem(k);
            menuItem.setEnabled(hasColumn(ColumnPresets.columns[k].label));
        }
    }

    /**
     * Returns the item's position among all components of its parent, separators included, or -1
     * if it is not found there.
     */
    private int indexOfItem(JMenuItem item) {
        Component[] items = item.getParent().getComponents();

        int col = 0;
        int found = -1;
        for (Component c : items) {
            if (c == item) {
                found = col;
            }
            col++;
        }
        return found;
    }

    /**
     * Returns one past the table position of the last visible preset that comes before the given
     * preset, or 0 if none is visible. For example, if presets 0 and 2 are visible at table
     * positions 0 and 1, the result for preset 3 is 2.
     */
    public int countVisibleColumnsBefore(int column) {
        int total = -1;

        for (int k = 0; k < column; k++) {
            FormattedColumn c = ColumnPresets.columns[k];

            if (hasColumn(c.label)) {
                int i = getContext().getTable().getColumnModel().getColumnIndex(c.label);
                total = i;
            }
        }
        return total + 1;
    }

    /**
     * Updates check state and sort availability of column items.
     */
    public void syncColumnItems() {
        // Pulls each column item's state from the table, not the other way round, then stores it
        // with the same key and values as onColumnToggled.
        for (int i = 0; i < columnsMenu.getItemCount(); i++) {
            JCheckBoxMenuItem item = (JCheckBoxMenuItem) columnsMenu.getItem(i);
            item.setState(hasColumn(ColumnPresets.columns[i].label));

            String key = getContext().getPrefix() + '.' + ColumnPresets.columns[i].label;

            String value = item.isSelected() ? strings[71] : strings[67];
            Prefs.put(key, value);
        }
        for (int i = 0; i < layoutMenu.getItemCount() - 2; i++) {
            JRadioButtonMenuItem item = (JRadioButtonMenuItem) layoutMenu.getItem(i);
            item.setEnabled(hasColumn(ColumnPresets.columns[i].label));
        }
    }

    /**
     * Checks if a column currently exists in the table model.
     *
     * @param label the column label to check
     * @return true if it exists
     */
    public boolean hasColumn(String label) {
        // TableColumnModel.getColumnIndex throws IllegalArgumentException when no column has the
        // given identifier, so the catch is how absence is detected.
        try {
            getContext().getTable().getColumnModel().getColumnIndex(label);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Selects the menu item at the given index, if valid.
     *
     * @param index the index to select
     */
    public void selectSortItem(int index) {
        // Indexes outside the sort items, including negative ones and those of the trailing
        // separator and lockedItem, select nothing.
        for (int i = 0; i < (layoutMenu.getItemCount() - 2); i++) {
            if (index == i) {
                layoutMenu.getItem(i).setSelected(true);
                return;
            }
        }
    }

    /**
     * Creates the export dialog for the range of the current selection.
     */
    void initPanelListener() {
        PeriodTabsPanel tabs = getContext().getPeriodTabs();
        // The dialog is built for the current tab selection's setting, with this bar passed in as
        // well.
        new ExportDialog(getContext(), this, tabs.getSelection().getSetting());
    }

    /**
     * Switches the view based on a date range.
     *
     * @param range the range to apply
     */
    public void showView(DateRange2 range) {
        PeriodTabsPanel tabs = getContext().getPeriodTabs();
        // After the new range is set, the year selector and the tab are reset to their first
        // entries with a view refresh after each change; if the tab was already first, the first
        // item becomes the setting before refreshing, so at least one refresh always happens.
        tabs.getSelection().setState(range);

        if (tabs.getYearSelector().getSelectedIndex() != 0) {
            tabs.getYearSelector().setSelectedIndex(0);
            getContext().refreshView();
        }

        if (tabs.getTabs().getSelectedIndex() != 0) {
            tabs.getTabs().setSelectedIndex(0);
            getContext().refreshView();
        } else {
            getContext().setSetting((Setting) tabs.getItems().get(0));
            getContext().refreshView();
        }

        // The start and end dates are stored formatted with the pattern in strings[0].
        Prefs.put(strings[72], range.start.format(strings[0]));
        Prefs.put(strings[11], range.end.format(strings[0]));
    }

    @Override
    public void execute() {
        try {
            applyLocalizedText();
        } catch (UnsupportedEncodingException e) {
            Log.logThrowable(e);
        }
    }

    public void refreshListeners() {
        for (Callback2 callback : listeners) {
            callback.execute();
        }
    }

    public void addListener(Callback2 c) {
        // Dedup is by equals, so a callback added twice still runs only once per refresh.
        if (!listeners.contains(c)) {
            listeners.add(c);
        }
    }

    private void bindShortcuts() {
        // Each accelerator is stored on its Action, so any menu item built from that action shows
        // and uses it.
        firstAction.putValue(strings[49], KeyStroke.getKeyStroke(KeyEvent.VK_N, menuShortcutMask));
        thirdAction.putValue(strings[49], KeyStroke.getKeyStroke(KeyEvent.VK_S, menuShortcutMask));

        fourthAction.putValue(strings[49], KeyStroke.getKeyStroke(KeyEvent.VK_P, menuShortcutMask));
        fifthAction.putValue(strings[49], KeyStroke.getKeyStroke(KeyEvent.VK_I, menuShortcutMask));

        // This accelerator is set only on Windows.
        if (Platform.isWindows()) {
            sixthAction.putValue(strings[49], KeyStroke.getKeyStroke(KeyEvent.VK_W, menuShortcutMask));
        }

        // Ctrl or Cmd+C is mapped to the action name in strings[20] for the root pane and for all
        // three table focus conditions, so it reaches the same name wherever focus is inside the
        // window.
        getContext().getRootPane().getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_C, menuShortcutMask), strings[20]);
        getContext().getTable().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_C, menuShortcutMask), strings[20]);
        getContext().getTable().getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_C, menuShortcutMask), strings[20]);
        getContext().getTable().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_C, menuShortcutMask), strings[20]);
        seventhAction.putValue(strings[49], KeyStroke.getKeyStroke(KeyEvent.VK_C, menuShortcutMask));
        selectAction.putValue(strings[49], KeyStroke.getKeyStroke(KeyEvent.VK_1, menuShortcutMask));

        readOnlyToggleAction.putValue(strings[49], KeyStroke.getKeyStroke(KeyEvent.VK_2, menuShortcutMask));
        modeToggleAction.putValue(strings[49], KeyStroke.getKeyStroke(KeyEvent.VK_3, menuShortcutMask));


        refreshAction.putValue(strings[49], KeyStroke.getKeyStroke(KeyEvent.VK_R, menuShortcutMask));

        eighthAction.putValue(strings[49], KeyStroke.getKeyStroke(KeyEvent.VK_U, menuShortcutMask));

        ninthAction.putValue(strings[49], KeyStroke.getKeyStroke(KeyEvent.VK_D, menuShortcutMask));

        // Ctrl or Cmd+A is mapped to the same action name as Ctrl or Cmd+C, in the same four input
        // maps, and is also the accelerator of openDialogAction.
        getContext().getRootPane().getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_A, menuShortcutMask), strings[20]);
        getContext().getTable().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_A, menuShortcutMask), strings[20]);
        getContext().getTable().getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_A, menuShortcutMask), strings[20]);
        getContext().getTable().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_A, menuShortcutMask), strings[20]);
        openDialogAction.putValue(strings[49], KeyStroke.getKeyStroke(KeyEvent.VK_A, menuShortcutMask));
        openPanelAction.putValue(strings[49], KeyStroke.getKeyStroke(KeyEvent.VK_T, menuShortcutMask));
        enableAction.putValue(strings[49], KeyStroke.getKeyStroke(KeyEvent.VK_F, menuShortcutMask));
        hideAction.putValue(strings[49], KeyStroke.getKeyStroke(KeyEvent.VK_M, menuShortcutMask));
    }

    /**
     * Updates all menu texts and properties using locale resources.
     */
    private void applyLocalizedText() throws UnsupportedEncodingException {
        // Every name is looked up through Messages, so calling this again after a locale change
        // relabels the whole bar; it needs every menu from buildMenuBar, with advancedMenu the
        // only one allowed to be null.
        fileMenu.setText(Messages.getMessage(strings[75]));
        fileMenu.setMnemonic(KeyEvent.VK_F);
        firstAction.putValue(strings[37], Messages.getMessage(strings[80]));

        secondAction.putValue(strings[37], Messages.getMessage(strings[24]));

        thirdAction.putValue(strings[37], Messages.getMessage(strings[42]));

        fourthAction.putValue(strings[37], Messages.getMessage(strings[22]));

        fifthAction.putValue(strings[37], Messages.getMessage(strings[45]));

        sixthAction.putValue(strings[37], Messages.getMessage(strings[83]));

        editMenu.setText(Messages.getMessage(strings[73]));
        editMenu.setMnemonic(KeyEvent.VK_E);
        seventhAction.putValue(strings[37], Messages.getMessage(strings[55]));

        viewMenu.setText(Messages.getMessage(strings[43]));
        viewMenu.setMnemonic(KeyEvent.VK_V);
        selectAction.putValue(strings[37], Messages.getMessage(strings[64]));

        readOnlyToggleAction.putValue(strings[37], Messages.getMessage(strings[29]));

        modeToggleAction.putValue(strings[37], Messages.getMessage(strings[59]));
        if (advancedMenu != null) {
            advancedMenu.setText(Messages.getMessage(strings[33]));
            zoomSetAction.putValue(strings[37], Messages.getMessage(strings[1]));
            zoomInAction.putValue(strings[37], Messages.getMessage(strings[82]));
            zoomEightAction.putValue(strings[37], Messages.getMessage(strings[26]));
            zoomOutAction.putValue(strings[37], Messages.getMessage(strings[30]));
        }
        toolsFirstAction.putValue(strings[37], Messages.getMessage(strings[62]));

        toolsSecondAction.putValue(strings[37], Messages.getMessage(strings[12]));

        toolsThirdAction.putValue(strings[37], Messages.getMessage(strings[76]));

        showGridAction.putValue(strings[37], Messages.getMessage(strings[3]));

        applyLayoutAction.putValue(strings[37], Messages.getMessage(strings[66]));

        checkBoxToggleAction.putValue(strings[37], Messages.getMessage(strings[7]));

        showRulersAction.putValue(strings[37], Messages.getMessage(strings[39]));

        showGuidesAction.putValue(strings[37], Messages.getMessage(strings[44]));

        resetLimitAction.putValue(strings[37], Messages.getMessage(strings[77]));

        toggleOptionAction.putValue(strings[37], Messages.getMessage(strings[13]));

        refreshAction.putValue(strings[37], Messages.getMessage(strings[54]));

        resetCounterAction.putValue(strings[37], Messages.getMessage(strings[5]));

        openDialogAction2.putValue(strings[37], Messages.getMessage(strings[53]));

        checkBoxSettingAction.putValue(strings[37], Messages.getMessage(strings[9]));

        openDialogAction.putValue(strings[37], Messages.getMessage(strings[34]));

        eighthAction.putValue(strings[37], Messages.getMessage(strings[15]));

        tenthAction.putValue(strings[37], Messages.getMessage(strings[40]));

        disableItemAction.putValue(strings[37], Messages.getMessage(strings[79]));

        openPanelAction.putValue(strings[37], Messages.getMessage(strings[41]));

        ninthAction.putValue(strings[37], Messages.getMessage(strings[36]));

        checkBoxAction.putValue(strings[37], Messages.getMessage(strings[63]));

        enableAction.putValue(strings[37], Messages.getMessage(strings[50]));

        hideAction.putValue(strings[37], Messages.getMessage(strings[14]));

        settingsAction.putValue(strings[37], Messages.getMessage(strings[65]));

        styleAction.putValue(strings[37], Messages.getMessage(strings[27]));

        searchAction.putValue(strings[37], Messages.getMessage(strings[56]));

        nextAction.putValue(strings[37], Messages.getMessage(strings[23]));

        prevAction.putValue(strings[37], Messages.getMessage(strings[70]));

        exportAction.putValue(strings[37], Messages.getMessage(strings[28]));

        runAction.putValue(strings[37], Messages.getMessage(strings[25]));

        navigateAction.putValue(strings[37], Messages.getMessage(strings[31]));

        // The submenu is emptied before it is refilled, because rebuildSavedViews only appends
        // items.
        savedViewsMenu.removeAll();
        rebuildSavedViews();
        columnsMenu.setText(Messages.getMessage(strings[58]));

        savedViewsMenu.setText(Messages.getMessage(strings[48]));

        layoutMenu.setText(Messages.getMessage(strings[74]));

        sortMenu.setText(Messages.getMessage(strings[19]));

        toolsMenu.setText(Messages.getMessage(strings[10]));

        helpMenu.setText(Messages.getMessage(strings[52]));

        tabsMenu.setText(Messages.getMessage(strings[6]));

        windowMenu.setText(Messages.getMessage(strings[16]));

        lockedItem.setText(Messages.getMessage(strings[78]));

        // Runs last, and after it the column and sort items no longer show preset labels, which is
        // why selectMatchingSortItem runs before this in buildMenuBar.
        updateColumnTexts();

        updateSortTexts();
    }

    /**
     * The message key is strings[4] followed by the item index, so item 3 uses strings[4] + "3";
     * updateSortTexts uses the same keys, so both submenus show the same text for each column.
     */
    public void updateColumnTexts() {
        for (int i = 0; i < columnsMenu.getItemCount(); i++) {
            JCheckBoxMenuItem item = (JCheckBoxMenuItem) columnsMenu.getItem(i);
            String column = strings[4] + i;
            item.setText(Messages.getMessage(column));
        }
    }

    public void updateSortTexts() {
        // Stops before the trailing separator and lockedItem, which are not radio items.
        for (int i = 0; i < layoutMenu.getItemCount() - 2; i++) {
            JRadioButtonMenuItem item = (JRadioButtonMenuItem) layoutMenu.getItem(i);
            String column = strings[4] + i;
            item.setText(Messages.getMessage(column));
        }
    }

    /**
     * Rereads persisted UI settings and syncs with menu state.
     */
    public void syncSettings() {
        // Applies the current check states to the result list controller and the column sorter,
        // then persists them, so it must run after buildMenuBar has created the items.
        int mode = loadSortMode();
        getContext().getResultListController().clearFilter(statusBarItem.isSelected(), false);
        boolean empty = hiddenItem.isSelected();
        // Grid filtering is on when either the dimmed or the hidden item is checked; only the
        // hidden item drives the empty flag.
        boolean grid = (dimmedItem.isSelected() || hiddenItem.isSelected()) ? true : false;
        getContext().getResultListController().setFilterStateAndRefresh(empty, grid, false);
        // Ruler and grid items exist only in extended mode, so both blocks that use them are
        // guarded.
        if (Prefs.isExtendedMode()) {
            getContext().getResultListController().toggleFilter(rulerItem.isSelected(), false);
            getContext().getResultListController().setFilterState(gridItem.isSelected(), false);
        }
        getContext().getColumns().setMode(mode);
        Prefs.setStatusBarShown(getContext().getPrefix(), statusBarItem.isSelected());
        Prefs.setDimmedShown(getContext().getPrefix(), dimmedItem.isSelected());
        Prefs.setHiddenShown(getContext().getPrefix(), hiddenItem.isSelected());
        if (Prefs.isExtendedMode()) {
            Prefs.setRulerShown(getContext().getPrefix(), rulerItem.isSelected());
            Prefs.setGridShown(getContext().getPrefix(), gridItem.isSelected());
        }
        // lockedItem is checked from a stored boolean pref, with a default used when none is
        // stored.
        lockedItem.setSelected(Boolean.valueOf(Prefs.get(strings[60], strings[38])));
    }

    /**
     * Loads and applies the last saved sort mode to the UI.
     *
     * @return the sort mode constant
     */
    public int loadSortMode() {
        // Modes 1, 2 and 3 select the first, second and third sort-mode item; any other value
        // selects none of them here, and the raw value is still returned.
        int mode = Prefs.getInt(strings[47]);
        sortNoneItem.setSelected(false);
        sortAscItem.setSelected(false);
        sortDescItem.setSelected(false);
        switch (mode) {
            case 1:
                sortNoneItem.setSelected(true);
                break;
            case 2:
                sortAscItem.setSelected(true);

                break;
            case 3:
                sortDescItem.setSelected(true);
                break;
        }
        return mode;
    }

    /**
     * The static accessors below give code in this package that holds a ViewMenuBar access to its
     * private items, actions and context; the item accessors return null before buildMenuBar, and
     * getRulerItem and getGridItem also return null outside extended mode.
     */
    static JCheckBoxMenuItem getStatusBarItem(ViewMenuBar bar) {
        return bar.statusBarItem;
    }

    static JCheckBoxMenuItem getRulerItem(ViewMenuBar bar) {
        return bar.rulerItem;
    }

    static JCheckBoxMenuItem getGridItem(ViewMenuBar bar) {
        return bar.gridItem;
    }

    static JCheckBoxMenuItem getDimmedItem(ViewMenuBar bar) {
        return bar.dimmedItem;
    }

    static JCheckBoxMenuItem getHiddenItem(ViewMenuBar bar) {
        return bar.hiddenItem;
    }

    static JCheckBoxMenuItem getToolbarItem(ViewMenuBar bar) {
        return bar.toolbarItem;
    }

    static JCheckBoxMenuItem getLockItem(ViewMenuBar bar) {
        return bar.lockItem;
    }

    static JCheckBoxMenuItem getLockedItem(ViewMenuBar bar) {
        return bar.lockedItem;
    }

    static Action getFirstAction(ViewMenuBar bar) {
        return bar.toolsFirstAction;
    }

    static Action getSecondAction(ViewMenuBar bar) {
        return bar.toolsSecondAction;
    }

    static Action getThirdAction(ViewMenuBar bar) {
        return bar.toolsThirdAction;
    }

    static AppContext getOwnerContext(ViewMenuBar bar) {
        return bar.context;
    }

    /**
     * Runs the private resetSettings on the given bar, which needs the status bar item and, in
     * extended mode, the ruler and grid items.
     */
    static void resetOf(ViewMenuBar bar) {
        bar.resetSettings();
    }

    /**
     * Runs onColumnToggled on the given bar; the event source must be a JCheckBoxMenuItem or the
     * cast inside fails.
     */
    static void dispatchItemEvent(ViewMenuBar bar, ItemEvent e) {
        bar.onColumnToggled(e);
    }
}
