/*
 * Adds a value and its confirmation to the create form as plain string properties. The two are
 * stored independently and never compared in this class.
 */
package com.bea.console.actionforms.jdbc.datasources.addjdbcencryptedproperty;

import com.bea.console.actionforms.ConsoleCreateForm;

/**
 * Form of the add-encrypted-property wizard: the name (inherited), value and its confirmation.
 */
public class Form extends ConsoleCreateForm
{
  private static final long serialVersionUID = 1L;

  private String value;
  private String confirmValue;

  public Form()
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

  public String getConfirmValue()
  {
    return confirmValue;
  }

  public void setConfirmValue(String confirmValue)
  {
    this.confirmValue = confirmValue;
  }
}
