// Stand-in for the server's management API, kept to the members the console calls,
// because the real library can't be had here.
package weblogic.management.configuration;

public interface PartitionPropertyMBean extends ConfigurationMBean {

    String getValue();

    void setValue(String value);
}
