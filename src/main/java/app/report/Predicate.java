package app.report;

/**
 * Performs the filtering.
 *
 */
public interface Predicate
{
  boolean matches(Object object);
}
