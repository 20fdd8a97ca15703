/*
 * Row bean for one server in a partition's health table. All eight columns are strings that are
 * null until set and returned unchanged, so any formatting must already be in the text.
 */
package com.bea.console.cvo.core.server;

import com.bea.console.cvo.ConsoleValueObject;

/**
 * One server row of a partition's health table; every column is display text.
 */
public class ServerTableBean extends ConsoleValueObject
{
  private String clusterName;
  private String machineName;
  private String state;
  private String partitionState;
  private String partitionHealth;
  /**
   * Display text for the transition activity column, of the kind TaskActionUtils.getTaskStatus
   * builds from a task runtime.
   */
  private String transitionActivity;
  private String health;
  /**
   * Kept separate from machineName, so a row can show both.
   */
  private String currentMachine;

  public String getClusterName()
  {
    return clusterName;
  }

  public void setClusterName(String clusterName)
  {
    this.clusterName = clusterName;
  }

  public String getMachineName()
  {
    return machineName;
  }

  public void setMachineName(String machineName)
  {
    this.machineName = machineName;
  }

  public String getState()
  {
    return state;
  }

  public void setState(String state)
  {
    this.state = state;
  }

  public String getPartitionState()
  {
    return partitionState;
  }

  public void setPartitionState(String partitionState)
  {
    this.partitionState = partitionState;
  }

  public String getPartitionHealth()
  {
    return partitionHealth;
  }

  public void setPartitionHealth(String partitionHealth)
  {
    this.partitionHealth = partitionHealth;
  }

  public String getTransitionActivity()
  {
    return transitionActivity;
  }

  public void setTransitionActivity(String transitionActivity)
  {
    this.transitionActivity = transitionActivity;
  }

  public String getHealth()
  {
    return health;
  }

  public void setHealth(String health)
  {
    this.health = health;
  }

  public String getCurrentMachine()
  {
    return currentMachine;
  }

  public void setCurrentMachine(String currentMachine)
  {
    this.currentMachine = currentMachine;
  }
}
