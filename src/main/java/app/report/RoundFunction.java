package app.report;

/**
 * Apply a hash round
 */
abstract class RoundFunction {

	final Md5 engine;
	
	RoundFunction(final Md5 engine) {
		this.engine = engine;
	}
	
	/**
	 * Apply a round function
	 */
	abstract int round(int b, int c, int d);

}
