/*
 * Holds RCM monitoring values for display: a usage figure, a fair share constraint name and its
 * executed value, each kept as a string with plain accessors.
 */
package com.bea.console.cvo.core.partition;

import com.bea.console.cvo.ConsoleValueObject;

public class MonitoringRCMConfigBean extends ConsoleValueObject
{  
  /**
   * Strings rather than numbers, so any formatting is done before the setter is called and the
   * getters return the text unchanged.
   */
  private String usage;
  private String fairShareConstraintName;
  private String fairShareConstraintExecuted;

  public String getUsage()
  {
    return usage;
  }

  public void setUsage(String usage)
  {
    this.usage = usage;
  }

  public String getFairShareConstraintName()
  {
    return fairShareConstraintName;
  }

  public void setFairShareConstraintName(String fairShareConstraintName)
  {
    this.fairShareConstraintName = fairShareConstraintName;
  }

  public String getFairShareConstraintExecuted()
  {
    return fairShareConstraintExecuted;
  }

  public void setFairShareConstraintExecuted(String fairShareConstraintExecuted)
  {
    this.fairShareConstraintExecuted = fairShareConstraintExecuted;
  }


}
