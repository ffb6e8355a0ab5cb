/*
 * A stateless predicate that matches every object, including null, through one shared instance
 * from getInstance.
 */
package app.report;

/**
 * Always returns true
 */
public final class AcceptAll implements Predicate
{
  private static final Predicate instance = new AcceptAll();

  public static final Predicate getInstance()
  {
    return instance;
  }

  @Override
  public boolean matches(final Object obj)
  {
    return true;
  }

  private AcceptAll()
  {
    /* do nothing */
  }
}
