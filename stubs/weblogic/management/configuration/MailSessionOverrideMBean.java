// Stand-in for the server's management API, kept to the members the console calls,
// because the real library can't be had here.
package weblogic.management.configuration;

import java.util.Properties;

public interface MailSessionOverrideMBean extends ConfigurationMBean {

    String getSessionUsername();

    void setSessionUsername(String username);

    String getSessionPassword();

    void setSessionPassword(String password);

    Properties getProperties();

    void setProperties(Properties properties);
}
