/*
 * Form bean for a mail session override: a username, a password with its confirmation, and a
 * properties text. Each value is stored as set, and nothing here checks that the password and its
 * confirmation match.
 */
package com.bea.console.cvo.mail;

import com.bea.console.cvo.ConsoleValueObject;

/**
 * A mail session override's settings; properties holds the MBean's Properties as name=value lines.
 */
public class MailSessionConfigBean extends ConsoleValueObject
{
  private String sessionUsername;
  private String sessionPassword;
  private String confirmSessionPassword;
  /**
   * A single string of name=value lines rather than a Properties object; the bean neither parses
   * nor formats it.
   */
  private String properties;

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
