/*
 * Backs the general partition configuration form. Single values such as the realm, primary
 * identity domain, executor service template, data sources and job scheduler table name sit beside
 * lists named available and chosen. Every member is a plain getter or setter, so the bean stores
 * what a caller puts in and hands it back. The lists are raw, untyped collections, so their
 * element types depend on whoever fills them.
 */
package com.bea.console.cvo.core.partition;

import com.bea.console.cvo.ConsoleValueObject;

import java.util.ArrayList;
import java.util.List;

public class PartitionConfigGeneralBean extends ConsoleValueObject
{
  private String realm;
  /**
   * Unlike the target and data source lists, this one starts as null, so callers that read it
   * before setAvailableRealms must handle null.
   */
  private ArrayList availableRealms;
  private String primaryIdentityDomain;
  /**
   * Starts empty, so getAvailableTargets returns a usable list even before any setter runs, though
   * the setter can still replace it with null.
   */
  private ArrayList availableTargets = new ArrayList();
  private ArrayList chosenTargets = new ArrayList();
  /**
   * A single string kept apart from the chosenTargets list; nothing here keeps the two in step.
   */
  private String selectedTargets;  
  private String resourceDeploymentPlanPath;
  private ArrayList availableDataSource = new ArrayList();
  private String dataSourceForJobScheduler;
  private String jobSchedulerTableName;
  private String defaultDatasource;
  private String tempValue;
    
  private String executorServiceTemplate;
  /**
   * Declared as List rather than ArrayList, and null until set, unlike most of the other option
   * lists.
   */
  private List availableExecutorServiceTemplates;
  private ArrayList availableDataSourceJndiName = new ArrayList();
  private String batchJobsDataSourceJndiName;
  
 
  public ArrayList getAvailableTargets()
  {
    return availableTargets;
  }

  /**
   * Stores the caller's list itself, not a copy, so later changes to that list show through the
   * getter; the same holds for every list setter here.
   */
  public void setAvailableTargets(ArrayList availableTargets)
  {
    this.availableTargets = availableTargets;
  }

  public ArrayList getChosenTargets()
  {
    return chosenTargets;
  }

  public void setChosenTargets(ArrayList chosenTargets)
  {
    this.chosenTargets = chosenTargets;
  }

  public String getSelectedTargets()
  {
    return selectedTargets;
  }

  public void setSelectedTargets(String selectedTargets)
  {
    this.selectedTargets = selectedTargets;
  }
  
  public String getRealm()
  {
    return realm;
  }

  public void setRealm(String realm)
  {
    this.realm = realm;
  }
  
  public ArrayList getAvailableRealms()
  {
    return availableRealms;
  }

  public void setAvailableRealms(ArrayList availableRealms)
  {
    this.availableRealms = availableRealms;
  }
  
  public String getPrimaryIdentityDomain()
  {
    return primaryIdentityDomain;
  }

  public void setPrimaryIdentityDomain(String primaryIdentityDomain)
  {
    this.primaryIdentityDomain = primaryIdentityDomain;
  }
  
  public String getResourceDeploymentPlanPath()
  {
    return resourceDeploymentPlanPath;
  }

  public void setResourceDeploymentPlanPath(String resourceDeploymentPlanPath)
  {
    this.resourceDeploymentPlanPath = resourceDeploymentPlanPath;
  }

public String getExecutorServiceTemplate()
{
  return executorServiceTemplate;
}

public void setExecutorServiceTemplate(String executorServiceTemplate)
{
  this.executorServiceTemplate = executorServiceTemplate;
}

public List getAvailableExecutorServiceTemplates()
{
  return availableExecutorServiceTemplates;
}

public void setAvailableExecutorServiceTemplates(
    List availableExecutorServiceTemplates)
{
  this.availableExecutorServiceTemplates = availableExecutorServiceTemplates;
}

public ArrayList getAvailableDataSourceJndiName()
{
  return availableDataSourceJndiName;
}

public void setAvailableDataSourceJndiName(ArrayList availableDataSourceJndiName)
{
  this.availableDataSourceJndiName = availableDataSourceJndiName;
}

public String getBatchJobsDataSourceJndiName()
{
  return batchJobsDataSourceJndiName;
}

public void setBatchJobsDataSourceJndiName(String batchJobsDataSourceJndiName)
{
  this.batchJobsDataSourceJndiName = batchJobsDataSourceJndiName;
}

public ArrayList getAvailableDataSource()
{
  return availableDataSource;
}

public void setAvailableDataSource(ArrayList availableDataSource)
{
  this.availableDataSource = availableDataSource;
}

public String getDataSourceForJobScheduler()
{
  return dataSourceForJobScheduler;
}

public void setDataSourceForJobScheduler(String dataSourceForJobScheduler)
{
  this.dataSourceForJobScheduler = dataSourceForJobScheduler;
}

public String getJobSchedulerTableName()
{
  return jobSchedulerTableName;
}

public void setJobSchedulerTableName(String jobSchedulerTableName)
{
  this.jobSchedulerTableName = jobSchedulerTableName;
}

public String getDefaultDatasource()
{
  return defaultDatasource;
}

public void setDefaultDatasource(String defaultDatasource)
{
  this.defaultDatasource = defaultDatasource;
}
  

}
