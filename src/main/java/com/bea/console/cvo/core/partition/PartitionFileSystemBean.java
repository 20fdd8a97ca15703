/*
 * Holds a partition's file system settings: a root path and two flags, create on demand and
 * preserved.
 */
package com.bea.console.cvo.core.partition;

import com.bea.console.cvo.ConsoleValueObject;

public class PartitionFileSystemBean extends ConsoleValueObject
{
  private String root;
  /**
   * Primitive booleans, so both read false until set and cannot express an unset state.
   */
  private boolean createOnDemand;
  private boolean preserved;
  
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
}
