// Stand-in for the server's management API, kept to the members the console calls,
// because the real library can't be had here.
package weblogic.management.configuration;

/**
 * Declares a foreign server override's connection settings and the create, destroy and list calls
 * for its JNDI properties, destinations and connection factories.
 */
public interface ForeignServerOverrideMBean extends ConfigurationMBean {

    String getInitialContextFactory();

    void setInitialContextFactory(String factory);

    String getConnectionURL();

    void setConnectionURL(String url);

    String getJNDIPropertiesCredential();

    void setJNDIPropertiesCredential(String credential);

    PartitionPropertyMBean createJNDIProperty(String name);

    void destroyJNDIProperty(PartitionPropertyMBean property);

    PartitionPropertyMBean[] getJNDIProperties();

    ForeignDestinationOverrideMBean createForeignDestination(String name);

    void destroyForeignDestination(ForeignDestinationOverrideMBean destination);

    ForeignDestinationOverrideMBean lookupForeignDestination(String name);

    ForeignDestinationOverrideMBean[] getForeignDestinations();

    ForeignConnectionFactoryOverrideMBean createForeignConnectionFactory(String name);

    void destroyForeignConnectionFactory(ForeignConnectionFactoryOverrideMBean factory);

    ForeignConnectionFactoryOverrideMBean lookupForeignConnectionFactory(String name);

    ForeignConnectionFactoryOverrideMBean[] getForeignConnectionFactories();
}
