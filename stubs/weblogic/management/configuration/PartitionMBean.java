// Stand-in for the server's management API, kept to the members the console calls,
// because the real library can't be had here.
package weblogic.management.configuration;

import weblogic.management.security.RealmMBean;

/**
 * Declares the partition configuration calls the console makes: getters and setters for referenced
 * beans and plain attributes, accessors for owned single children, and create, destroy, lookup and
 * list operations for each named child collection.
 */
public interface PartitionMBean extends ConfigurationMBean {

    // references
    RealmMBean getRealm();

    void setRealm(RealmMBean realm);

    JDBCSystemResourceMBean getDataSourceForJobScheduler();

    void setDataSourceForJobScheduler(JDBCSystemResourceMBean dataSource);

    TargetMBean[] getAvailableTargets();

    void setAvailableTargets(TargetMBean[] targets);

    TargetMBean[] getDefaultTargets();

    void setDefaultTargets(TargetMBean[] targets);

    PartitionWorkManagerMBean getPartitionWorkManagerRef();

    void setPartitionWorkManagerRef(PartitionWorkManagerMBean workManager);

    void destroyPartitionWorkManagerRef(PartitionWorkManagerMBean workManager);

    ResourceManagerMBean getResourceManagerRef();

    void setResourceManagerRef(ResourceManagerMBean resourceManager);

    void destroyResourceManagerRef(ResourceManagerMBean resourceManager);

    // owned singletons
    PartitionWorkManagerMBean getPartitionWorkManager();

    PartitionWorkManagerMBean createPartitionWorkManager(String name);

    void destroyPartitionWorkManager(PartitionWorkManagerMBean workManager);

    ResourceManagerMBean getResourceManager();

    void destroyResourceManager(ResourceManagerMBean resourceManager);

    DataSourcePartitionMBean getDataSourcePartition();

    PartitionFileSystemMBean getSystemFileSystem();

    PartitionLogMBean getPartitionLog();

    JTAPartitionMBean getJTAPartition();

    // collections
    ResourceGroupMBean createResourceGroup(String name);

    void destroyResourceGroup(ResourceGroupMBean resourceGroup);

    ResourceGroupMBean lookupResourceGroup(String name);

    ResourceGroupMBean[] getResourceGroups();

    JDBCSystemResourceOverrideMBean createJDBCSystemResourceOverride(String name);

    void destroyJDBCSystemResourceOverride(JDBCSystemResourceOverrideMBean override);

    JDBCSystemResourceOverrideMBean lookupJDBCSystemResourceOverride(String name);

    JDBCSystemResourceOverrideMBean[] getJDBCSystemResourceOverrides();

    MailSessionOverrideMBean createMailSessionOverride(String name);

    void destroyMailSessionOverride(MailSessionOverrideMBean override);

    MailSessionOverrideMBean lookupMailSessionOverride(String name);

    MailSessionOverrideMBean[] getMailSessionOverrides();

    JMSSystemResourceOverrideMBean createJMSSystemResourceOverride(String name);

    void destroyJMSSystemResourceOverride(JMSSystemResourceOverrideMBean override);

    JMSSystemResourceOverrideMBean lookupJMSSystemResourceOverride(String name);

    JMSSystemResourceOverrideMBean[] getJMSSystemResourceOverrides();

    CoherencePartitionCacheConfigMBean createCoherencePartitionCacheConfig(String name);

    void destroyCoherencePartitionCacheConfig(CoherencePartitionCacheConfigMBean cacheConfig);

    CoherencePartitionCacheConfigMBean lookupCoherencePartitionCacheConfig(String name);

    CoherencePartitionCacheConfigMBean[] getCoherencePartitionCacheConfigs();

    ManagedExecutorServiceTemplateMBean[] getManagedExecutorServiceTemplates();

    // plain attributes
    String getPartitionID();

    int getMaxConcurrentNewThreads();

    void setMaxConcurrentNewThreads(int max);

    int getMaxConcurrentLongRunningRequests();

    void setMaxConcurrentLongRunningRequests(int max);

    String getPrimaryIdentityDomain();

    void setPrimaryIdentityDomain(String identityDomain);

    String getJobSchedulerTableName();

    void setJobSchedulerTableName(String tableName);

    String getBatchJobsExecutorServiceName();

    void setBatchJobsExecutorServiceName(String name);

    String getResourceDeploymentPlanPath();

    void setResourceDeploymentPlanPath(String path);

    String getBatchJobsDataSourceJndiName();

    void setBatchJobsDataSourceJndiName(String jndiName);

    String[] findEffectiveServerNames();
}
