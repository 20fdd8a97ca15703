/*
 * Backs an RCM management form for a partition: a selected resource reference, the resource
 * manager name, and the list of resources offered as label and value pairs.
 */
package com.bea.console.cvo.core.partition;

import com.bea.console.cvo.ConsoleValueObject;

import java.util.ArrayList;

import org.apache.struts.util.LabelValueBean;

public class PartitionRCMManagementConfigBean extends ConsoleValueObject
{
    private static final long serialVersionUID = 1L;
  private String resourceRef;
  /**
   * Null until setAvailableResources runs; each Struts LabelValueBean pairs a shown label with the
   * value that is submitted.
   */
  private ArrayList<LabelValueBean> availableResources;
  private String resourceManagerName;

  public String getResourceRef()
  {
    return resourceRef;
  }

  public void setResourceRef(String resourceRef)
  {
    this.resourceRef = resourceRef;
  }
  public ArrayList<LabelValueBean> getAvailableResources()
  {
    return availableResources;
  }

  public void setAvailableResources(ArrayList<LabelValueBean> availableResources)
  {
    this.availableResources = availableResources;
  }

  public String getResourceManagerName()
  {
    return resourceManagerName;
  }

  public void setResourceManagerName(String resourceManagerName)
  {
    this.resourceManagerName = resourceManagerName;
  }
}
