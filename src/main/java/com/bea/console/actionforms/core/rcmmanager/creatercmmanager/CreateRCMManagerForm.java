/*
 * A distinct form type for this wizard that adds nothing to the create form it extends.
 */
package com.bea.console.actionforms.core.rcmmanager.creatercmmanager;

import com.bea.console.actionforms.ConsoleCreateForm;

/**
 * Form of the create resource manager wizard; it needs only the inherited members.
 */
public class CreateRCMManagerForm extends ConsoleCreateForm
{
  private static final long serialVersionUID = 1L;

  public CreateRCMManagerForm()
  {
    super();
  }
}
