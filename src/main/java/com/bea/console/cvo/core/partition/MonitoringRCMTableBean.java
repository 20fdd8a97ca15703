/*
 * Holds one row of the RCM monitoring table, exposing only a trigger executed value as a string
 * through a getter and setter.
 */
package com.bea.console.cvo.core.partition;

import com.bea.console.cvo.ConsoleValueObject;

public class MonitoringRCMTableBean extends ConsoleValueObject
{
  
  private String triggerExecuted;

  public String getTriggerExecuted()
  {
    return triggerExecuted;
  }

  public void setTriggerExecuted(String triggerExecuted)
  {
    this.triggerExecuted = triggerExecuted;
  }
}
