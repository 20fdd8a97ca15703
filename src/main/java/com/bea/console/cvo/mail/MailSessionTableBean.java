/*
 * Row bean for the mail session override table. Username, password and properties text are kept
 * exactly as set, and unlike the config bean it has no confirmation field.
 */
package com.bea.console.cvo.mail;

import com.bea.console.cvo.ConsoleValueObject;

/**
 * One mail session override row; properties is display text.
 */
public class MailSessionTableBean extends ConsoleValueObject
{
  private String sessionUsername;
  private String sessionPassword;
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

  public String getProperties()
  {
    return properties;
  }

  public void setProperties(String properties)
  {
    this.properties = properties;
  }
}
