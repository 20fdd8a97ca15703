/*
 * Row bean that pairs a debug attribute's name with an enabled flag, which is false until set.
 */
package com.bea.console.cvo.core.partition;

import com.bea.console.cvo.ConsoleValueObject;

/**
 * One partition-scoped debug attribute row and whether the partition's log enables it.
 */
public class PartitionDebugTableBean extends ConsoleValueObject
{
  private String attributeName;
  private boolean enabled;

  public String getAttributeName()
  {
    return attributeName;
  }

  public void setAttributeName(String attributeName)
  {
    this.attributeName = attributeName;
  }

  /**
   * A get-prefixed boolean getter still gives bean introspection a property named enabled.
   */
  public boolean getEnabled()
  {
    return enabled;
  }

  public void setEnabled(boolean enabled)
  {
    this.enabled = enabled;
  }
}
