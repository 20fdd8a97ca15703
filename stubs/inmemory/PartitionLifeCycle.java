// Stand-in for the application server, which can't be had here: part of the small in-memory
// server the console runs on. Not the server's own code.
package inmemory;

import static weblogic.management.runtime.PartitionRuntimeMBean.State.ADMIN;
import static weblogic.management.runtime.PartitionRuntimeMBean.State.BOOTED;
import static weblogic.management.runtime.PartitionRuntimeMBean.State.RUNNING;
import static weblogic.management.runtime.PartitionRuntimeMBean.State.SHUTDOWN;

import java.util.*;

import weblogic.management.PartitionLifeCycleException;
import weblogic.management.configuration.*;
import weblogic.management.runtime.*;
import weblogic.management.runtime.PartitionRuntimeMBean.State;

/**
 * The lifecycle of one partition, made with the partition and gone with it. A new partition is
 * SHUTDOWN. Each operation moves the state at once and returns a finished task:
 * <pre>
 *   operation                  allowed from                 new state
 *   start                      SHUTDOWN, ADMIN, BOOTED      RUNNING
 *   boot                       SHUTDOWN                     BOOTED
 *   suspend, forceSuspend      RUNNING                      ADMIN
 *   resume                     ADMIN                        RUNNING
 *   shutdown, forceShutdown    RUNNING, ADMIN, BOOTED       SHUTDOWN
 *   halt                       any state                    SHUTDOWN
 * </pre>
 * Any other move throws PartitionLifeCycleException. States are the names of
 * PartitionRuntimeMBean.State; the operations finish at once, so the passing states (STARTING,
 * SUSPENDING, ...) are never seen.
 */
final class PartitionLifeCycle extends RuntimeBean implements PartitionLifeCycleRuntimeMBean {

    final PartitionMBean partition;
    private volatile String state = SHUTDOWN.name();
    private volatile Task lastTask;
    private int taskCount;

    PartitionLifeCycle(InMemoryServer server, PartitionMBean partition) {
        super(server, partition.getName(), null, PartitionLifeCycleRuntimeMBean.class);
        this.partition = partition;
    }

    @Override
    boolean live() { return server.lifeCycle(getName()) == this; }
    Task lastTask() { return lastTask; }
    public String getState() { return state; }

    /** The partition's state on a server it runs on; SHUTDOWN on any other. */
    public String getState(String serverName) {
        String now = state;
        return Arrays.asList(partition.findEffectiveServerNames()).contains(serverName) ? now : SHUTDOWN.name();
    }

    /** No steps inside a state are tracked here, so there is no sub state. */
    public String getSubState() { return ""; }

    public Task start() throws PartitionLifeCycleException { return change("start", RUNNING, SHUTDOWN, ADMIN, BOOTED); }
    public Task boot() throws PartitionLifeCycleException { return change("boot", BOOTED, SHUTDOWN); }
    public Task suspend() throws PartitionLifeCycleException { return change("suspend", ADMIN, RUNNING); }
    public Task forceSuspend() throws PartitionLifeCycleException { return change("forceSuspend", ADMIN, RUNNING); }
    public Task resume() throws PartitionLifeCycleException { return change("resume", RUNNING, ADMIN); }
    public Task shutdown() throws PartitionLifeCycleException { return change("shutdown", SHUTDOWN, RUNNING, ADMIN, BOOTED); }
    public Task forceShutdown() throws PartitionLifeCycleException { return change("forceShutdown", SHUTDOWN, RUNNING, ADMIN, BOOTED); }
    public Task halt() throws PartitionLifeCycleException { return change("halt", SHUTDOWN, State.values()); }

    private synchronized Task change(String operation, State to, State... from) throws PartitionLifeCycleException {
        if (!live()) {
            throw new PartitionLifeCycleException("Partition " + getName() + " no longer exists");
        }
        List<State> allowed = Arrays.asList(from);
        if (!allowed.contains(State.valueOf(state))) {
            throw new PartitionLifeCycleException("Cannot " + operation + " partition " + getName() + ": it is "
                    + state + ", and " + operation + " needs it to be one of " + allowed);
        }
        state = to.name();
        lastTask = new Task(this, operation + "-" + (++taskCount));
        return lastTask;
    }

    /** A finished lifecycle task. */
    static final class Task extends RuntimeBean implements PartitionLifeCycleTaskRuntimeMBean {

        private final String partitionName;

        Task(PartitionLifeCycle owner, String name) {
            super(owner.server, name, owner, PartitionLifeCycleTaskRuntimeMBean.class);
            this.partitionName = owner.getName();
        }

        public String getPartitionName() { return partitionName; }
        /**
         * The task is already finished when it is returned, so isRunning is always false and
         * getError always null. In WebLogic, a lifecycle operation runs in the background and its
         * task reports running until the move ends.
         */
        public boolean isRunning() { return false; }
        public Exception getError() { return null; }
    }
}
