package app.report;

interface Check {
	boolean check( UrlResource urlResource, DateRange dateRange ) throws Exception;
}
