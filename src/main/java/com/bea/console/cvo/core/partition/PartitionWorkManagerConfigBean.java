/*
 * Backs the partition work manager form: the same four string settings as the global partition
 * bean, plus the chosen work manager name and a list of work managers offered as Struts label and
 * value pairs. Values are stored and returned unchanged.
 */
package com.bea.console.cvo.core.partition;

import com.bea.console.cvo.ConsoleValueObject;

import java.util.ArrayList;

import org.apache.struts.util.LabelValueBean;

public class PartitionWorkManagerConfigBean extends ConsoleValueObject
{
 /**
  * Bean property name is paritionWorkManager, taken from the accessor names, so any binding must
  * use that spelling; renaming the accessors changes the property name.
  */
 private String paritionWorkManager;
  private String sharedCapacityPercent;
  private String fairShare;
  private String minThreadsConstraintCap;
  private String maxThreadsConstraint;
  private ArrayList<LabelValueBean> availablePartitionWorkManagers;

  public String getParitionWorkManager()
  {
    return paritionWorkManager;
  }

  public void setParitionWorkManager(String paritionWorkManager)
  {
    this.paritionWorkManager = paritionWorkManager;
  }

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
  /**
   * Keeps the caller's list itself, not a copy, and the field stays null until this is called.
   */
  public void setAvailablePartitionWorkManagers(
      ArrayList<LabelValueBean> value)
  {
    this.availablePartitionWorkManagers = value;
  }

  public ArrayList<LabelValueBean> getAvailablePartitionWorkManagers()
  {
    return this.availablePartitionWorkManagers;
  }
}
