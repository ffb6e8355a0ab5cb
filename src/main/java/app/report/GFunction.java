package app.report;

/**
 * Implementation of the G function
 */
class GFunction extends RoundFunction {

	GFunction(final Md5 engine) {
		super(engine);
	}

	@Override
	int round(final int b, final int c, final int d) {
		return c ^ (d & (b ^ c));
	}

}
