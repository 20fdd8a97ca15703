// Stand-in for the server's management API, kept to the members the console calls,
// because the real library can't be had here.
package weblogic.management.runtime;

import weblogic.health.HealthState;

public interface ServerRuntimeMBean extends RuntimeMBean {

    String getCurrentMachine();

    HealthState getHealthState();
}
