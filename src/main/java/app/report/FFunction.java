package app.report;

/**
 * Implementation of the F function
 */
class FFunction extends RoundFunction {

	FFunction(final Md5 engine) {
		super(engine);
	}

	@Override
	int round(final int b, final int c, final int d) {
		return d ^ (b & (c ^ d));
	}

}
