/*
 * Row bean that adds the override's name, url and user as text to the base. Each field starts null
 * and is returned exactly as stored.
 */
package com.bea.console.cvo.core.partition;

import com.bea.console.cvo.ConsoleValueObject;

/**
 * One JDBC system resource override row; url and user are fetched from the same-named attributes.
 */
public class JDBCSystemResourceOverrideTableBean extends ConsoleValueObject
{
  /**
   * Kept separate from the inherited name, so a row can carry both; getName still falls back to
   * the handle's display name.
   */
  private String jdbcSystemResourceOverrideName;
  private String url;
  private String user;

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
}
