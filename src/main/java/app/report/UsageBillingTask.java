package app.report;

import java.util.HashMap;

public class UsageBillingTask extends TimedEntity {
private static final String[] startKey;
private static final String[] endKey;
private static final String[] timeKeys;
private double rate;
private static final String[] strings;

public UsageBillingTask() {
super(strings[8]);
this.setLogin(strings[19], strings[14], strings[9]);
this.setCategory(strings[16]);
this.setFlags((short)4, (short)1024);
this.setLabel(strings[3]);
}

@Override
public UrlResource login() throws Exception {
UrlResource result = super.login();
ItemSync.pause();
ResourceFetcher2 fetcher = this.getFetcher();
String ratePath = strings[10];
UrlResource ratePage = fetcher.fetch(ratePath);
NumericParser parser = this.parser;
String pageText = ratePage.getText();
String rateMarker = strings[13];
String rateText = StringUtils2.substringBetween(pageText, rateMarker, "");
this.rate = parser.parseDouble(rateText);
return result;
}

@Override
public boolean accepts(Key date) {
int[] flags = Request.getStateTable();
DateRange2 range = new DateRange2(date);
boolean matches = super.accepts(range);
if(flags != null) {
if(matches != false) {
matches = date.isOnOrAfter(this.getDate().shiftByDate(0, 0, -3));
if(flags == null) {
return matches;
}

if(matches != false) {
return true;
}
}
matches = super.accepts(date);
}

return matches;
}

@Override
public boolean accepts(DateRange2 range) {
int[] flags = Request.getStateTable();
boolean matches = super.accepts(range);
if(flags != null) {
if(matches != false) {
matches = range.overlaps(getPeriod());
if(flags == null) {
return matches;
}

if(matches != false) {
return true;
}
}
matches = super.accepts(range);
}

return matches;
}

@Override
public boolean process(UrlResource resource, DateRange2 range) throws Exception {
Key date = range.start;
int[] flags = Request.getStateTable();
HashMap totals = new HashMap();
Key cutoff = Key.of(2013, 12, 14);
while(date.isOnOrBefore(range.end)) {
Attributes attributes = MapUtil.getOrCreate(totals, date);
try {
boolean beforeCutoff = date.isBefore(cutoff);
if(flags == null) {
return beforeCutoff;
}

// Dates before the cutoff are read per item, later dates from the totals page.
if(beforeCutoff) {
resource = this.getFetcher().fetch(strings[4], new KeyValue[]{new KeyValue(startKey[0], date.format(timeKeys[0])), new KeyValue(endKey[0], date.format(timeKeys[0]))});
if(Config2.debug) {
CalendarRule.dump(resource, this, strings[0]);
}

this.accumulateCost(resource, attributes);
} else {
resource = this.getFetcher().fetch(new StringBuilder().append(strings[1]).append(date.format(timeKeys[1])).append(strings[18]).append(date.format(timeKeys[1])).toString());
if(Config2.debug) {
CalendarRule.dump(resource, this, strings[0]);
}

this.tallyPage(resource, attributes);
}
} catch (Exception e) {
throw unwrapException(e);
}
date = date.next();
}

this.record(range, totals);
boolean done = true;
return done;
}

@Override
protected boolean tallyPage(UrlResource resource, Attributes attributes) throws Exception {
JsonObject json = new JsonObject(resource.getText());
String countSection = strings[5];
JsonObject counts = json.getObject(countSection);
String countField = strings[12];
String countText = counts.getString(countField);
int current = attributes.slot4;
NumericParser countParser = this.parser;
int added = countParser.parseInt(countText);
attributes.slot4 = current + added;
String amountSection = strings[7];
JsonObject amounts = json.getObject(amountSection);
String amountField = strings[21];
String amountText = amounts.getString(amountField);
NumericParser amountParser = this.parser;
double amount = amountParser.parse(amountText);
attributes.weight = amount;
return true;
}

protected boolean accumulateCost(UrlResource resource, Attributes attributes) throws Exception {
JsonArray entries = new JsonObject(resource.getText()).getArray(strings[11]);
int[] flags = Request.getStateTable();
int index = 0;

try {
while(index < entries.length()) {
String valueText = entries.getObject(index).getArray(strings[15]).getString(0);
int current = attributes.slot4;
NumericParser parser = this.parser;
int added = parser.parseInt(valueText);
attributes.slot4 = current + added;
++index;
if(flags == null) {
return true;
}
}

attributes.weight = (double)attributes.slot4 / 1000.0D * this.rate;
return true;
} catch (Exception e) {
throw unwrapException(e);
}
}

private static Exception unwrapException(Exception e) {
return e;
}

// Decodes the string table.
static {
String[] decoded = new String[22];
java.util.Arrays.fill(decoded, "");
int count = 0;
String encoded = "";
int encodedLength = "".length();
char chunkLength = 5;
int position = -1;

while(true) {
String chunk = encoded.substring(++position, Math.min(position + chunkLength, encodedLength));
char[] chars = chunk.toCharArray();
int charCount = chars.length;
int key = 83;

for(int index = 0; charCount > index; ++index) {
int mask;
switch(index % 7) {
case 0:
mask = 244;
break;
case 1:
mask = 4;
break;
case 2:
mask = 23;
break;
case 3:
mask = 32;
break;
case 4:
mask = 119;
break;
case 5:
mask = 228;
break;
default:
mask = 182;
}

chars[index] = (char)(chars[index] ^ (key ^ mask));
}

decoded[count++] = (new String(chars)).intern();
position += chunkLength;
if(position >= encodedLength) {
break;
}

chunkLength = encoded.charAt(position);
}

encoded = "";
encodedLength = "".length();
chunkLength = 10;
position = -1;

while(true) {
String chunk = encoded.substring(++position, Math.min(position + chunkLength, encodedLength));
char[] chars = chunk.toCharArray();
int charCount = chars.length;
int key = 84;

for(int index = 0; charCount > index; ++index) {
int mask;
switch(index % 7) {
case 0:
mask = 244;
break;
case 1:
mask = 4;
break;
case 2:
mask = 23;
break;
case 3:
mask = 32;
break;
case 4:
mask = 119;
break;
case 5:
mask = 228;
break;
default:
mask = 182;
}

chars[index] = (char)(chars[index] ^ (key ^ mask));
}

decoded[count++] = (new String(chars)).intern();
position += chunkLength;
if(position >= encodedLength) {
break;
}

chunkLength = encoded.charAt(position);
}

strings = decoded;
startKey = new String[]{strings[6]};
endKey = new String[]{strings[2]};
timeKeys = new String[]{strings[17], strings[20]};
}
}
