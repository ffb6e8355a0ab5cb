package app.report;

import java.util.List;

/**
 * A set of named accounts that a ReportDialog can switch between.
 */
public interface Dataset {

	List names();

	Session2 getSession(String name);
}
