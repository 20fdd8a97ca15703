/*
 * Row bean that adds value and notes text to the base; the row's name is the inherited one, which
 * falls back to the handle's display name.
 */
package com.bea.console.cvo.core.partition;

import com.bea.console.cvo.ConsoleValueObject;

/**
 * One name/value/notes property row.
 */
public class PropertyTableBean extends ConsoleValueObject
{
  private String value;
  private String notes;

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
