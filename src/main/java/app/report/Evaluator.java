package app.report;

/**
 * One of ActionHandler's report types: reads the report page of a range
 * and stores its figures through the sensor.
 */
abstract class Evaluator {

	protected final ActionHandler sensor;

	Evaluator(ActionHandler sensor) {
		this.sensor = sensor;
	}

	public abstract boolean evaluate(UrlResource resource, DateRange2 range) throws Exception;
}
