/*
 * Carries one Coherence cache row for a partition: a cache name, an application name and a shared
 * flag.
 */
package com.bea.console.cvo.core.partition;

import com.bea.console.cvo.ConsoleValueObject;

public class CoherenceMTCacheBean extends ConsoleValueObject
{
  /**
   * Boxed so an unset flag stays null; because the setter takes a primitive, the flag can never go
   * back to null once written.
   */
  private Boolean shared;
  private String cacheName;
  private String applicationName;

  /**
   * Unset counts as not shared: an update form posts nothing for an unchecked box.
   */
  public boolean getShared()
  {
    return shared != null && shared;
  }

  public void setShared(boolean shared)
  {
    this.shared = shared;
  }

  public String getApplicationName()
  {
    return applicationName;
  }

  public void setApplicationName(String applicationName)
  {
    this.applicationName = applicationName;
  }

  public String getCacheName()
  {
    return cacheName;
  }

  public void setCacheName(String cacheName)
  {
    this.cacheName = cacheName;
  }
}
