/*
 * Adds cacheName, value and notes text to the base name and handle. All three start null and are
 * stored unchanged, so a page showing them must allow null.
 */
package com.bea.console.cvo.core.partition;

import com.bea.console.cvo.ConsoleValueObject;

/**
 * One property of a partition cache config, with the name of the cache that owns it.
 */
public class CoherenceMTCachePropertyBean extends ConsoleValueObject
{
  private String cacheName;
  private String value;
  private String notes;

  public String getCacheName()
  {
    return cacheName;
  }

  public void setCacheName(String cacheName)
  {
    this.cacheName = cacheName;
  }

  public String getValue()
  {
    return value;
  }

  public void setValue(String value)
  {
    this.value = value;
  }

  public String getNotes()
  {
    return notes;
  }

  public void setNotes(String notes)
  {
    this.notes = notes;
  }
}
