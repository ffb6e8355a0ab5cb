package app.report;

/**
 * Implementation of the H function
 */
class HFunction extends RoundFunction {

	HFunction(final Md5 engine) {
		super(engine);
	}

	@Override
	int round(final int b, final int c, final int d) {
		return b ^ c ^ d;
	}

}
