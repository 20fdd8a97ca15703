/*
 * Row bean that adds one text column to the base name and handle; the partitions text is stored
 * and returned exactly as set, and no joining happens here.
 */
package com.bea.console.cvo.core.globalpartitionworkmgr;

import com.bea.console.cvo.ConsoleValueObject;

/**
 * One partition work manager row; partitions joins the names of the partitions using it.
 */
public class PartitionWorkManagerTableBean extends ConsoleValueObject
{
  private String partitions;

  public String getPartitions()
  {
    return partitions;
  }

  public void setPartitions(String partitions)
  {
    this.partitions = partitions;
  }
}
