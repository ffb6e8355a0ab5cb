/*
 * Tests an object against a configured type: any instance passes when subclasses are included;
 * otherwise, while the FilterChain2 flag is on, its class must equal the type.
 */
package app.report;

/**
 * Filter that can be configured to only accept instances of
 * the configured class/superclass.
 */
public final class ClassFilter implements Predicate
{
  private Class type;
  private boolean includeSubclasses;

  public ClassFilter(final Class type)
  {
    // Subclasses are accepted by default.
    this(type, true);
  }

  public ClassFilter(final Class type, final boolean includeSubclasses)
  {
    this.type = type;
    this.includeSubclasses = includeSubclasses;
  }

  public boolean matches(final Object object)
  {
    boolean result;
    final boolean flag = FilterChain2.isEnabled();

    // isInstance is false for null, so null never matches and getClass is never called on it.
    result = type.isInstance(object);
    if (flag)
    {
      if (result)
      {
        result = this.includeSubclasses;
        if (flag)
        {
          if (result == false)
            result = type.equals(object.getClass());
        }
      }
    }

    if (!flag)
    {
      final int[] w = new int[]{
          0, 0, 0, 0
      };

      CalendarRule.setState(w);
    }

    return result;
  }
}
