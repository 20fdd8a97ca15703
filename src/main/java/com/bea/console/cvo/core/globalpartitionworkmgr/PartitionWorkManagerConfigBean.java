/*
 * Holds the four work manager settings of the global partition view as plain strings, with a
 * getter and setter for each value and no logic of its own.
 */
package com.bea.console.cvo.core.globalpartitionworkmgr;

import com.bea.console.cvo.ConsoleValueObject;

public class PartitionWorkManagerConfigBean extends ConsoleValueObject
{
  /**
   * All four values are kept as text, so blank or non-numeric input passes through untouched; no
   * parsing or range check happens in this bean.
   */
  private String sharedCapacityPercent;
  private String fairShare;
  private String minThreadsConstraintCap;
  private String maxThreadsConstraint;
  


  public String getSharedCapacityPercent()
  {
    return sharedCapacityPercent;
  }

  public void setSharedCapacityPercent(String sharedCapacityPercent)
  {
    this.sharedCapacityPercent = sharedCapacityPercent;
  }

  public String getFairShare()
  {
    return fairShare;
  }

  public void setFairShare(String fairShare)
  {
    this.fairShare = fairShare;
  }

  public String getMinThreadsConstraintCap()
  {
    return minThreadsConstraintCap;
  }

  public void setMinThreadsConstraintCap(String minThreadsConstraintCap)
  {
    this.minThreadsConstraintCap = minThreadsConstraintCap;
  }

  public String getMaxThreadsConstraint()
  {
    return maxThreadsConstraint;
  }

  public void setMaxThreadsConstraint(String maxThreadsConstraint)
  {
    this.maxThreadsConstraint = maxThreadsConstraint;
  }
  
}
