// Stand-in for the server's management API, kept to the members the console calls,
// because the real library can't be had here.
package weblogic.management.runtime;

import weblogic.health.HealthState;

public interface PartitionRuntimeMBean extends RuntimeMBean {

    enum State {
        STARTING,
        SHUTDOWN,
        SHUTTING_DOWN,
        FORCE_SHUTTING_DOWN,
        ADMIN,
        SUSPENDING,
        FORCE_SUSPENDING,
        RESUMING,
        RUNNING,
        HALTING,
        HALTED,
        BOOTING,
        BOOTED
    }

    ResourceManagerRuntimeMBean getResourceManagerRuntime();

    HealthState getOverallHealthState();
}
