// Stand-in for the server's management API, kept to the members the console calls,
// because the real library can't be had here.
package weblogic.management.configuration;

public interface PartitionFileSystemMBean extends ConfigurationMBean {

    String getRoot();

    void setRoot(String root);

    boolean isCreateOnDemand();

    void setCreateOnDemand(boolean createOnDemand);

    boolean isPreserved();

    void setPreserved(boolean preserved);
}
