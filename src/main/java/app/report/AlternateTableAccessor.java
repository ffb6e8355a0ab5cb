package app.report;

/**
 * A TableFunction kind whose pages lie under the chosen binding's path and
 * whose figures are read from one page per day.
 */
public class AlternateTableAccessor extends TableAccessor {

	public AlternateTableAccessor(String basePath, boolean choice, String templateName) {
		super(basePath, choice, templateName);
	}

	@Override
	public String getBasePath(KeyValue2 binding) {
		return binding == null ? super.getBasePath(binding) : super.getBasePath(binding) + binding.getValue();
	}

	@Override
	public boolean isPerDate(KeyValue2 binding) {
		return true;
	}
}
