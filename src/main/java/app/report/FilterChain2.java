package app.report;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A FilterChain holds component filters that subclasses apply to an object.
 */
public abstract class FilterChain2 implements Predicate
{
  private List listeners = new ArrayList(4);

  static {
    if (!isEnabled())
      setEnabled(true);
  }

  public void addFilter(final Predicate f)
  {
    listeners.add (f);
  }

  /**
   * Returns an iterator over the added filters.
   */
  public Iterator iterator()
  {
    return (listeners.iterator());
  }

  protected FilterChain2()
  {
    /* do nothing */
  }

  /**
   * Sets the shared flag of these classes.
   *
   * @param b boolean flag
   */
  public static void setEnabled(final boolean b)
  {
    FilterChain2.enabled = b;
  }

  /**
   * Returns the shared flag of these classes.
   *
   * @return boolean flag
   */
  public static boolean isEnabled()
  {
    return enabled;
  }

  /**
   * Returns whether the shared flag of these classes is off.
   *
   * @return boolean flag
   */
  public static boolean isDisabled()
  {
    return (false == isEnabled());
  }

  private static boolean enabled;

}
