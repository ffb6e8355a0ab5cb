package app.report;

import java.util.Set;

public interface EventSource {

	boolean setActive(boolean active);
	void addDate(Key date);
	void removeDate(Key date);
	CharSequence getTitle();
	void clear();
	void refresh();
	void selectDate(Key date);
	Set<Session2> getEntities();

}
