package app.report;

interface Check {
	boolean check( UrlResource urlResource, DateRange2 dateRange ) throws Exception;
}
