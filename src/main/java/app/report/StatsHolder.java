/*
 * ObservableTask carrying one BaseAccrual record, set at construction and read via getStats.
 */
package app.report;

public final class StatsHolder extends ObservableTask
{
  private BaseAccrual stats;

  public StatsHolder(final BaseAccrual stats)
  {
    this.stats = stats;
  }

  public BaseAccrual getStats()
  {
    return stats;
  }
}
