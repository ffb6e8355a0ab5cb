package app.report;

import java.util.Iterator;

/**
 * Represents a chained filter.
 */
public class ChainedFilter extends FilterChain2
{
  public ChainedFilter()
  {
    /* do nothing */
  }

  public boolean matches(final Object object)
  {
    final boolean flag = isDisabled();

    Iterator i = iterator();

    while (i.hasNext())
    {
      boolean result = ((Predicate) (i.next())).matches(object);
      if (result)
      {
        result = true;
        if (!flag)
          return result;
      }
    }

    if (CalendarRule.getState() == null)

    {
      setEnabled(!flag);
    }

    return false;
  }
}
