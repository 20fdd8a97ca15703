// Stand-in for the application server, which can't be had here: part of the small in-memory
// server the console runs on. Not the server's own code.
package inmemory;

import weblogic.health.HealthState;
import weblogic.management.runtime.ServerLifeCycleRuntimeMBean;
import weblogic.management.runtime.ServerRuntimeMBean;

/** A server of the domain file. All of them run for as long as the in-memory server does. */
final class ServerRuntimeBean extends RuntimeBean implements ServerRuntimeMBean {

    private final String machine;
    final LifeCycle lifeCycle;

    ServerRuntimeBean(InMemoryServer server, String name, String machine) {
        super(server, name, null, ServerRuntimeMBean.class);
        this.machine = machine;
        this.lifeCycle = new LifeCycle(server, name);
    }

    public String getCurrentMachine() { return machine; }
    /**
     * Health here is always HEALTH_OK, whatever happens, whereas the real server reports its
     * current health.
     */
    public HealthState getHealthState() { return new HealthState(HealthState.HEALTH_OK); }

    /** The server's lifecycle: RUNNING, since the servers here are never stopped. */
    static final class LifeCycle extends RuntimeBean implements ServerLifeCycleRuntimeMBean {

        LifeCycle(InMemoryServer server, String name) {
            super(server, name, null, ServerLifeCycleRuntimeMBean.class);
        }

        public String getState() { return "RUNNING"; }
    }
}
