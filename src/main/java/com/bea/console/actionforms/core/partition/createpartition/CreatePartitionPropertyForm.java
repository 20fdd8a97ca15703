/*
 * Adds a value and free-text notes to the create form, whose inherited name serves as the
 * property's name. Nothing here checks the values.
 */
package com.bea.console.actionforms.core.partition.createpartition;

import com.bea.console.actionforms.ConsoleCreateForm;

/**
 * Form of a create-property wizard: the name (inherited), value and notes.
 */
public class CreatePartitionPropertyForm extends ConsoleCreateForm
{
  private static final long serialVersionUID = 1L;

  private String value;
  private String notes;

  public CreatePartitionPropertyForm()
  {
    super();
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
