package com.bea.console.cvo.core.partition;

import com.bea.console.cvo.ConsoleValueObject;

public class CoherenceMTCacheBean extends ConsoleValueObject
{
  private Boolean shared;
  private String cacheName;
  private String applicationName;

  /**
   * Call setShared first: an unset field is a null Boolean, and unboxing it for the boolean return
   * throws NullPointerException.
   */
  public boolean getShared()
  {
    return shared;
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
