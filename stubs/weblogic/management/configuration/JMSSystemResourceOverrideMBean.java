// Stand-in for the server's management API, kept to the members the console calls,
// because the real library can't be had here.
package weblogic.management.configuration;

public interface JMSSystemResourceOverrideMBean extends ConfigurationMBean {

    ForeignServerOverrideMBean createForeignServer(String name);

    void destroyForeignServer(ForeignServerOverrideMBean foreignServer);

    ForeignServerOverrideMBean lookupForeignServer(String name);

    ForeignServerOverrideMBean[] getForeignServers();
}
