/*
 * Form bean carrying one int, the JTA timeout in seconds; it is 0 until set, and no range is
 * checked here.
 */
package com.bea.console.cvo.core.partition;

import com.bea.console.cvo.ConsoleValueObject;

/**
 * JTA settings of a partition, copied by name to and from its JTAPartitionMBean.
 */
public class PartitionConfigJtaBean extends ConsoleValueObject
{
  private int timeoutSeconds;

  public int getTimeoutSeconds()
  {
    return timeoutSeconds;
  }

  public void setTimeoutSeconds(int timeoutSeconds)
  {
    this.timeoutSeconds = timeoutSeconds;
  }
}
