// Stand-in for the server's management API, kept to the members the console calls,
// because the real library can't be had here.
package weblogic.management.configuration;

public interface JDBCSystemResourceOverrideMBean extends ConfigurationMBean {

    String getURL();

    void setURL(String url);

    String getUser();

    void setUser(String user);

    String getPassword();

    void setPassword(String password);

    /** -1 while unset: the data source's own value applies. */
    default int getInitialCapacity() { return -1; }

    void setInitialCapacity(int capacity);

    /** -1 while unset: the data source's own value applies. */
    default int getMinCapacity() { return -1; }

    void setMinCapacity(int capacity);

    /** -1 while unset: the data source's own value applies. */
    default int getMaxCapacity() { return -1; }

    void setMaxCapacity(int capacity);

    JDBCPropertyOverrideMBean createJDBCPropertyOverride(String name);

    void destroyJDBCPropertyOverride(JDBCPropertyOverrideMBean property);

    JDBCPropertyOverrideMBean lookupJDBCPropertyOverride(String name);

    JDBCPropertyOverrideMBean[] getJDBCPropertyOverrides();
}
