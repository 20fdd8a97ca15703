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

    int getInitialCapacity();

    void setInitialCapacity(int capacity);

    int getMinCapacity();

    void setMinCapacity(int capacity);

    int getMaxCapacity();

    void setMaxCapacity(int capacity);

    JDBCPropertyOverrideMBean createJDBCPropertyOverride(String name);

    void destroyJDBCPropertyOverride(JDBCPropertyOverrideMBean property);

    JDBCPropertyOverrideMBean lookupJDBCPropertyOverride(String name);

    JDBCPropertyOverrideMBean[] getJDBCPropertyOverrides();
}
