// Stand-in for the server's management API, kept to the members the console calls,
// because the real library can't be had here.
package weblogic.management.configuration;

/**
 * Declares the domain calls the console makes: creating, destroying, finding and listing
 * partitions and partition work managers, plus other lookups.
 */
public interface DomainMBean extends ConfigurationMBean {

    String getRootDirectory();

    PartitionMBean createPartition(String name);

    void destroyPartition(PartitionMBean partition);

    PartitionMBean lookupPartition(String name);

    PartitionMBean[] getPartitions();

    PartitionWorkManagerMBean createPartitionWorkManager(String name);

    void destroyPartitionWorkManager(PartitionWorkManagerMBean workManager);

    PartitionWorkManagerMBean lookupPartitionWorkManager(String name);

    PartitionWorkManagerMBean[] getPartitionWorkManagers();

    ResourceGroupTemplateMBean lookupResourceGroupTemplate(String name);

    ResourceGroupTemplateMBean[] getResourceGroupTemplates();

    TargetMBean lookupInAllTargets(String name);

    ServerMBean lookupServer(String name);

    VirtualTargetMBean[] getVirtualTargets();

    JDBCSystemResourceMBean[] getJDBCSystemResources();

    SecurityConfigurationMBean getSecurityConfiguration();

    ResourceManagementMBean getResourceManagement();
}
