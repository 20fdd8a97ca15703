/*
 * Holds what a JDBC system resource override wizard collects, on top of the create form, together
 * with the list of data sources it offers to choose from. Every member is a plain bean property
 * with no checks. The password is not compared with its confirmation here, and capacities are
 * stored as given.
 */
package com.bea.console.actionforms.core.partition.createjdbcsystemresourceoverride;

import com.bea.console.actionforms.ConsoleCreateForm;

import java.util.ArrayList;

import org.apache.struts.util.LabelValueBean;

/**
 * Form of the create JDBC system resource override wizard; named after the chosen data source.
 */
public class CreateJDBCSystemResourceOverrideForm extends ConsoleCreateForm
{
  private static final long serialVersionUID = 1L;

  /**
   * A separate property from the inherited name, which is also present on the form.
   */
  private String jdbcSystemResourceOverrideName;
  private String url;
  private String user;
  private String password;
  /**
   * Stored apart from the password and never compared with it in this class.
   */
  private String confirmPassword;
  /**
   * Both property lists are newline-separated name=value lines.
   */
  private String properties;
  private String systemProperties;
  /**
   * A negative capacity means unset.
   */
  private int initialCapacity = -1;
  /**
   * Starts at -1 like initialCapacity, so a form whose field was never set still reads as unset.
   */
  private int minCapacity = -1;
  private int maxCapacity = -1;
  /**
   * Global data sources offered, label and value both the name.
   */
  private ArrayList<LabelValueBean> dataSourceSelections;

  public CreateJDBCSystemResourceOverrideForm()
  {
    super();
  }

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

  /**
   * Returns the list itself, so a caller that adds entries changes the form's list.
   */
  public ArrayList<LabelValueBean> getDataSourceSelections()
  {
    return dataSourceSelections;
  }

  /**
   * Keeps the caller's list as given; later changes to that list show through the form.
   */
  public void setDataSourceSelections(ArrayList<LabelValueBean> dataSourceSelections)
  {
    this.dataSourceSelections = dataSourceSelections;
  }
}
