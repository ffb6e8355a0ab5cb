/*
 * Runnable that calls refresh(false) on its AppContext when run.
 */
package app.report;

final class RefreshTask implements Runnable
{
  final AppContext owner;

  RefreshTask(AppContext owner)
  {
    this.owner = owner;
  }

  public void run()
  {
    owner.refresh(false);
  }
}
