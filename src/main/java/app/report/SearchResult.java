/*
 * Search hit that adds a name, label, source key, score, enabled flag, rank and summary to an
 * Item; the constructor sets them once and only getters expose them.
 */
package app.report;

public class SearchResult extends Item
{
	private String name, label;
	private boolean enabled;
	private Key source;
	private double score;
	private int rank;
	private String summary;

	public SearchResult(String name, String label, String url, String keycode,
			String section, Key source, double score, boolean enabled, int rank,
			String summary)
	{
		// Url, keycode and section go to the Item superclass; the remaining arguments fill this
		// class's fields.
		super(url, keycode, section);
		this.name = name;
		this.label = label;
		this.source = source;
		this.score = score;
		this.enabled = enabled;
		this.rank = rank;
		this.summary = summary;
	}

	public String getName()
	{
		return name;
	}

	public String getLabel()
	{
		return label;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public Key getSource()
	{
		return source;
	}

	public double getScore()
	{
		return score;
	}

	public int getRank()
	{
		return rank;
	}

	public String getSummary()
	{
		return summary;
	}
}
