/*
 * Adds the mail session override's user name, password, password confirmation and properties to
 * the create form as plain string properties. Nothing here checks the values or compares the
 * password with its confirmation.
 */
package com.bea.console.actionforms.core.partition;

import com.bea.console.actionforms.ConsoleCreateForm;

/**
 * Form of the create-mail-session-override wizard; properties is name=value lines.
 */
public class CreateMailSessionOverrideForm extends ConsoleCreateForm
{
  private static final long serialVersionUID = 1L;

  private String sessionUsername;
  private String sessionPassword;
  private String confirmSessionPassword;
  /**
   * Held as one string exactly as posted; the lines are not split or parsed here.
   */
  private String properties;

  public CreateMailSessionOverrideForm()
  {
    super();
  }

  public String getSessionUsername()
  {
    return sessionUsername;
  }

  public void setSessionUsername(String sessionUsername)
  {
    this.sessionUsername = sessionUsername;
  }

  public String getSessionPassword()
  {
    return sessionPassword;
  }

  public void setSessionPassword(String sessionPassword)
  {
    this.sessionPassword = sessionPassword;
  }

  public String getConfirmSessionPassword()
  {
    return confirmSessionPassword;
  }

  public void setConfirmSessionPassword(String confirmSessionPassword)
  {
    this.confirmSessionPassword = confirmSessionPassword;
  }

  public String getProperties()
  {
    return properties;
  }

  public void setProperties(String properties)
  {
    this.properties = properties;
  }
}
