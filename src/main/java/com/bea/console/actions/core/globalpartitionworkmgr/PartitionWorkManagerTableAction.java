/*
 * Builds the rows for the partition work manager table. Each work manager in the domain becomes
 * one row holding its name, a handle to it, and the partitions that reference it. The handle and
 * context arguments are not read. Partitions are rescanned for every row, so the work grows with
 * managers times partitions.
 */
package com.bea.console.actions.core.globalpartitionworkmgr;

import com.bea.console.actions.BaseTableAction;
import com.bea.console.cvo.core.globalpartitionworkmgr.PartitionWorkManagerTableBean;
import com.bea.console.exceptions.ManagementException;
import com.bea.console.handles.Handle;
import com.bea.console.handles.JMXHandle;
import com.bea.console.utils.MBeanUtils;
import com.bea.console.utils.table.TableContext;

import java.util.ArrayList;
import java.util.Collection;

import weblogic.management.configuration.DomainMBean;
import weblogic.management.configuration.PartitionMBean;
import weblogic.management.configuration.PartitionWorkManagerMBean;

/**
 * <p>  PartitionWorkManagerTableAction is responsible for getting the information used to display the
 * table of partition work managers and the partitions that reference them.
 * </p>
 */
public class PartitionWorkManagerTableAction extends BaseTableAction {

    /* (non-Javadoc)
     * @see com.bea.console.actions.BaseTableAction#getCollection(com.bea.console.handles.Handle, com.bea.console.utils.table.TableContext)
     */
    @Override
    public Collection getCollection(Handle handle, TableContext ctx)
            throws ManagementException,
            IllegalAccessException,
            InstantiationException {
        // Rows are added in the order of the domain's work manager array.
        Collection result = new ArrayList();

        DomainMBean domainMBean = MBeanUtils.getDomainMBean();
        PartitionWorkManagerMBean [] partitionWorkManagerMBeans = domainMBean.getPartitionWorkManagers();

        for (int i = 0; i < partitionWorkManagerMBeans.length; i++) {
            PartitionWorkManagerTableBean tableBean = new PartitionWorkManagerTableBean();
            String pwmName = partitionWorkManagerMBeans[i].getName();
            tableBean.setName(pwmName);
            tableBean.setPartitions(getPartitionNames(pwmName));
            tableBean.setHandle(new JMXHandle(partitionWorkManagerMBeans[i]));
            result.add(tableBean);
        }
        return result;
    }

    /**
     * Matches partitions to the work manager by name, not by object. For example, if P1 and P2
     * reference "wm1" and P3 references none, the result for "wm1" is "P1, P2". When nothing
     * matches, the result is an empty string.
     */
    public String getPartitionNames(String partitionWMName) throws ManagementException {
        String partitionNameStr = "";
        DomainMBean domainMBean = MBeanUtils.getDomainMBean();
        PartitionMBean [] partitionMBeans = domainMBean.getPartitions();
        for (PartitionMBean partitionMBean : partitionMBeans) {
            // A partition without a work manager reference returns null here and is skipped.
            PartitionWorkManagerMBean pwmMBean = partitionMBean.getPartitionWorkManagerRef();
            if (pwmMBean != null && partitionWMName.equals(pwmMBean.getName())) {
                // The first match is taken bare so the list never starts with a separator.
                if (partitionNameStr.equals("")) {
                    partitionNameStr = partitionMBean.getName();
                } else {
                    partitionNameStr += ", " + partitionMBean.getName();
                }
            }
        }
        return partitionNameStr;

    }
}
