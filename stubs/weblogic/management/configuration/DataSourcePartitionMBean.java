// Stand-in for the server's management API, kept to the members the console calls,
// because the real library can't be had here.
package weblogic.management.configuration;

public interface DataSourcePartitionMBean extends ConfigurationMBean {

    String getDefaultDatasource();

    void setDefaultDatasource(String dataSourceName);
}
