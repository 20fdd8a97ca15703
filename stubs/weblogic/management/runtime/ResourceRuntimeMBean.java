// Stand-in for the server's management API, kept to the members the console calls,
// because the real library can't be had here.
package weblogic.management.runtime;

public interface ResourceRuntimeMBean extends RuntimeMBean {

    enum ResourceType {
        CPUUTILIZATION,
        FILEOPEN,
        HEAPRETAINED
    }

    String getResourceType();

    long getUsage();

    TriggerRuntimeMBean[] getTriggerRuntimes();

    FairShareConstraintRuntimeMBean getFairShareConstraintRuntime();
}
