/*
 * Gives this wizard its own form type while adding no fields or logic to the create form it
 * extends.
 */
package com.bea.console.actionforms.core.partitionworkmgr;

import com.bea.console.actionforms.ConsoleCreateForm;

/**
 * Form of the create/clone partition work manager wizard; it needs only the inherited members.
 */
public class CreatePartitionWorkManagerForm extends ConsoleCreateForm
{
  private static final long serialVersionUID = 1L;

  public CreatePartitionWorkManagerForm()
  {
    super();
  }
}
