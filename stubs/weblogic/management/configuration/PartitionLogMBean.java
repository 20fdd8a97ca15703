// Stand-in for the server's management API, kept to the members the console calls,
// because the real library can't be had here.
package weblogic.management.configuration;

public interface PartitionLogMBean extends ConfigurationMBean {

    String getPlatformLoggerLevels();

    void setPlatformLoggerLevels(String levels);

    String[] getEnabledServerDebugAttributes();

    void setEnabledServerDebugAttributes(String[] attributes);

    boolean addEnabledServerDebugAttribute(String attribute);

    boolean removeEnabledServerDebugAttribute(String attribute);
}
