/*
 * Holds one row of a partitions table: notes, default targets, realm, resource groups, ID, state,
 * sub state and transition activity, plus the file system root and its two flags. Each value is
 * stored and returned as given, with no checks and no derived fields.
 */
package com.bea.console.cvo.core.partition;

import com.bea.console.cvo.ConsoleValueObject;

public class PartitionTableBean extends ConsoleValueObject
{
  private String notes;
  /**
   * Targets and resource groups are single strings, so several names have to be joined into one
   * value before the setter is called.
   */
  private String defaultTargets;
  private String realm;
  private String resourceGroups;
  private String partitionID;
  /**
   * State, sub state and transition activity are separate strings, and nothing here keeps them
   * consistent with each other.
   */
  private String state;
  private String subState;
  private String transitionActivity;
  private String root;
  /**
   * Same root and flag fields as the file system bean; the booleans default to false when a row
   * never sets them.
   */
  private boolean createOnDemand;
  private boolean preserved;

  public String getResourceGroups()
  {
    return resourceGroups;
  }

  public void setResourceGroups(String resourceGroups)
  {
    this.resourceGroups = resourceGroups;
  }

  public String getDefaultTargets()
  {
    return defaultTargets;
  }

  public void setDefaultTargets(String defaultTargets)
  {
    this.defaultTargets = defaultTargets;
  }

  public String getNotes()
  {
    return notes;
  }

  public void setNotes(String notes)
  {
    this.notes = notes;
  }

  public String getRealm()
  {
    return realm;
  }

  public void setRealm(String realm)
  {
    this.realm = realm;
  }

  public String getPartitionID()
  {
    return partitionID;
  }

  public void setPartitionID(String partitionID)
  {
    this.partitionID = partitionID;
  }

  public String getState()
  {
    return state;
  }

  public void setState(String state)
  {
    this.state = state;
  }

  public String getTransitionActivity()
  {
    return transitionActivity;
  }

  public void setTransitionActivity(String transitionActivity)
  {
    this.transitionActivity = transitionActivity;
  }

  public String getRoot()
  {
    return root;
  }

  public void setRoot(String root)
  {
    this.root = root;
  }

  public boolean getCreateOnDemand()
  {
    return createOnDemand;
  }

  public void setCreateOnDemand(boolean createOnDemand)
  {
    this.createOnDemand = createOnDemand;
  }

  public boolean getPreserved()
  {
    return preserved;
  }

  public void setPreserved(boolean preserved)
  {
    this.preserved = preserved;
  }

  public void setSubState(String subState)
  {
    this.subState = subState;
  }

  public String getSubState()
  {
    return subState;
  }
  
}
