package app.report;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.DefaultSingleSelectionModel;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;

import org.apache.commons.lang.StringUtils;

public class PeriodTabsPanel implements Callback2, Observer {
   
   private List<Setting> items = new ArrayList<Setting>();
   private Map<String, String> checkStates = new HashMap<String, String>();
   private ViewMenuBar host;
   
   private String caption;
   private JLabel titleLabel;
   private JTabbedPane tabs;
   private JComboBox yearSelector;
   private DefaultSingleSelectionModel selectionModel;
   private DocumentState selection;
   private Key period;
   private Map<Component, DateRange2> tabTargets = new HashMap<Component, DateRange2>();
   
   private boolean enabled;
   protected boolean updating;
   private int selectedTabIndex;
   public boolean pageRequested = false;
   
   private static final String[] STRINGS;

   // builds the string table from two packed, XOR-masked literals
   static {
      String[] strings = new String[23];
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      char chunkLength = '\u0007';
      int offset = -1;
      while (true) {
         offset++;
         char[] chars = packed.substring(offset, Math.min(offset + chunkLength, packed.length())).toCharArray();
         for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 7) {
               case 0:
                  mask = 55;
                  break;
               case 1:
                  mask = 193;
                  break;
               case 2:
                  mask = 185;
                  break;
               case 3:
                  mask = 211;
                  break;
               case 4:
                  mask = 240;
                  break;
               case 5:
                  mask = 125;
                  break;
               default:
                  mask = 34;
                  break;
            }
            chars[pos] = (char) (chars[pos] ^ (47 ^ mask));
         }
         strings[count++] = new String(chars).intern();
         if ((offset += chunkLength) < packedLength) {
            chunkLength = packed.charAt(offset);
            continue;
         }
         break;
      }
      packed = "";
      packedLength = packed.length();
      chunkLength = '\u0011';
      offset = -1;
      while (true) {
         offset++;
         char[] chars = packed.substring(offset, Math.min(offset + chunkLength, packed.length())).toCharArray();
         for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 7) {
               case 0:
                  mask = 55;
                  break;
               case 1:
                  mask = 193;
                  break;
               case 2:
                  mask = 185;
                  break;
               case 3:
                  mask = 211;
                  break;
               case 4:
                  mask = 240;
                  break;
               case 5:
                  mask = 125;
                  break;
               default:
                  mask = 34;
                  break;
            }
            chars[pos] = (char) (chars[pos] ^ (174 ^ mask));
         }
         strings[count++] = new String(chars).intern();
         if ((offset += chunkLength) < packedLength) {
            chunkLength = packed.charAt(offset);
            continue;
         }
         break;
      }
      STRINGS = strings;
   }

   public PeriodTabsPanel(AppContext appContext) {
      super();
      period = TimeZoneCache.forZone(TimeZones.zoneOffsetMinus8Alias);
   }
   
   public void setHost(ViewMenuBar host) {
      this.host = host;
      this.host.addListener(this);
   }

   private void addTabItems() {
      items.add(selection);
      items.add(Step.first);
      items.add(Step.second);
      items.add(Step.third);
      items.add(Step.fourth);
      items.add(Step.fifth);
      items.add(Step.sixth);
      items.add(Step.seventh);
      items.add(Step.eighth);
      items.add(Step.ninth);
      items.add(Step.tenth);
      items.add(Step.eleventh);
   }

   private void populateMenus() {
      putCheckState(STRINGS[20], Step.third);
      putCheckState(STRINGS[20], Step.fifth);
      putCheckState(STRINGS[20], Step.seventh);
      
      putCheckState(STRINGS[4], selection);
      putCheckState(STRINGS[4], Step.first);
      putCheckState(STRINGS[4], Step.third);
      putCheckState(STRINGS[4], Step.fourth);
      putCheckState(STRINGS[4], Step.fifth);
      putCheckState(STRINGS[4], Step.sixth);
      putCheckState(STRINGS[4], Step.seventh);
      putCheckState(STRINGS[4], Step.eighth);
      putCheckState(STRINGS[4], Step.ninth);
      putCheckState(STRINGS[4], Step.tenth);
      putCheckState(STRINGS[4], Step.eleventh);
      
      for (Setting setting : items) {
         putCheckState(STRINGS[19], setting);
      }
   }

   private void putCheckState(String string, Setting setting) {
      String key = string + "" + 
         StringUtils2.removeAll(shortName(prefixedName(setting.getName())), " ");
      checkStates.put(key, String.valueOf(true));
   }

   public JPanel createPanel() {
      DateRange2 range = new DateRange2(Step.seventh.getSetting());
      try {
         String start = Prefs.get(STRINGS[8], null);
         if (start != null) 
            range.start = Key.parse(Prefs.get(STRINGS[8], null), STRINGS[10]);
         String end = Prefs.get(STRINGS[13], null);  
         if (end != null)
            range.end = Key.parse(Prefs.get(STRINGS[13], null), STRINGS[10]);
      } catch (Throwable t) { 
         t.printStackTrace();
      }
      
      selection = new DocumentState(range, STRINGS[18]);
      
      addTabItems();      
      populateMenus();
      host.setSavedViews(items);
         
      JPanel panel = new JPanel();
      panel.setLayout(new GridBagLayout());
      
      yearSelector = new JComboBox();
      caption = Messages.getMessage(STRINGS[21]);
      titleLabel = createTabLabel(STRINGS[3]);
      titleLabel.setText(caption);
      yearSelector.addItem(titleLabel);
      setEnabled2(true);
      
      for (Key key = TimeZoneCache.forZone(TimeZones.zoneOffsetMinus8Alias), start = Flag.startDate; 
         start.isBefore(key); start = Key.of(start.year + 1, 1, 1)) {
         
         addPeriodTab(start);
      }
      
      tabs = new JTabbedPane();
      selectionModel = new DefaultSingleSelectionModel();
      tabs.setModel(selectionModel); 
      tabs.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
      tabs.setTabPlacement(JTabbedPane.BOTTOM);
      tabs.setAutoscrolls(false);

      Dimension d = tabs.getPreferredSize();
      d.height = 30;
      tabs.setPreferredSize(d);
      tabs.setBorder(BorderFactory.createEmptyBorder());

      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.ipady = 0;
      gbc.weightx = 0.0;
      gbc.weighty = 0.0;
      gbc.insets = new Insets(0, 5, 0, 5);
      gbc.fill = GridBagConstraints.HORIZONTAL;
      
      panel.add(yearSelector, gbc);
      
      gbc.gridx = 1;
      gbc.weightx = 1.0;
      gbc.weighty = 0.0;
      gbc.anchor = GridBagConstraints.WEST;
      panel.add(tabs, gbc);
      
      addListeners();
      restoreSelection();
      if (tabs.getSelectedComponent() != null)
         getPanelContext().setSetting(new DocumentState(tabTargets.get(tabs.getSelectedComponent()), ""));
      this.execute();
      return panel;
   }

   private void addListeners() {
      yearSelector.addItemListener(new SelectionListener3(this));
      selectionModel.addChangeListener(new TabChangeListener(this));
      tabs.addMouseListener(new TabsMouseListener(this));
   }

   protected short getCurrentYear() {
      return TimeZoneCache.forZone(TimeZones.zoneOffsetMinus8Alias).year;
   }

   protected boolean isTabSelectable() {
      boolean selectable = true;
      if (Environment.INSTANCE.isRestricted()) {
         int selectedIndex = tabs.getSelectedIndex();
         selectable = 
            Environment.INSTANCE.check(tabTargets.get(tabs.getSelectedComponent()), false, null) &&
                           (getEnabled() || selectedIndex == tabs.indexOfTab(getCurrentTitle())
                           || selectedIndex == tabs.indexOfTab(getPreviousTitle()));
      }
      return selectable;
   }

   private String getCurrentTitle() {
      Key key = TimeZoneCache.forZone(TimeZones.zoneOffsetMinus8Alias);
      return Messages.getMessage(
         prefixedName(Key.monthNames[key.month - 1]));
   }

   private String getPreviousTitle() {
      Key key = TimeZoneCache.forZone(TimeZones.zoneOffsetMinus8Alias).shiftByDate(0, -1, 0);
      return Messages.getMessage(
         prefixedName(Key.monthNames[key.month - 1]));
   }

   private void restoreSelection() {
      String restoreTabLabel = Prefs.get(STRINGS[14], caption);
      if (StringUtils.equals(restoreTabLabel, STRINGS[3])) 
         restoreTabLabel = caption;
      yearSelector.setSelectedIndex(indexOfLabel(restoreTabLabel));
      
      int tabIndex = tabs.indexOfTab(Messages.getMessage(STRINGS[1] +
         StringUtils2.removeAll(StringUtils.defaultString(Prefs.get(STRINGS[16], STRINGS[5])), " ")));
      if (tabIndex <= tabs.getTabCount() && tabIndex != -1) {
         tabs.setSelectedIndex(tabIndex);
      }
      selectedTabIndex = tabs.getSelectedIndex();
   }

   private int indexOfLabel(String label) {
      for (int i = 0; i < yearSelector.getItemCount(); i++) {
         if (StringUtils.indexOf(((JLabel) yearSelector.getItemAt(i)).getText(),
            label) != -1)
            return i;
      }
      return 0;
   }

   private JLabel createTabLabel(String name) {
      final JLabel tabLabel = new ItemLabel(this);
      tabLabel.setName(name);
      return tabLabel;
   }

   public void updateMenuStates(String callBackType) {
      JMenu menu = getFirstMenu();
      if (menu != null) {
         getFirstMenu().setEnabled(getEnabled());
         if (getEnabled()) {
            String tabName = "";
            try {
               tabName = shortName(tabs.getComponentAt(tabs.getSelectedIndex()).getName());
            } catch (Exception ignore) {}
            for (int i = 0; i < getFirstMenu().getItemCount(); i++) {
               JCheckBoxMenuItem item = (JCheckBoxMenuItem) getFirstMenu().getItem(i);
               String shortName = shortName(item.getName());
               String key = callBackType + "" + 
                  StringUtils2.removeAll(shortName, " ");
               item.setState(Boolean.valueOf(Prefs.get(key, StringUtils.defaultString(checkStates.get(key), String.valueOf(true)))));
               item.setEnabled(!shortName.equals(tabName));
            }
         }
      }
   }
   
   public void addPeriodTab(Key key) {
      String yearLabel = StringUtils2.right(Key.yearLabels[key.year - 2000], 4);
      if (!containsLabel(yearLabel)) {
         JLabel label = createTabLabel(yearLabel);
         label.setText(yearLabel);
         yearSelector.addItem(label);
         tabTargets.put(label, DateRange2.ofYear(key.year));
      }
   }

   private boolean containsLabel(String yearLabel) {
      for (int i = 0; i < yearSelector.getItemCount(); i++) {
         if (StringUtils.indexOf(((JLabel) yearSelector.getItemAt(i)).getText(),
            yearLabel) != -1)
            return true;
      }
      return false;
   }
   
   void refreshTabs(String callbackType) {
      if (!getEnabled())  
         return;
      
      updating = true;
      
      String selectedTitle = (tabs.getSelectedIndex() == -1) ? null : 
            stripPrefix(tabs.getComponentAt(tabs.getSelectedIndex()).getName());

      clearTabs();
      
      for (Setting item : items) {
         String name = item.getName();
         name = prefixedName(name);
         if (item.getSetting().end.isAfter(Flag.startDate)) {
            String key = callbackType + "" + StringUtils2.removeAll(shortName(name), " ");
            boolean accept = 
               (getFirstMenu() == null ? true :
                  (!Boolean.valueOf(Prefs.get(key, StringUtils.defaultString(checkStates.get(key), String.valueOf(true))))) ? 
                     false : true);
            if (accept) {               
               JLabel label = createTabLabel(name);
               tabs.addTab(Messages.getMessage(name), label);
               tabTargets.put(label, item.getSetting());
            }               
         }
      }
      updating = false;
      
      restoreTabSelection(selectedTitle);
   }

   private String stripPrefix(String name) {
      return name.substring(
         Math.min(name.lastIndexOf(STRINGS[0]) + 8, name.length()));
   }

   public String prefixedName(String name) {
      return STRINGS[1] + StringUtils2.removeAll(StringUtils.defaultString(name), " ");
   }

   public void setActive(boolean active) {

      if (!active) 
         return;
      
      updating = true;
      
      int selectedIndex = yearSelector.getSelectedIndex();
      if (selectedIndex == 0) {
         setEnabled2(true);
         if (getFirstMenu() != null)
            getFirstMenu().setEnabled(true);
         refreshTabs(getTabKey());
      }
      else
         tabs.setSelectedComponent(rebuildTabs());
      
      updating = false;
   }
   
   private Component rebuildTabs() {
      clearTabs();
      
      setEnabled2(false);
      if (getFirstMenu() != null)
         getFirstMenu().setEnabled(false);
      
      JLabel selectedLabel = (JLabel) yearSelector.getSelectedItem();
      DateRange2 range = DateRange2.ofYear(
         Integer.parseInt(selectedLabel.getText().substring(0, 4)));
      
      Key key = range.start;
      final String start = Key.monthNames[0] +
         STRINGS[12] + Key.monthNames[11];
      
      JLabel label = createTabLabel(prefixedName(start));
      tabs.addTab(Messages.getMessage(prefixedName(start)), label);
      tabTargets.put(label,
         new DocumentState(DateRange2.ofYear(key.year), start).getSetting());
      
      while (key.isBefore(range.end)) {
         final String name = Key.monthNames[key.month - 1];
         label = createTabLabel(prefixedName(name));
         tabs.addTab(Messages.getMessage(prefixedName(name)), label);
         tabTargets.put(label, new DocumentState(
            DateRange2.ofMonth(key.year, key.month), name).getSetting());
         key = key.nextMonth().getStart();
      }
      
      int selected = 0;
      if (Environment.INSTANCE.isRestricted()) {
         selected = tabs.indexOfTab(getCurrentTitle());      
         selectedTabIndex = selected; 
      }
      
      Component selectedTab = tabs.getComponentAt(selected);
      getPanelContext().setSetting(new DocumentState(tabTargets.get(selectedTab), ""));
      return selectedTab;
   }

   private void clearTabs() {
      tabs.removeAll();
      tabTargets.clear();
   }

   public void updateSelection(boolean refresh) {
      if (!refresh)
         return;
      tabs.setCursor(new Cursor(Cursor.WAIT_CURSOR));
      
      if (tabs.getSelectedIndex() == -1) {
         restoreTabSelection(null);
         return;
      }
         
      if (tabs.getSelectedComponent() == null) {
         restoreTabSelection(null); 
         return;
      }
      
      String tabPeriod = (tabs.getSelectedIndex() == -1) ? null :
         stripPrefix(tabs.getComponentAt(tabs.getSelectedIndex()).getName());
      
      if (StringUtils.equals(STRINGS[11], tabPeriod)) {
         pageRequested = true;
         getPanelContext().setSetting(Step.first);
      }
      else {
         pageRequested = false;
         getPanelContext().setSetting(new DocumentState(tabTargets.get(tabs.getSelectedComponent()), ""));
      }
      
      updateColumnHeaders(tabPeriod);
      
      AppContext panelContext = host.getContext();
      if (panelContext != null) {
         AppContext.getInstance().refresh(false);
      }
      
      updateMenuStates(getTabKey());
      tabs.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      panelContext = getPanelContext();
      panelContext.setPending(false);
   }

   private void updateColumnHeaders(String tabPeriod) {
      String period = getPanelContext().getPeriodLabel();
      String periodType = STRINGS[18];
      if (StringUtils.equals(periodType, tabPeriod)) 
         period = STRINGS[6];
      
      Enumeration<TableColumn> cols = getPanelContext().getTable().getColumnModel().getColumns();
      
      int colIndex = 0;
      while (colIndex++ < getPanelContext().getTable().getColumnCount() - 4) 
         cols.nextElement();
      
      while (cols.hasMoreElements()) {
         TableColumn column = cols.nextElement();
         String header = (String) column.getHeaderValue();
         switch (column.getModelIndex()) {
            case 28 :
            case 29 :
            case 30 :
            case 31 :
               header = StringUtils2.replaceAll(header,
                  header.substring(header.indexOf("\n") + 1), period);
               column.setHeaderValue(header);
         }
      }
      getPanelContext().getTable().getTableHeader().repaint();
   
      updateMenuLabels(period);
   }

   private void updateMenuLabels(String period) {
      
      JMenu frame = getThirdMenu();
      if (frame != null)
         for (int j = getThirdMenu().getItemCount() - 4; 
            j >= 0 && j < getThirdMenu().getItemCount(); j++) {
            
            JCheckBoxMenuItem item = (JCheckBoxMenuItem) 
               getThirdMenu().getItem(j);
            String text = item.getText();
            item.setText(
               StringUtils2.replaceAll(text,
                  text.substring(text.lastIndexOf(" ") + 1), period));
         }
      if (getSecondMenu() == null)
         return;
      int i = getSecondMenu().getItemCount() - 6;
      for (int j = i; 
         j >= 0 && j < getSecondMenu().getItemCount() - 2; j++) {
         
         JRadioButtonMenuItem item = (JRadioButtonMenuItem) 
            getSecondMenu().getItem(j);
         String text = item.getText();
         item.setText(
            StringUtils2.replaceAll(text, 
               text.substring(text.lastIndexOf(" ") + 1), period));
         
      }
   }

   private void restoreTabSelection(String tabName) {
      int index = (tabName != null) ?
         tabs.indexOfTab(Messages.getMessage(STRINGS[1] + tabName)) :
         tabs.indexOfTab(Messages.getMessage(STRINGS[1] + 
            StringUtils2.removeAll(StringUtils.defaultString(Prefs.get(STRINGS[16], STRINGS[5])), " ")));
      if (index != -1) {
         tabs.setSelectedIndex(index);
      }
      else {
         if (getEnabled()) 
            tabs.setSelectedIndex(
               tabs.indexOfTab(Messages.getMessage(STRINGS[2])));
         else
            tabs.setSelectedIndex(0);
      }
   } 
   
   private String getTabKey() {
      return host.getContext().getPrefix();
   }
   
   JMenu getFirstMenu() {
      return host.getSavedViewsMenu();
   }
   
   private JMenu getSecondMenu() {
      return host.getLayoutMenu();
   }

   private JMenu getThirdMenu() {
      return host.getColumnsMenu();
   }

   private AppContext getPanelContext() {
      return host.getContext();
   }
   
   public JTabbedPane getTabs() {
      return tabs;
   }

   public JComboBox getYearSelector() {
      return yearSelector;
   }

   public DocumentState getSelection() {
      return selection;
   }

   public List<Setting> getItems() {
      return items;
   }

   /**
    * Selects the tab that lies the given number of tabs from the selected
    * one, or the first tab for 0.
    */
   public void selectTab(int step) {
      int count = tabs.getTabCount();
      if (count == 0)
         return;
      int index = (step == 0) ? 0 :
         Math.max(0, Math.min(count - 1, tabs.getSelectedIndex() + step));
      tabs.setSelectedIndex(index);
   }

   public void selectTabFor(Key period) {
      for (Component tabComponent : tabTargets.keySet()) {
         DateRange2 range = tabTargets.get(tabComponent);
         if (range.start.year == period.year && range.start.month == period.month && range.end.month == period.month) {
            tabs.setSelectedComponent(tabComponent);
            return;
         }
      }
   }

   public void execute() {
      caption = Messages.getMessage(STRINGS[21]);
      titleLabel.setText(caption);
      
      for (int i = 0; i < tabs.getTabCount(); i++) {
         String name = tabs.getComponentAt(i).getName();
         tabs.setTitleAt(i, Messages.getMessage(name));
      }
   }
   
   private String shortName(String fullName) {
      return fullName.substring(fullName.lastIndexOf('.') + 1);
   }
   
   public boolean getEnabled() {
      return enabled;
   }

   public void setEnabled2(boolean enabled) {
      this.enabled = enabled;
   }
   
   @Override
   public void update(Observable observable, Object argument) {
      Key newPeriod = TimeZoneCache.forZone(
         TimeZones.zoneOffsetMinus8Alias);
      if (newPeriod.day != period.day) 
         SwingUtilities.invokeLater(new RefreshTask3(this));
   }

   static JComboBox yearSelectorOf(PeriodTabsPanel panel) {
      return panel.yearSelector;
   }

   static int selectedTabIndexOf(PeriodTabsPanel panel) {
      return panel.selectedTabIndex;
   }

   static JTabbedPane tabsOf(PeriodTabsPanel panel) {
      return panel.tabs;
   }

   static int setSelectedTabIndex(PeriodTabsPanel panel, int selectedTabIndex) {
      panel.selectedTabIndex = selectedTabIndex;
      return selectedTabIndex;
   }

   static Key setPeriod(PeriodTabsPanel panel, Key period) {
      panel.period = period;
      return period;
   }

   static Key periodOf(PeriodTabsPanel panel) {
      return panel.period;
   }
}
