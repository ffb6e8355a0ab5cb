package app.report;

/**
 * A row of the results table as PropertyText reads it: its state flags (column 0)
 * and the texts of its columns 2 to 31.
 */
public interface Formats {

	int flags();

	Object column2Value();

	String column3Text();

	String column4Text();

	String column5Text();

	String column6Text();

	String column7Text();

	String column8Text();

	String column9Text();

	String column10Text();

	String column11Text();

	String column12Text();

	String column13Text();

	String column14Text();

	String column15Text();

	String column16Text();

	String column17Text();

	String column18Text();

	String column19Text();

	String column20Text();

	String column21Text();

	String column22Text();

	String column23Text(Formats other);

	String column24Text();

	String column25Text();

	String column26Text();

	String column27Text();

	String column28Text();

	String column29Text();

	String column30Text();

	String column31Text();

}
