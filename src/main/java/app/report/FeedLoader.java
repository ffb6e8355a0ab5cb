package app.report;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class FeedLoader extends TableLayoutBase {

    private Object hostName;
    private String serverHost;
    private Map<String, LinkTarget> sourcesByName;
    List<UrlEntry> items = new ArrayList<>();

    protected String feedUrl;

    private FeedLoader(String remoteHost, String url) {
        super(remoteHost);

        hostName = STRINGS[43].intern();
        setAgent(STRINGS[91]);

        serverHost = url;
        setCategory(STRINGS[44]);

        setFlagsOnly((short) 1024);

        setTitle(STRINGS[20]);
        String baseUrl = getBaseUrl() + STRINGS[16];
        Registry2.register(new DatedItem(baseUrl, getCurrentDate()));
        initSources();
        this.initLinkIndex( sourcesByName );
    }

    public static final void launch() {
        Registry2.register(new FeedLoader(STRINGS[9], STRINGS[67]));
    }


    private void initSources() {
        sourcesByName= new HashMap<String,LinkTarget>();

        sourcesByName.put(STRINGS[17], new LinkTarget( STRINGS[17] ));

    }


    @Override
    public void resolveHost() {
        if( this.feedUrl == null )  feedUrl = serverHost + STRINGS[35];
        configure(feedUrl,STRINGS[29],null);
        setFlags( (short) 2, (short) 4, (short) 8, (short) 256 );
        try{ hostName = (new URL(feedUrl)).getHost().intern();  }
        catch (MalformedURLException e) { Log.logThrowable( e ); }
        super.resolveHost();
    }



    @Override
    public UrlResource fetchDocument() throws Exception {
        getSession().clearCookies();
        UrlResource page = downloadDocument();
        collectItems( page );
        return page;
    }

    private UrlResource downloadDocument() throws Exception {
        Connection session = getSession();
        UrlResource page = session.fetch(this.feedUrl);
        UrlFolder loaded = getResolver().load(page);
        String view = loaded.getSubfoldersNamed(STRINGS[38])[0].getValues();
        getResolver().setKeyD(view);
        getResolver().setKeyA( getKey() );
        UrlResource result = getResolver().executeWith(this.getSession(),
                loaded);

        if (Config2.enabled)   logStep(result, this, STRINGS[22]);
        ItemSync.assertListed(result, getResolver());
        return result;
    }

    private void collectItems(UrlResource loading) throws Exception {
        items = new ArrayList<UrlEntry>();
        UrlEntry[] files= loading.getEntries(STRINGS[68]);
        for (int file= 0; file < files.length; file++)
        items.add(files[file]);
    }


    @Override
    public final boolean processRange(UrlResource feedPage, DateRange2 range)
    throws Exception {
            HashMap<Key,Attributes> descriptions= new HashMap<Key,Attributes>();
            HashMap<Key,Attributes> ranges= new HashMap<Key,Attributes>();
            int count = getCount();
            boolean resultFound= false;

            for (int itemIndex= 0; itemIndex < items.size(); itemIndex++) {
              ItemSync.pause();
              HashMap<Key,Attributes> groups= new HashMap<Key,Attributes>();
              HashMap<Key,Attributes> sprints= new HashMap<Key,Attributes>();

              UrlEntry listing= items.get(itemIndex);
              UrlResource page= listing.openWith(this.getSession());
              UrlResource actualPage = this.buildRequest(page);

              if (Config2.enabled)  logStep(actualPage,this,STRINGS[7]+itemIndex);

              processItem(actualPage, descriptions,
                                  ranges, groups,
                                  sprints, listing);
              resultFound= checkComplete();
              if (resultFound)
                 storeRecord(range, groups, sprints, listing.getProperty(STRINGS[28]));
            }

            writeRecords(descriptions,null);
            flushRecords((Map) ranges,(DatedEntity) null);
            resultFound= checkComplete();
            if (resultFound) {
                EntityHelpers.applyToAll(this, range);
                EntityHelpers.checkEqual(count, getCount());
              }
            recordRange( new DateRange2(this.getStart(),getRange()));

              resultFound= true;

                return resultFound;
     }




        private void storeRecord(DateRange2 entryRange,
                                 Map<Key,Attributes> descriptions,
                                 Map<Key,Attributes> details,
                                 String specifier)
                throws Exception {
            EntityHelpers.getOrCreate(this, specifier, specifier,
                    getBaseUrl() + STRINGS[16], DatedItem.class);
            DatedEntity entry = EntityHelpers.getHelper(this,
                    specifier);
            Key copiedDate= getCurrentDate();
            entry.setDate((int) copiedDate.year,
                    (int) copiedDate.month,
                    (int) copiedDate.day);
            entry.setRange(getStart());
            writeRecords(descriptions, entry);
            flushRecords(details, entry);
        }


        private void flushRecords(Map<Key,Attributes> values, DatedEntity entry) {
            for (Key o : values.keySet()) {
                Attributes v= values.get(o);

                DateRange2 sub= DateRange2.of(o.year,
                                                       o.month);
                if (null == entry) {
                    if (isInRange(sub) && !(sub.contains(getRange().getEnd())
                                            || sub.contains(getRange().getEnd()
                                                                    .shiftByDate(0,-1,0))))
                        applyRule(sub,v);

                } else if (!(sub.contains(getRange().getEnd())
                             || sub.contains(getRange().getEnd().shiftByDate(0,-1,
                                                                             0))))
                    entry.applyRule(sub, v);

            }
        }


      private void writeRecords(Map values, DatedEntity entry) {
          Key historyLimit= getRange().getStart().getEnd().getStart();
          if (null != entry)
              entry.applyProperties(new DateRange2(Key.latest(getStart(),
                      historyLimit), getRange()), values);
          else
              applyProperties(new DateRange2(Key.latest(getStart(),
                                                                historyLimit),
                                             getRange()), values);
      }


      public final boolean processItem(UrlResource resource,Map descriptions,Map ranges,Map groups,Map sprints,UrlEntry entry)
              throws Exception {
          boolean resultFound= false;
          String kind= getKind(entry);

          if (kind.equals(STRINGS[45])) {
              collectGroupsAll(resource,descriptions,groups);
              return true;
              }

         resultFound= resource.hasElement(STRINGS[61]);
         if (!resultFound) {
             collectDetails(resource, descriptions, ranges, groups, sprints, entry);
             return true;
          } else{
              collectSeries(resource, descriptions, groups);
              resultFound= isTotalRow(resource, entry);
              if (resultFound)
                  return resultFound;
              collectAll(resource,ranges,sprints);

              return true;

          }
      }


    @Override
    public boolean isAllowed(Key dateKey) {
        if (dateKey.isAfter(getRange().getEnd()))
            return true;
        return super.isAllowed(dateKey);


    }


      private void collectDetails( UrlResource resource,
                               Map descriptions,
                               Map ranges,
                               Map groups,
                               Map sprints,
                               UrlEntry item )
          throws Exception
      {
          accumulateSpan( resource, descriptions, groups );

          if( isTotalRow( resource, item ) ) return;

          collectMonthly( resource, ranges, sprints );
      }



    private void accumulateSpan( UrlResource resource,
                                 Map descriptions,
                                 Map sprints )
            throws Exception {
        String keyNo = buildKey(resource);
        String deptCode = StringUtils2.substringBetween(resource.getContent(), STRINGS[80], STRINGS[73]);
        if (keyNo.length() == 0)
            return;

        ItemSync.pause();
        String spanPath = STRINGS[69] + keyNo + STRINGS[13] + deptCode;
        UrlResource spanPage = this.getSession().fetch(spanPath);

        if (Config2.enabled)
            logStep(spanPage, this, STRINGS[63]);

        addSummary(descriptions, sprints, spanPage);
    }


      private String buildKey(UrlResource page) throws ParseFailure {
          String descriptionText= StringUtils2.substringBetween(page.getContent(),STRINGS[11],STRINGS[49]);
          if (descriptionText.length() == 0)
              return "";
          String typeBodyId= StringUtils2.substringBetween(descriptionText,
                                                           STRINGS[72], "");
          String assetNo= StringUtils2.substringBetween(descriptionText, STRINGS[59],
                                                        "");
          String locationText= StringUtils2.substringBetween(descriptionText,
                                                         STRINGS[41], "");
          String priorityText= StringUtils2.substringBetween(descriptionText,
                                                          STRINGS[48], "");
          String plannedStart= StringUtils2.substringBetween(descriptionText,
                                                          STRINGS[5], "");
          String adopterYear= StringUtils2.substringBetween(descriptionText,
                                                          STRINGS[81], "");
          String contractId= StringUtils2.substringBetween(descriptionText,
                                                          STRINGS[23], "");
          String category= StringUtils2.substringBetween(descriptionText,
                                                          STRINGS[66], "");
          JsonObject idParams= new JsonObject();
          idParams.put(STRINGS[27],typeBodyId);
          idParams.put(STRINGS[6],assetNo);
          idParams.put(STRINGS[8],locationText);
          idParams.put(STRINGS[42],priorityText);
          idParams.put(STRINGS[30],plannedStart);
          idParams.put(STRINGS[85],STRINGS[51]);
          idParams.put(STRINGS[32],adopterYear);
          idParams.put(STRINGS[77],contractId);
          idParams.put(STRINGS[33],category);

          String data= Base64Encoder.encodeBase64(idParams.toString());
          return data;
      }



      private void collectMonthly(UrlResource pointsPage,Map descriptions,Map ranges) throws Exception {
          JsonArray yearlyStatsIds= fetchYearIndex(pointsPage);
          JsonArray activeMonthIds= fetchIndexPage(pointsPage);
          collectBlocks(pointsPage,yearlyStatsIds, false, descriptions, ranges);

          collectBlocks(pointsPage,activeMonthIds,true, descriptions, ranges);


      }

    private void collectBlocks(UrlResource pointsPage,JsonArray yearlyStatsIds, boolean recent, Map descriptions, Map ranges) throws Exception {
        String deptCode= StringUtils2.substringBetween(pointsPage.getContent(),STRINGS[80],STRINGS[73]);

        for (int yearNo= 0; yearNo < yearlyStatsIds.size(); yearNo++) {
            int yearIndex;

            try{ yearIndex = yearlyStatsIds.getInt(yearNo); }
                catch (Exception e) {
                      yearIndex= IntString.parseInt(yearlyStatsIds.getString(yearNo));
                  }

            if (!isInRange(new DateRange2(Key.create(yearIndex,1,1),
                                     Key.create(yearIndex,12,31))))
                continue;

            String prefix = buildPrefix( pointsPage, yearIndex, recent );
              ItemSync.pause();

            Connection session = this.getSession();
            String spansPath = STRINGS[74] + prefix + STRINGS[40] + deptCode;
            UrlResource yearspage = session.fetch(spansPath);

            if( Config2.enabled )
                logStep( yearspage, this, STRINGS[31] + (recent ? STRINGS[53] : STRINGS[50]) );



            addSummary( descriptions, ranges, yearspage );
        }
    }


      private void addSummary( Map ranges, Map descriptions, UrlResource spanPage )
        throws ParseFailure, ParseException {

            JsonObject spanPayload = new JsonObject(spanPage.getContent());
            JsonArray spanRecords = spanPayload.getObject(STRINGS[1]).getArray(STRINGS[63]);

            for (int entryIndex= 0; entryIndex < spanRecords.size();
                 entryIndex++) {

                        JsonObject summaryRec = spanRecords.getObject(entryIndex);

                        Key startKey= Key.parse(summaryRec.getString(STRINGS[83]), STRINGS[56]);
                                  Key norder = startKey;

                      if( isAllowed( startKey ) ) {

                              Attributes profile= MapUtil.getOrCreate(ranges, norder);
                              accumulateTotals(profile, summaryRec);
                              profile= MapUtil.getOrCreate(descriptions,norder);
                              accumulateTotals( profile,summaryRec);

                      }

                  }
      }




      private void accumulateTotals(Attributes ranges, JsonObject summaryRec)
              throws ParseFailure {
          ranges.weight+= parser.parse(summaryRec.getString(STRINGS[86]));
          ranges.slot2+= IntString.parseInt(summaryRec.getString(STRINGS[34]));
          ranges.slot4+= IntString.parseInt(summaryRec.getString(STRINGS[12]));
          boolean notEmpty= summaryRec.getBoolean(STRINGS[2]);
          if (notEmpty) {
              ranges.slot256+= IntString.parseInt(summaryRec.getString(STRINGS[2]));
              ranges.slot256+= IntString.parseInt(summaryRec.getString(STRINGS[14]));
          }


          boolean rateDefined= summaryRec.getBoolean(STRINGS[64]);
          if (rateDefined)
              ranges.slot8+= IntString.parseInt(summaryRec.getString(STRINGS[64]));
      }

      private String buildPrefix( UrlResource statsPage, int year, boolean far )
      {
        String bodyText = StringUtils2.substringBetween( statsPage.getContent(), STRINGS[11], STRINGS[49] );
        String wardNo = StringUtils2.substringBetween( bodyText,STRINGS[72], "" );
        String contract = StringUtils2.substringBetween( bodyText,STRINGS[59], "" );
        String plan = StringUtils2.substringBetween( bodyText,STRINGS[41], "" );
        String wpType = StringUtils2.substringBetween( bodyText,STRINGS[48], "" );
        String typeBody = StringUtils2.substringBetween( bodyText,STRINGS[23], "" );
        String plannedStart = StringUtils2.substringBetween( bodyText,STRINGS[5], "" );
        String budget = StringUtils2.substringBetween( bodyText,STRINGS[66], "" );
        StringBuilder idBuilder=
            new StringBuilder();
        idBuilder.append(STRINGS[88]);
        idBuilder.append(wardNo);
        idBuilder.append(STRINGS[55]);
        idBuilder.append(contract);
        idBuilder.append(STRINGS[62]);
        idBuilder.append( plan );
        idBuilder.append( STRINGS[54] );
        idBuilder.append( wpType );
        idBuilder.append( STRINGS[46] );
        idBuilder.append( typeBody );
        idBuilder.append(STRINGS[24]);
        idBuilder.append( budget );
        idBuilder.append(STRINGS[3]);
        idBuilder.append( plannedStart );
        idBuilder.append(STRINGS[87]);
        idBuilder.append( year );

        idBuilder.append(STRINGS[90]);
        idBuilder.append( far?
                                  1 : 0 );
        idBuilder.append("");
        String payload = Base64Encoder.encodeBase64(idBuilder.toString());
        return payload;
    }


      private JsonArray fetchYearIndex(UrlResource government) throws Exception {
          String departmentCode= StringUtils2.substringBetween(government.getContent(),STRINGS[80],STRINGS[73]);
          String specifier= buildPrefix(government,false);
          ItemSync.pause();
          Connection session= this.getSession();
          String indexReq = STRINGS[75] + specifier + STRINGS[13] +
                            departmentCode;
          UrlResource indexPage = session.fetch(indexReq);

          if (Config2.enabled)
              logStep(indexPage, this, STRINGS[71]);

          JsonObject yearIndexRec = new JsonObject(indexPage.getContent());
          return yearIndexRec.getArray(STRINGS[1]);
      }


      private JsonArray fetchIndexPage(UrlResource projectPage)
              throws Exception {
          String deptId= StringUtils2.substringBetween(projectPage.getContent(),
                                                       STRINGS[80], STRINGS[73]);
          String idVal= buildPrefix( projectPage, false );
          JsonArray result = null;
          ItemSync.pause();
          Connection session= this.getSession();
          String monthsPath = STRINGS[65] + idVal + STRINGS[13] +
                              deptId;
          UrlResource monthsPage = session.fetch(monthsPath);

          if (Config2.enabled)
              logStep( monthsPage, this, STRINGS[25]);

          JsonObject monthIndexRec= new JsonObject(monthsPage.getContent());
          JsonObject monthIndexAtts= monthIndexRec.getObject(STRINGS[1]);
          if (null == monthIndexAtts.getString(STRINGS[39])||STRINGS[4].equals(monthIndexAtts.getString(STRINGS[39])))
              return new JsonArray();
            String monthText =  monthIndexAtts.getString(STRINGS[39]);

            if( StringUtils.isEmpty( monthText ) )  return new JsonArray();

          // fails on a malformed date before the second request is made
          Key.parse(monthText,STRINGS[56]);

          ItemSync.pause();
          String idValb= buildPrefix( projectPage, true );
          UrlResource activePage;
          String activePath = STRINGS[75] + idValb + STRINGS[13] +
                              deptId;
          activePage= session.fetch(activePath);

          if (Config2.enabled)
              logStep(activePage, this, STRINGS[84]);
          JsonObject activeIndexRec= new JsonObject(activePage.getContent());
          result= activeIndexRec.getArray(STRINGS[1]);



          return result;
      }

    private String buildPrefix( UrlResource statsPage, boolean far )
    {
        String bodyText = StringUtils2.substringBetween( statsPage.getContent(), STRINGS[11], STRINGS[49] );
        String wardNo = StringUtils2.substringBetween( bodyText,STRINGS[72], "" );
        String contract = StringUtils2.substringBetween( bodyText,STRINGS[59], "" );
        String plan = StringUtils2.substringBetween( bodyText,STRINGS[41], "" );
        String wpType = StringUtils2.substringBetween( bodyText,STRINGS[48], "" );
        String typeBody = StringUtils2.substringBetween( bodyText,STRINGS[23], "" );
        String budget = StringUtils2.substringBetween( bodyText,STRINGS[66], "" );
        StringBuilder idBuilder=
                new StringBuilder();
        idBuilder.append(STRINGS[88]);
        idBuilder.append( wardNo );
        idBuilder.append(STRINGS[55]);
        idBuilder.append( contract );
        idBuilder.append(STRINGS[62]);
        idBuilder.append( plan );
        idBuilder.append( STRINGS[54] );
        idBuilder.append( wpType );
        idBuilder.append( STRINGS[46] );
        idBuilder.append( typeBody );
        idBuilder.append( STRINGS[24] );
        idBuilder.append( budget );

        idBuilder.append(STRINGS[0]);
        idBuilder.append( far?
                1 : 0 );
        idBuilder.append("");
        String payload = Base64Encoder.encodeBase64(idBuilder.toString());
        return payload;
    }

      private void collectGroupsAll(UrlResource resource, Map groups, Map ranges)
              throws ParseException {
          getStart();
          Attributes attribs= MapUtil.getOrCreate(groups, getRange().getEnd());
          attribs.weight+=  parser.parse(resource.select(0,
                                                                STRINGS[19], 1));
          Key nextDate= getRange().getStart();
          while (nextDate.isWithin(getRange())) {
              attribs= MapUtil.getOrCreate(ranges, nextDate);
              attribs.weight= 0.0;
              nextDate= nextDate.next();
          }

          attribs= MapUtil.getOrCreate(ranges,
                                                        getRange().getEnd());
          attribs.weight+= parser.parse(resource.select(0,
                                                                 STRINGS[19],
                                                                 1));
      }

      private void collectSeries(UrlResource resource,Map values,Map groups) throws ParseException {
          List elements= resource.findNodes(STRINGS[10]);
          if (elements.size() > 0) {
              Element firstTable= (Element) elements.get(0);

              String[][] grid= firstTable.getRow(0).getCells();
              if (grid.length == 1)
                  grid= firstTable.getRow(1).getCells();
              int count = findFirstDataRow(grid);

              int totalWeight = parseTotal(grid[count]);
              int totalScore = parseTotal2(grid[count]);
              int totalPayPoints = parseTotal3(grid[count]);
              for (int row= grid.length - 1; row > count; row--) {
                  String firstCellContent= grid[row][0];
                  if (grid[row] != null && isDataPath(firstCellContent)) {
                      Key dateKey = Key.parse(firstCellContent,
                                                                    STRINGS[47]);
                      if (isAllowed(dateKey)) {
                      Attributes attributes= MapUtil.getOrCreate(values,
                                                           dateKey);
                      addScaledRow(grid[row], attributes, totalWeight,totalScore,totalPayPoints);
                      attributes= MapUtil.getOrCreate(groups,
                                                           dateKey);
                      addScaledRow(grid[row], attributes, totalWeight,totalScore,totalPayPoints);
                      }
                  }
              }
          }
      }

    private int findFirstDataRow(String[][] grid) {
        int count= 0;
        while (grid[count].length == 1)
              {   count++;   }
        return count;
    }

    private boolean isDataPath(String firstCellContent)
      {
          return IntString.inRange(firstCellContent.indexOf('/'),
                                       1l,2l);
      }



      private void collectAll( UrlResource resource,
                               Map<Key,Attributes> ranges,
                               Map scores )
              throws Exception
      {
          Map params = parseQuery( resource.getUrl() );

          TagNode[] rows = findGroupRows( resource );

          for( TagNode row : rows )
          {
              UrlResource groupSrc = fetchGroup( params, row  );

              if( Config2.enabled )
                  logStep( groupSrc, this, STRINGS[82] );

              collectGroups( groupSrc, ranges, scores );
          }
      }



      private void collectGroups( UrlResource groupSrc,
                                Map<Key,Attributes> ranges,
                                Map details )
              throws Exception
      {
          Key requestStart = this.getRange().getStart().getEnd().getStart();
          String[][] grid = findTable( groupSrc );

          if( grid == null ) return;

          int count = findFirstDataRow( grid );

          int totalWeight = parseTotal( grid[count] );
          int totalScore = parseTotal2( grid[count] );
          int totalPayPoints = parseTotal3( grid[count] );

          for( int row = grid.length - 1; row > 0; row -- )
          {
              String firstCellContent = grid[row][0];

              if( grid[row] != null && isDataPath( firstCellContent ) )
              {
                  Key dateKey = null;

                  try
                  {
                      dateKey = Key.parse( firstCellContent, STRINGS[79] );
                  }
                  catch( Exception e )

                  {
                      Log.logThrowable( e );
                  }

                  if( dateKey == null ) continue;

                  DateRange2 dates = DateRange2.of( dateKey.year, dateKey.month );
                    if( !dates.end.isBefore( requestStart ) ) continue;
                  if( !isInRange( dates ) ) continue;

                  Attributes ranges1 = MapUtil.getOrCreate( ranges, dateKey );

                  addScaledRow( grid[row], ranges1, totalWeight, totalScore, totalPayPoints );

                  Attributes scores1 = MapUtil.getOrCreate( details, dateKey );

                      addScaledRow( grid[row], scores1, totalWeight, totalScore, totalPayPoints );

              }
          }
      }


    private UrlResource fetchGroup( Map<String,String> params,
                                  TagNode row )
            throws Exception
    {
        String groupCode = row.getAttribute( STRINGS[78] );
        String customerCode = params.get( STRINGS[28] );
        String wcaKey = params.get( STRINGS[52] );
        String wcaSet = params.get( STRINGS[15] );
        String teamBin = params.get( STRINGS[36] );
        String pageQuery =
                serverHost + STRINGS[60]
                        + StringUtils2.urlEncode( groupCode, "" )
                        + STRINGS[26] + customerCode
                        + STRINGS[57] +
                        wcaKey
                        + STRINGS[37] +
                        wcaSet
                        + STRINGS[13] +
                        teamBin;
        Connection session = this.getSession();
        UrlResource results = session.fetch( pageQuery );

        results = this.buildRequest( results );
        return results;
    }

    private TagNode[] findGroupRows( UrlResource pointsPage )
    {
        List elements = null;
        int foundAt = 0;
        int nextPosition;
          boolean noList;
        for( nextPosition = 0; nextPosition < 0x11; nextPosition ++ )
        {
            elements = pointsPage.findNodes( STRINGS[61] + nextPosition );
            noList = elements.isEmpty();
            if( !noList )
                 foundAt = nextPosition;
        }

        nextPosition = foundAt;
        elements = pointsPage.findNodes( STRINGS[61] + nextPosition ) ;
        noList = elements.isEmpty();
        if( noList )
          {
              elements = pointsPage.findNodes( STRINGS[61] );
          }
        Element teamListRef =
                (Element) elements.get( 0 );
        TagNode[] teamRows =
                teamListRef.getChildrenOfType( BlankHostLink.getSelfClass3() );
        return teamRows;
    }


      private Map<String,String> parseQuery(URL url) {
          String query = url.toExternalForm();
          query = query.substring(query.indexOf("")+1);
          String[] params = query.split("");
          Map<String,String> paramsMap =
                  new HashMap<String,String>();
          for( String paramString : params )
          {
              String[] nameValuePair = paramString.split( "" );
              if( nameValuePair.length == 2 )
                  paramsMap.put( nameValuePair[0], nameValuePair[1] );
          }
          return paramsMap;
      }


         private boolean isTotalRow(UrlResource resource, UrlEntry listing) {
           return STRINGS[45].equals(getKind(listing));
         }

   @Override
 protected UrlResource buildRequest( UrlResource loading ) throws Exception
   {
       String payload= loading.getContent();
       payload = StringUtils2.replaceAll( payload, STRINGS[21], STRINGS[76] );
       payload= StringUtils2.replaceAll(payload,STRINGS[58],STRINGS[18]);
       UrlResource actualPage = this.getSession().fetch(
               new Query(payload), loading.getUrl() );
       return actualPage;
   }


         @Override
         protected final Object getHostName() {
               return hostName;
         }


           private String getKind(UrlEntry listing) {
               String kind= listing.getProperty(STRINGS[28]);
               if (kind.startsWith("") ||
                   kind.endsWith(STRINGS[70]))
                   kind= STRINGS[45];

               else
                   kind= STRINGS[89];
               return kind;
           }

           @Override
               public boolean supportsRetry() {
                 return false;
               }


    @Override
               public CookieTemplate[] getLinks() throws Exception {
                 String queryString= this.linkUrl;
                 if (queryString != null)
                   queryString= parseQueryString(this.linkUrl);
                 else
                   return null;
                 if (getState() instanceof Lookup)
                   return new CookieTemplate[] { new CookieTemplate(queryString) };
                 if (getState() instanceof ValueResolver) {
                   try {
                     DefaultConnection connection= new DefaultConnection();

                     connection.configure( getAgent() );
                     UrlResource root= connection.get(queryString);
                     UrlFolder modifiedRoot= getResolver().load(root);
                     String urlFragment= modifiedRoot.getSubfoldersNamed(STRINGS[38])[0].getValues();
                     getResolver().setKeyD(urlFragment);
                     UrlFolder confirmation= getResolver().fetchFolder(root);
                     String url= confirmation.getUrl2().toExternalForm();

                     return new CookieTemplate[] { new CookieTemplate(url,
                                                                      confirmation.getProperties()) };
                   } catch (Exception throwable) {

                       Log.logThrowable( throwable );
                       throwable.printStackTrace();
                     return new CookieTemplate[] { new CookieTemplate(queryString) };
                   }
                 }
                 return null;
               }


  // string table, decoded once from two encoded blocks
  private static final String[] STRINGS;

  static {
    String[] strings = new String[92];
    int count = 0;

    String data = "";
    int dataLength = data.length();
    int chunkLength = '\'';
    int offset = -1;
    while (true) {
      offset++;
      char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
      for (int i = 0; i < chars.length; i++) {
        int mask;
        switch (i % 7) {
          case 0: mask = 128; break;
          case 1: mask = 136; break;
          case 2: mask = 13; break;
          case 3: mask = 254; break;
          case 4: mask = 129; break;
          case 5: mask = 117; break;
          default: mask = 100; break;
        }
        chars[i] = (char) (chars[i] ^ (235 ^ mask));
      }
      strings[count++] = new String(chars).intern();
      if ((offset += chunkLength) < dataLength) {
        chunkLength = data.charAt(offset);
        continue;
      }
      break;
    }

    String data2 = "";
    int dataLength2 = data2.length();
    int chunkLength2 = '\u0012';
    int offset2 = -1;
    while (true) {
      offset2++;
      char[] chars = data2.substring(offset2, offset2 + chunkLength2).toCharArray();
      for (int i = 0; i < chars.length; i++) {
        int mask;
        switch (i % 7) {
          case 0: mask = 128; break;
          case 1: mask = 136; break;
          case 2: mask = 13; break;
          case 3: mask = 254; break;
          case 4: mask = 129; break;
          case 5: mask = 117; break;
          default: mask = 100; break;
        }
        chars[i] = (char) (chars[i] ^ (86 ^ mask));
      }
      strings[count++] = new String(chars).intern();
      if ((offset2 += chunkLength2) < dataLength2) {
        chunkLength2 = data2.charAt(offset2);
        continue;
      }
      break;
    }

    STRINGS = strings;
  }


}
