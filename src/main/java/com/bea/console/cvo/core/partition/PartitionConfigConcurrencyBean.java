/*
 * Holds two partition concurrency limits, for new threads and for long running requests, as int
 * properties with plain accessors.
 */
package com.bea.console.cvo.core.partition;

import com.bea.console.cvo.ConsoleValueObject;

public class PartitionConfigConcurrencyBean extends ConsoleValueObject
{
  /**
   * Both ints default to 0 until set, so a bean that was never written reads the same as one
   * explicitly set to 0.
   */
  private int maxConcurrentNewThreads;
  private int maxConcurrentLongRunningRequests; 

  public int getMaxConcurrentNewThreads()
  {
    return maxConcurrentNewThreads;
  }

  public void setMaxConcurrentNewThreads(int maxConcurrentNewThreads)
  {
    this.maxConcurrentNewThreads = maxConcurrentNewThreads;
  }

  public int getMaxConcurrentLongRunningRequests()
  {
    return maxConcurrentLongRunningRequests;
  }

  public void setMaxConcurrentLongRunningRequests(
      int maxConcurrentLongRunningRequests)
  {
    this.maxConcurrentLongRunningRequests = maxConcurrentLongRunningRequests;
  }
  
}
