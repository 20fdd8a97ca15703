/*
 * Reads data source configuration from the domain MBean: the list of JDBC system resources, and
 * the JNDI names of one of them as a list.
 */
package com.bea.console.utils.jdbc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import weblogic.management.configuration.JDBCSystemResourceMBean;
import weblogic.management.configuration.PartitionMBean;

import com.bea.console.utils.MBeanUtils;

/**
 * The data sources a partition can use.
 */
public class JDBCUtils {

    /**
     * The domain's global data sources. Data sources of the partition's own resource groups are
     * not modelled by the server here, so the flag adds none.
     */
    public static JDBCSystemResourceMBean[] getAllGlobalDataSources(PartitionMBean partition,
            boolean includePartitionDataSources) throws Exception {
        // Whatever partition or flag is passed, the result is the domain's full array.
        return MBeanUtils.getDomainMBean().getJDBCSystemResources();
    }

    public static List<String> getJNDINames(JDBCSystemResourceMBean dataSource) {
        // Copying into an ArrayList lets callers add or remove names, because Arrays.asList alone
        // gives a fixed-size list.
        return new ArrayList<String>(Arrays.asList(dataSource.getJNDINames()));
    }
}
