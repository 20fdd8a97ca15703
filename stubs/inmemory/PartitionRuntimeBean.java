// Stand-in for the application server, which can't be had here: part of the small in-memory
// server the console runs on. Not the server's own code.
package inmemory;

import java.lang.management.ManagementFactory;
import java.lang.management.MemoryUsage;
import java.lang.management.OperatingSystemMXBean;
import java.util.*;

import com.oracle.weblogic.rcm.framework.internal.ResourceTypeConstants;

import weblogic.health.HealthState;
import weblogic.management.configuration.*;
import weblogic.management.runtime.*;
import weblogic.management.runtime.ResourceRuntimeMBean.ResourceType;

/**
 * A partition running on one server (state RUNNING or ADMIN there). Its resource figures are
 * readings of this JVM, taken at each call:
 * <ul>
 * <li>CPUUTILIZATION: the process CPU load in percent (-1 when the JVM can't tell), one sample
 * kept for a second so that a page's usage and activated states agree;</li>
 * <li>HEAPRETAINED: heap in use, in MB;</li>
 * <li>FILEOPEN: open file descriptors of the process (-1 when the platform can't tell).</li>
 * </ul>
 * A trigger is activated when the reading is at or above its value. A fair-share constraint (CPU
 * and heap, when the resource manager has a fair-share value) is activated when the share of the
 * resource in use (CPU load percent; heap in use as a percent of the maximum) reaches that value.
 */
final class PartitionRuntimeBean extends RuntimeBean implements PartitionRuntimeMBean {

    private static final long MB = 1024 * 1024;
    private static final long CPU_SAMPLE_NANOS = 1_000_000_000L;

    private static boolean cpuSampled;
    private static long cpuSampleTime;
    private static long cpuSample;

    final PartitionMBean partition;
    private final String serverName;
    private ResourceManagerMBean managerConfig;
    private ManagerRuntime managerRuntime;

    PartitionRuntimeBean(InMemoryServer server, ServerRuntimeBean serverRuntime, PartitionMBean partition) {
        super(server, partition.getName(), serverRuntime, PartitionRuntimeMBean.class);
        this.partition = partition;
        this.serverName = serverRuntime.getName();
    }

    @Override
    boolean live() { return server.getPartitionRuntime(serverName, getName()) == this; }

    public HealthState getOverallHealthState() {
        PartitionLifeCycle lifeCycle = server.lifeCycle(getName());
        boolean running = lifeCycle != null && State.RUNNING.name().equals(lifeCycle.getState());
        return new HealthState(running ? HealthState.HEALTH_OK : HealthState.HEALTH_WARN);
    }

    /** The runtime of the partition's own resource manager, else of the one it refers to; else null. */
    public synchronized ResourceManagerRuntimeMBean getResourceManagerRuntime() {
        ResourceManagerMBean own = partition.getResourceManager();
        ResourceManagerMBean config = own != null ? own : partition.getResourceManagerRef();
        if (config == null) {
            return null;
        }
        if (config != managerConfig) {
            managerConfig = config;
            managerRuntime = new ManagerRuntime(this, config);
        }
        return managerRuntime;
    }

    static long reading(ResourceType type) {
        OperatingSystemMXBean os = ManagementFactory.getOperatingSystemMXBean();
        switch (type) {
            case CPUUTILIZATION:
                return cpuLoad(os);
            case HEAPRETAINED:
                return ManagementFactory.getMemoryMXBean().getHeapMemoryUsage().getUsed() / MB;
            case FILEOPEN:
                return os instanceof com.sun.management.UnixOperatingSystemMXBean unix ? unix.getOpenFileDescriptorCount() : -1;
            default:
                return -1;
        }
    }

    private static synchronized long cpuLoad(OperatingSystemMXBean os) {
        long now = System.nanoTime();
        if (!cpuSampled || now - cpuSampleTime > CPU_SAMPLE_NANOS) {
            double load = os instanceof com.sun.management.OperatingSystemMXBean cpu ? cpu.getProcessCpuLoad() : -1;
            cpuSample = load < 0 ? -1 : Math.round(load * 100);
            cpuSampleTime = now;
            cpuSampled = true;
        }
        return cpuSample;
    }

    /** The share of the resource in use, in percent. */
    static long share(ResourceType type) {
        if (type == ResourceType.HEAPRETAINED) {
            MemoryUsage heap = ManagementFactory.getMemoryMXBean().getHeapMemoryUsage();
            long max = heap.getMax() > 0 ? heap.getMax() : heap.getCommitted();
            return heap.getUsed() * 100 / max;
        }
        return reading(type);
    }

    /** The runtime of a resource manager: one resource runtime for each resource type. */
    private final class ManagerRuntime extends RuntimeBean implements ResourceManagerRuntimeMBean {

        private final ResourceRuntimeMBean[] resources;

        ManagerRuntime(PartitionRuntimeBean owner, ResourceManagerMBean config) {
            super(owner.server, config.getName(), owner, ResourceManagerRuntimeMBean.class);
            ConfigBean bean = ConfigBean.of(config);
            String[] triggers;
            Object fairShare;
            synchronized (server) {
                triggers = (String[]) bean.attributes.getOrDefault("Triggers", new String[0]);
                fairShare = bean.attributes.get("FairShare");
            }
            List<ResourceRuntimeMBean> list = new ArrayList<>();
            for (ResourceType type : ResourceType.values()) {
                boolean withFairShare = fairShare != null && type != ResourceType.FILEOPEN;
                list.add(new Resource(this, type, triggers, withFairShare ? (Integer) fairShare : null));
            }
            resources = list.toArray(new ResourceRuntimeMBean[0]);
        }

        @Override
        boolean live() { return super.live() && managerRuntime == this; }
        public ResourceRuntimeMBean[] getResourceRuntimes() { return resources.clone(); }
    }

    private static final class Resource extends RuntimeBean implements ResourceRuntimeMBean {

        private final ResourceType resourceType;
        private final TriggerRuntimeMBean[] triggers;
        private final FairShareConstraintRuntimeMBean fairShare;

        /** Each trigger entry reads "name TYPE value"; those of this type become trigger runtimes. */
        Resource(RuntimeBean owner, ResourceType resourceType, String[] triggerEntries, Integer fairShareValue) {
            super(owner.server, ResourceTypeConstants.getResourceType(resourceType), owner, ResourceRuntimeMBean.class);
            this.resourceType = resourceType;
            List<TriggerRuntimeMBean> list = new ArrayList<>();
            for (String entry : triggerEntries) {
                String[] words = entry.split(" ");
                if (ResourceType.valueOf(words[1]) == resourceType) {
                    list.add(new Limit(this, words[0], TriggerRuntimeMBean.class, Long.parseLong(words[2]), false));
                }
            }
            triggers = list.toArray(new TriggerRuntimeMBean[0]);
            fairShare = fairShareValue == null ? null
                    : new Limit(this, owner.getName() + "-FairShare", FairShareConstraintRuntimeMBean.class, fairShareValue, true);
        }

        public String getResourceType() { return ResourceTypeConstants.getResourceType(resourceType); }
        /**
         * Every partition's resource runtime returns the same JVM-wide reading here. WebLogic's
         * resource manager instead counts the usage of each partition separately.
         */
        public long getUsage() { return reading(resourceType); }
        public TriggerRuntimeMBean[] getTriggerRuntimes() { return triggers.clone(); }
        public FairShareConstraintRuntimeMBean getFairShareConstraintRuntime() { return fairShare; }
    }

    /** A trigger (reading at or above the value) or a fair-share constraint (share at or above it). */
    private static final class Limit extends RuntimeBean implements TriggerRuntimeMBean, FairShareConstraintRuntimeMBean {

        private final ResourceType resourceType;
        private final long value;
        private final boolean byShare;

        Limit(Resource resource, String name, Class<?> type, long value, boolean byShare) {
            super(resource.server, name, resource, type);
            this.resourceType = resource.resourceType;
            this.value = value;
            this.byShare = byShare;
        }

        public boolean isActivated() {
            return (byShare ? share(resourceType) : reading(resourceType)) >= value;
        }
    }
}
