// Stand-in for the server's management API, kept to the members the console calls,
// because the real library can't be had here.
package weblogic.management.runtime;

import weblogic.management.PartitionLifeCycleException;

public interface PartitionLifeCycleRuntimeMBean extends RuntimeMBean {

    String getState();

    String getState(String serverName);

    String getSubState();

    PartitionLifeCycleTaskRuntimeMBean start() throws PartitionLifeCycleException;

    PartitionLifeCycleTaskRuntimeMBean boot() throws PartitionLifeCycleException;

    PartitionLifeCycleTaskRuntimeMBean halt() throws PartitionLifeCycleException;

    PartitionLifeCycleTaskRuntimeMBean shutdown() throws PartitionLifeCycleException;

    PartitionLifeCycleTaskRuntimeMBean forceShutdown() throws PartitionLifeCycleException;

    PartitionLifeCycleTaskRuntimeMBean suspend() throws PartitionLifeCycleException;

    PartitionLifeCycleTaskRuntimeMBean forceSuspend() throws PartitionLifeCycleException;

    PartitionLifeCycleTaskRuntimeMBean resume() throws PartitionLifeCycleException;
}
