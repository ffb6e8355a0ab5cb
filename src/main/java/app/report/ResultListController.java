package app.report;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

public class ResultListController
      implements Observer {
   private static final String[] columnLabels;
   public static final int[] columnIndexes;
   private int mode;
   private ColumnTableModel dataSource;
   private StateFilter filter;
   private boolean showAll;
   private ItemObserver observer;
   private static final String[] stringTable;

   public ResultListController(ColumnTableModel dataSource) {
      this.dataSource = dataSource;
      this.filter = new StateFilter(null);
      this.observer = new ItemObserver(this, null);
      AliasIndex.getInstance().addObserver(this);
   }

   public void refresh() {
      List rows = this.dataSource.getRows();
      this.mode = 0;
      this.clearEntries(rows);
      Vector bucket = new Vector();
      CalendarRule[] rules = AppContext.getRules();
      ResultRow summaryRow = new ResultRow();

      summaryRow.setModel(this.dataSource);
      summaryRow.setTitle(ResultListController.stringTable[2]);
      summaryRow.setSelectable(false);
      summaryRow.setEnabled(true);
      summaryRow.setFlagged(this.showAll);

      int i;

      for (i = 0; i < 3; ++i) {
         TimingPolicy entry = new TimingPolicy(ResultListController.stringTable[4] + i);

         entry.setLevel(1);
         bucket.add(entry);

         if (rules == null) {
            break;
         }
      }

      if (rules != null) {
         summaryRow.setEntries(bucket);
         rows.add(summaryRow);
         bucket = new Vector();
         summaryRow = new ResultRow();
         summaryRow.setSummary(true);
         summaryRow.setModel(this.dataSource);
         summaryRow.setTitle(ResultListController.stringTable[1]);
         summaryRow.setSelectable(false);
         summaryRow.setEnabled(true);
         summaryRow.setFlagged(this.showAll);
      }

      for (i = 0; i < 2; ++i) {
         RandomWalker entry2 = new RandomWalker(ResultListController.stringTable[6] + i);

         entry2.setLevel(9);
         bucket.add(entry2);

         if (rules == null) {
            return;
         }
      }

      summaryRow.setEntries(bucket);
      rows.add(summaryRow);
      this.dataSource.setChanged(false);
   }

   public void refreshFiltered() {
      List rows = this.dataSource.getRows();
      CalendarRule[] rules = AppContext.getRules();

      this.mode = 1;
      this.clearEntries(rows);
      ResultRow summaryRow;
      List primaryCollection = this.filterMatching(AliasIndex.getInstance().iteratePages());

      if ((rules == null) || (primaryCollection != null)) {
         if (primaryCollection.size() > 0) {
            summaryRow = new ResultRow();
            summaryRow.setModel(this.dataSource);
            summaryRow.setEntries(primaryCollection);
            summaryRow.setTitle(ResultListController.stringTable[2]);
            summaryRow.setSelectable(false);
            summaryRow.setEnabled(true);
            summaryRow.setFlagged(this.showAll);
            rows.add(summaryRow);
         }
      }

      List pageBucket = this.filterMatching(AliasIndex.getInstance().iterateSubpages());

      if (rules != null) {
         if ((pageBucket != null) && (pageBucket.size() > 0)) {
            summaryRow = new ResultRow();
            summaryRow.setSummary(true);
            summaryRow.setModel(this.dataSource);
            summaryRow.setSelectable(false);
            summaryRow.setEnabled(true);
            summaryRow.setFlagged(this.showAll);
            summaryRow.setTitle(ResultListController.stringTable[3]);
            summaryRow.setEntries(pageBucket);
            rows.add(summaryRow);
         }

         this.finishEntries();
         this.dataSource.setChanged(false);
      }
   }

   private List<Session2> filterMatching(Iterator<Session2> source) {
      CalendarRule[] rules = AppContext.getRules();
      Vector matchedCollection = new Vector();
      Session2 session;

      while (source.hasNext()) {
         session = (Session2) source.next();
         boolean match = this.filter.matches(session);

         if ((rules != null) && (match)) {
            matchedCollection.add(session);
         }

         if (rules == null) {
            break;
         }
      }

      return matchedCollection;
   }

   public void refreshGrouped() {
      List rows = this.dataSource.getRows();
      this.mode = 2;
      this.clearEntries(rows);
      CalendarRule[] rules = AppContext.getRules();
      List[] typeBuckets = this.createBuckets();
      Iterator iterPages = AliasIndex.getInstance().iteratePages();

      this.distribute(iterPages, typeBuckets);
      Iterator iterSubpages = AliasIndex.getInstance().iterateSubpages();

      this.distribute(iterSubpages, typeBuckets);

      for (int i = 0; i < typeBuckets.length; ++i) {
         ResultRow groupRow = new ResultRow();

         if (rules == null) {
            return;
         }

         if (i == 5) {
            groupRow.setSummary(true);
         }

         int index = -ResultListController.columnIndexes[i];
         groupRow.setKind(index);
         groupRow.setModel(this.dataSource);
         boolean flagSet = this.showAll;

         if (flagSet) {
            flagSet = !this.loadFlag(index);
         }

         groupRow.setFlagged(flagSet);
         groupRow.setTitle(ResultListController.columnLabels[i]);
         groupRow.setEntries(typeBuckets[i]);

         if (!typeBuckets[i].isEmpty()) {
            rows.add(groupRow);
         }
      }

      this.finishEntries();
      this.dataSource.setChanged(false);
   }

   public void refreshRecords() {
      List rows = this.dataSource.getRows();
      CalendarRule[] rules = AppContext.getRules();

      this.mode = 3;
      this.clearEntries(rows);
      List versions = Registry.getInstance().getEntries();
      Iterator iter = versions.iterator();

      boolean anySet;

      while (true) {
         if (!iter.hasNext()) {
            anySet = Registry.getInstance().isFlagged();
            break;
         }

         Version entry = (Version) iter.next();

         anySet = entry.getFlag();

         if (rules == null) {
            break;
         }

         if (anySet) {
            ResultRow row = new ResultRow();

            row.setModel(this.dataSource);
            row.setKind(entry.getNumber());
            row.setTitle(entry.getLabel());

            boolean flagStateSet = this.showAll;

            if (flagStateSet) {
               flagStateSet = !this.loadFlag(entry.getNumber());
            }

            row.setFlagged(flagStateSet);
            row.setEntries(Registry.findMatching(entry.getNumber(), this.filter));
            rows.add(row);
         }
      }

      if ((rules != null) && (anySet)) {
         rows.add(this.buildSummaryEntry());
      }

      this.finishEntries();
      this.dataSource.setChanged(false);
   }

   private void finishEntries() {
      List rows = this.dataSource.getRows();
      CalendarRule[] rules = AppContext.getRules();
      Iterator iter = rows.iterator();

      while (iter.hasNext()) {
         ResultRow row = (ResultRow) iter.next();

         row.update();
         if (rules == null) {
            break;
         }
      }
   }

   private ResultRow buildSummaryEntry() {
      ResultRow summaryRow = new ResultRow();
      CalendarRule[] rules = AppContext.getRules();

      summaryRow.setModel(this.dataSource);
      List notMatchedCollection;
      List aliasMap;
      List matchCollection;
      Iterator matchIter;
      Iterator entryIter;
      Version entry;

      summaryRow.setKind(-99);
      boolean summaryFlagged = this.showAll;

      if (summaryFlagged) {
         summaryFlagged = !this.loadFlag(-99);
      }

      summaryRow.setFlagged(summaryFlagged);
      summaryRow.setTitle(ResultListController.stringTable[16]);
      notMatchedCollection = new Vector();
      aliasMap = AliasIndex.getInstance().listPages(false);
      matchCollection = Registry.getInstance().getEntries();
      matchIter = aliasMap.iterator();

      while (matchIter.hasNext()) {
         Session2 pageEntry = (Session2) matchIter.next();
         boolean aliasFilterApplied = true;

         if (rules == null) {
            return summaryRow;
         }

         entryIter = matchCollection.iterator();

         // a page is kept only when no flagged version claims its number
         while (entryIter.hasNext()) {
            entry = (Version) entryIter.next();

            if (entry.getFlag() && pageEntry.hasId(entry.getNumber())) {
               aliasFilterApplied = false;
               break;
            }
         }

         if (aliasFilterApplied) {
            boolean matched = this.filter.matches(pageEntry);

            if (matched) {
               notMatchedCollection.add(pageEntry);
            }
         }
      }

      summaryRow.setEntries(notMatchedCollection);
      return summaryRow;
   }

   private void clearEntries(List<ResultRow> rows) {
      CalendarRule[] rules = AppContext.getRules();
      Iterator iter = rows.iterator();

      while (iter.hasNext()) {
         ResultRow row = (ResultRow) iter.next();

         row.refresh();
         if (rules == null) {
            return;
         }
      }

      rows.clear();
   }

   private void distribute(Iterator<Session2> source, List<Session2>[] typeBuckets) {
      CalendarRule[] rules = AppContext.getRules();

      while (source.hasNext()) {
         Session2 session = (Session2) source.next();
         int typeCode = session.getKindCode();
         int typeIndex = this.indexOfType(typeCode);

         if ((rules != null) && (typeIndex >= 0) && this.filter.matches(session)) {
            typeBuckets[typeIndex].add(session);
         }

         if (rules == null) {
            break;
         }
      }
   }

   private int indexOfType(int type) {
      CalendarRule[] rules = AppContext.getRules();
      int i = 0;

      while (i < ResultListController.columnIndexes.length) {
         if (rules == null) {
            return type;
         }

         if (type == ResultListController.columnIndexes[i]) {
            return i;
         }

         ++i;
      }

      return -1;
   }

   private List<Session2>[] createBuckets() {
      List[] typeBuckets = new List[ResultListController.columnLabels.length];
      CalendarRule[] aliasEntry = AppContext.getRules();
      int subpageIndex = 0;

      while (subpageIndex < typeBuckets.length) {
         if (aliasEntry == null) {
            return typeBuckets;
         }

         typeBuckets[subpageIndex] = new Vector(100);
         ++subpageIndex;
      }

      return typeBuckets;
   }

   public void update(Observable origin, Object update) {
      CalendarRule[] rule = AppContext.getRules();
      ItemEvent2 event = (ItemEvent2) update;
      int eventType = event.getType();
      boolean attach;

      if (rule == null) {
         if (eventType != 0) {
            event.getSession().getAccrual().addObserver(this.observer);
         }

         this.commitState();
         this.commitState();
         return;
      }

      switch (eventType) {
         case 1:
            attach = this.filter.isSecondary();

            if (attach) {
               event.getSession().getAccrual().addObserver(this.observer);
            }

            this.commitState();
            return;
         case 2:
            attach = this.filter.isSecondary();

            if (attach) {
               event.getSession().getAccrual().removeObserver(this.observer);
            }

            this.commitState();
            return;
         default:
            return;
      }
   }

   public void commitState() {
      synchronized (this.dataSource) {
         this.dataSource.setMode(this.mode);
      }

      if (!this.filter.isSecondary()) {
         AppContext.getInstance().setBusy(false);
      }
   }

   public void applyAction(Setting action) {
      CalendarRule[] rules = AppContext.getRules();
      Iterator iter;
      List aliases;

      if ((rules != null) && this.filter.isSecondary()) {
         aliases = AliasIndex.getInstance().listPages(false);
         iter = aliases.iterator();

         while (iter.hasNext()) {
            Session2 alias = (Session2) iter.next();

            alias.apply(action);
         }

         this.commitState();
         return;
      }

      aliases = this.dataSource.getRows();
      iter = aliases.iterator();

      while (iter.hasNext()) {
         ResultRow row = (ResultRow) iter.next();

         row.apply(action);
         if (rules == null) {
            break;
         }
      }
   }

   public void setFilterState(boolean type, boolean entry) {
      CalendarRule[] rules = AppContext.getRules();

      if (rules != null) {
         this.filter.setSecondary(type);
         if (!entry) {
            return;
         }
      }

      this.commitState();
   }

   public void setFilterStateAndRefresh(boolean state, boolean event, boolean manage) {
      CalendarRule[] rule = AppContext.getRules();

      if (rule != null) {
         this.filter.setFlags(state, event);

         if (event) {
            this.observer.setActive(state);
         } else {
            this.observer.removeObservers(state);
         }
      } else {
         this.observer.removeObservers(state);
      }

      if (manage) {
         this.commitState();
      }
   }

   public void clearFilter(boolean type, boolean entry) {
      CalendarRule[] rules = AppContext.getRules();

      if (rules != null) {
         this.filter.setPrimary(type);
         if (!entry) {
            return;
         }
      }

      this.commitState();
   }

   public void toggleFilter(boolean type, boolean entry) {
      CalendarRule[] rules = AppContext.getRules();

      if (rules != null) {
         this.filter.setTertiary(type);
         if (!entry) {
            return;
         }
      }

      this.commitState();
   }

   public void setShowAll(boolean flag) {
      this.showAll = flag;
      CalendarRule[] rules = AppContext.getRules();
      Iterator iter = this.dataSource.getRows().iterator();
      boolean flagSet;

      while (iter.hasNext()) {
         ResultRow row = (ResultRow) iter.next();

         if (rules == null) {
            return;
         }

         flagSet = flag;

         if (flagSet) {
            flagSet = !this.loadFlag(row.getKey());
         }

         row.setFlagged(flagSet);
      }

      if (flag) {
         this.dataSource.setChanged(false);
      }

      this.dataSource.fireTableDataChanged();
   }

   public boolean isFlagSet() {
      CalendarRule[] rules = AppContext.getRules();

      if (rules == null) {
         return (this.mode & 1) != 0;
      }

      return (this.mode == 1) || (this.mode == 0);
   }

   public void mergeInto(Iterator<Session2> f, Iterator<Session2> s, Collection<Session2> manWithout) {
      CalendarRule[] rules = AppContext.getRules();

      if (rules == null) {
         if ((f != null) || (s != null)) {
            s.hasNext();
         }

         return;
      }

      // interleave both sources while each has entries, then append the rest
      while ((f != null) && f.hasNext() && (s != null) && s.hasNext()) {
         manWithout.add(f.next());
         manWithout.add(s.next());
      }

      while ((f != null) && f.hasNext()) {
         manWithout.add(f.next());
      }

      while ((s != null) && s.hasNext()) {
         manWithout.add(s.next());
      }
   }

   public boolean loadFlag(int typeKey) {
      CalendarRule[] rules = AppContext.getRules();
      boolean defaultState = this.isFlagSet();

      if ((rules != null) && (defaultState)) {
         return false;
      }

      try {
         String flagLabel = ResultListController.stringTable[11] + typeKey;

         defaultState = Boolean.parseBoolean(Prefs.get(flagLabel, ResultListController.stringTable[8]));
      } catch (Exception exc) {
         // keep the default when the preference cannot be read
      }

      return defaultState;
   }

   public void saveFlag(int typeTile, boolean gatherMode) {
      CalendarRule[] rules = AppContext.getRules();
      String flagLabel = ResultListController.stringTable[11] + typeTile;

      if (gatherMode) {
         Prefs.put(flagLabel, ResultListController.stringTable[15]);

         if (rules != null) {
            return;
         }
      }

      Prefs.remove(flagLabel);
   }

   public void flushAll() {
      CalendarRule[] rules = AppContext.getRules();
      Iterator iter;
      List aliases;

      if ((rules != null) && this.filter.isSecondary()) {
         aliases = AliasIndex.getInstance().listPages(false);
         iter = aliases.iterator();

         while (iter.hasNext()) {
            Session2 alias = (Session2) iter.next();

            alias.reset();
         }

         return;
      }

      aliases = this.dataSource.getRows();
      iter = aliases.iterator();

      while (iter.hasNext()) {
         ResultRow row = (ResultRow) iter.next();

         row.reset();
         if (rules == null) {
            break;
         }
      }
   }

   static ColumnTableModel getDataSource(ResultListController controller) {
      return controller.dataSource;
   }

   static {
      String[] decoded = new String[17];
      int count = 0;
      int[] mask = new int[] { 65, 186, 154, 132, 28, 172, 44 };

      // each part is prefixed by its length and masked with a rotating key
      String packed = "";
      int packedLength = packed.length();
      char partLength = '\u0011';
      int pos = -1;

      while (true) {
         pos++;
         char[] chars = packed.substring(pos, Math.min(pos + partLength, packed.length())).toCharArray();

         for (int k = 0; k < chars.length; k++) {
            chars[k] = (char) (chars[k] ^ (235 ^ mask[k % 7]));
         }

         decoded[count++] = new String(chars).intern();
         pos += partLength;

         if (pos < packedLength) {
            partLength = packed.charAt(pos);
            continue;
         }

         break;
      }

      String packedTail = "";
      int packedTailLength = packedTail.length();
      char tailPartLength = '\u0004';
      int tailPos = -1;

      while (true) {
         tailPos++;
         char[] chars = packedTail.substring(tailPos, Math.min(tailPos + tailPartLength, packedTail.length())).toCharArray();

         for (int k = 0; k < chars.length; k++) {
            chars[k] = (char) (chars[k] ^ (108 ^ mask[k % 7]));
         }

         decoded[count++] = new String(chars).intern();
         tailPos += tailPartLength;

         if (tailPos < packedTailLength) {
            tailPartLength = packedTail.charAt(tailPos);
            continue;
         }

         break;
      }

      stringTable = decoded;
      columnLabels = new String[] {
            ResultListController.stringTable[12],
            ResultListController.stringTable[5],
            ResultListController.stringTable[7],
            ResultListController.stringTable[9],
            ResultListController.stringTable[0],
            ResultListController.stringTable[10],
            ResultListController.stringTable[14],
            ResultListController.stringTable[13] };
      columnIndexes = new int[] { 0, 1, 2, 3, 4, 5, 6, 7 };
   }
}
