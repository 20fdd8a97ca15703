// Stand-in for the server's management API, kept to the members the console calls,
// because the real library can't be had here.
package weblogic.management.configuration;

import weblogic.management.security.RealmMBean;

public interface SecurityConfigurationMBean extends ConfigurationMBean {

    RealmMBean[] getRealms();

    RealmMBean lookupRealm(String name);
}
