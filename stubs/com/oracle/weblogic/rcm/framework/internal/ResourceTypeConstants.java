// Stand-in for part of the server's API, kept to what the console calls,
// because the real library can't be had here.
package com.oracle.weblogic.rcm.framework.internal;

import weblogic.management.runtime.ResourceRuntimeMBean;

public final class ResourceTypeConstants {

    public static final String CPU_UTILIZATION = "CpuUtilization";
    public static final String FILE_OPEN = "FileOpen";
    public static final String HEAP_RETAINED = "HeapRetained";

    private ResourceTypeConstants() {
    }

    public static String getResourceType(ResourceRuntimeMBean.ResourceType type) {
        if (type == null) {
            return null;
        }
        switch (type) {
            case CPUUTILIZATION:
                return CPU_UTILIZATION;
            case FILEOPEN:
                return FILE_OPEN;
            case HEAPRETAINED:
                return HEAP_RETAINED;
            default:
                return null;
        }
    }
}
