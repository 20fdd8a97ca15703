/*
 * Form bean for a JDBC override's general page: the override name, connection url and user, a
 * password with its confirmation, three capacities and three property texts. Every setter stores
 * its value as given. The bean itself never compares password with confirmPassword and never
 * orders min, initial and max capacity.
 */
package com.bea.console.cvo.core.partition;

import com.bea.console.cvo.ConsoleValueObject;

/**
 * General page of a JDBC system resource override; url, user, password, capacities mirror MBean.
 */
public class JDBCSystemResourceOverrideConfigGeneralBean extends ConsoleValueObject
{
  private String jdbcSystemResourceOverrideName;
  private String url;
  private String user;
  /**
   * Held as plain strings; getPassword and getConfirmPassword return exactly what was posted or
   * set.
   */
  private String password;
  private String confirmPassword;
  /**
   * A negative capacity means unset; -1 until a value is fetched or entered.
   */
  private int initialCapacity = -1;
  /**
   * Min and max share the -1 default, so all three capacities of a fresh bean read as unset; 0 is
   * not negative and so counts as a set value.
   */
  private int minCapacity = -1;
  private int maxCapacity = -1;
  /**
   * The three property lists are newline-separated name=value lines.
   */
  private String properties;
  /**
   * systemProperties and encryptedProperties use the same line format; all three texts start null
   * rather than empty, and the bean does not parse them.
   */
  private String systemProperties;
  private String encryptedProperties;

  public String getJdbcSystemResourceOverrideName()
  {
    return jdbcSystemResourceOverrideName;
  }

  public void setJdbcSystemResourceOverrideName(String jdbcSystemResourceOverrideName)
  {
    this.jdbcSystemResourceOverrideName = jdbcSystemResourceOverrideName;
  }

  public String getUrl()
  {
    return url;
  }

  public void setUrl(String url)
  {
    this.url = url;
  }

  public String getUser()
  {
    return user;
  }

  public void setUser(String user)
  {
    this.user = user;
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

  public int getInitialCapacity()
  {
    return initialCapacity;
  }

  public void setInitialCapacity(int initialCapacity)
  {
    this.initialCapacity = initialCapacity;
  }

  public int getMinCapacity()
  {
    return minCapacity;
  }

  public void setMinCapacity(int minCapacity)
  {
    this.minCapacity = minCapacity;
  }

  public int getMaxCapacity()
  {
    return maxCapacity;
  }

  public void setMaxCapacity(int maxCapacity)
  {
    this.maxCapacity = maxCapacity;
  }

  public String getProperties()
  {
    return properties;
  }

  public void setProperties(String properties)
  {
    this.properties = properties;
  }

  public String getSystemProperties()
  {
    return systemProperties;
  }

  public void setSystemProperties(String systemProperties)
  {
    this.systemProperties = systemProperties;
  }

  public String getEncryptedProperties()
  {
    return encryptedProperties;
  }

  public void setEncryptedProperties(String encryptedProperties)
  {
    this.encryptedProperties = encryptedProperties;
  }
}
