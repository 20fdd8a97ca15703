/*
 * Form bean holding a remote JNDI name plus the username, password and confirmation used with it.
 * All four are plain strings that start null and are stored exactly as posted.
 */
package com.bea.console.cvo.core.partition.jmsoverride;

import com.bea.console.cvo.ConsoleValueObject;

/**
 * A foreign connection factory override: remote JNDI name and credentials.
 */
public class ForeignConnectionFactoryOverrideBean extends ConsoleValueObject
{
  private String remoteJNDIName;
  private String username;
  /**
   * The bean never compares password with confirmPassword; it only keeps both.
   */
  private String password;
  private String confirmPassword;

  public String getRemoteJNDIName()
  {
    return remoteJNDIName;
  }

  public void setRemoteJNDIName(String remoteJNDIName)
  {
    this.remoteJNDIName = remoteJNDIName;
  }

  public String getUsername()
  {
    return username;
  }

  public void setUsername(String username)
  {
    this.username = username;
  }

  public String getPassword()
  {
    return password;
  }

  public void setPassword(String password)
  {
    this.password = password;
  }

  public String getConfirmPassword()
  {
    return confirmPassword;
  }

  public void setConfirmPassword(String confirmPassword)
  {
    this.confirmPassword = confirmPassword;
  }
}
