/*
 * Gives access to the server's work manager and job executor, and builds table rows for the work
 * managers a configuration scope uses. For a partition scope, each non-null work manager becomes
 * one row of the requested bean class, carrying its name, a JMXHandle and the partition name. Any
 * other scope yields an empty collection.
 */
package com.bea.console.utils;

import com.bea.console.cvo.core.globalpartitionworkmgr.PartitionWorkManagerTableBean;
import com.bea.console.exceptions.ManagementException;
import com.bea.console.handles.JMXHandle;
import com.bea.console.utils.table.TableContext;

import commonj.work.WorkManager;

import inmemory.InMemoryServer;

import java.util.ArrayList;
import java.util.Collection;

import weblogic.management.configuration.ConfigurationMBean;
import weblogic.management.configuration.PartitionMBean;
import weblogic.management.configuration.PartitionWorkManagerMBean;

/**
 * The console's work manager, and the work-manager rows of a configuration MBean.
 */
public class ConsoleWorkManagerUtils {

    public static WorkManager getWorkManager() {
        return InMemoryServer.get().getWorkManager();
    }

    /** Runs the job in the background and returns at once. */
    public static void schedule(Runnable job) {
        // The server's execute runs the job; the method returns nothing to wait on.
        InMemoryServer.get().execute(job);
    }

    /**
     * One row for each work manager of the scope: for a partition, its own work manager and the
     * domain work manager it refers to. Rows of the given type are made, or
     * PartitionWorkManagerTableBean when it is null.
     */
    public static Collection getWorkManagerTableBeans(TableContext tableContext, Class rowType,
            ConfigurationMBean scope) throws ManagementException, IllegalAccessException, InstantiationException {
        Collection<PartitionWorkManagerTableBean> rows = new ArrayList<PartitionWorkManagerTableBean>();
        // Scopes other than PartitionMBean give no rows.
        if (scope instanceof PartitionMBean) {
            PartitionMBean partition = (PartitionMBean) scope;
            // Lists the partition's own work manager first, then the one it refers to. Either may
            // be null and is skipped, so a partition gives zero, one or two rows.
            for (PartitionWorkManagerMBean workManager : new PartitionWorkManagerMBean[] {
                    partition.getPartitionWorkManager(), partition.getPartitionWorkManagerRef() }) {
                if (workManager != null) {
                    // Rows are created reflectively, so the row class needs a no-argument
                    // constructor that newInstance can call.
                    PartitionWorkManagerTableBean row =
                            (rowType == null ? PartitionWorkManagerTableBean.class : rowType).newInstance();
                    row.setName(workManager.getName());
                    row.setHandle(new JMXHandle(workManager));
                    // Every row names the scope's partition, including the row for the referred
                    // work manager.
                    row.setPartitions(partition.getName());
                    rows.add(row);
                }
            }
        }
        return rows;
    }
}
