// Stand-in for the server's management API, kept to the members the console calls,
// because the real library can't be had here.
package weblogic.management.configuration;

public interface CoherencePartitionCacheConfigMBean extends ConfigurationMBean {

    String getCacheName();

    void setCacheName(String cacheName);

    String getApplicationName();

    void setApplicationName(String applicationName);

    boolean isShared();

    void setShared(boolean shared);

    CoherencePartitionCachePropertyMBean createCoherencePartitionCacheProperty(String name);

    void destroyCoherencePartitionCacheProperty(CoherencePartitionCachePropertyMBean property);

    CoherencePartitionCachePropertyMBean lookupCoherencePartitionCacheProperty(String name);

    CoherencePartitionCachePropertyMBean[] getCoherencePartitionCacheProperties();
}
