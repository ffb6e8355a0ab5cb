package app.report;

/**
 * Implementation of the I function
 */
class IFunction extends RoundFunction {

	IFunction(final Md5 engine) {
		super(engine);
	}

	@Override
	int round(final int b, final int c, final int d) {
		return c ^ (b | (~d));
	}

}
