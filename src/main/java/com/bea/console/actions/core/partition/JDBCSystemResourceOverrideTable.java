/*
 * Builds the table rows for the JDBC system resource overrides of one partition. The partition
 * comes from the handle context, not from the handle passed in. With no partition context, the
 * table is empty. Each override becomes a row holding its handle, its copied properties and its
 * name. A row that fails to build is logged and left out.
 */
package com.bea.console.actions.core.partition;

import com.bea.console.actions.BaseTableAction;
import com.bea.console.cvo.core.partition.JDBCSystemResourceOverrideTableBean;
import com.bea.console.exceptions.ManagementException;
import com.bea.console.handles.Handle;
import com.bea.console.handles.JMXHandle;
import com.bea.console.utils.MBeanUtils;
import com.bea.console.utils.table.TableContext;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import weblogic.management.configuration.JDBCSystemResourceOverrideMBean;
import weblogic.management.configuration.PartitionMBean;

public class JDBCSystemResourceOverrideTable extends BaseTableAction {
    /**
     * Used only to log rows that fail to build.
     */
    private static final Log LOG = LogFactory.getLog(JDBCSystemResourceOverrideTable.class);

    public Collection<JDBCSystemResourceOverrideTableBean> getCollection(Handle handle, TableContext tableContext)
            throws ManagementException, IllegalAccessException, InstantiationException {

        Collection<JDBCSystemResourceOverrideTableBean> colBean = new ArrayList<JDBCSystemResourceOverrideTableBean>();

        // Could be setting the context or could be taking context to narrow scope
        JMXHandle partitionHandle = (JMXHandle) getHandleContext(tableContext.getForm(), tableContext.getRequest(), "Partition");

        PartitionMBean partitionMBean = null;
        // The context handle is used only when it names a Partition; without one the table is
        // empty. A failure loading the MBean is rethrown as ManagementException, the type this
        // method declares.
        if (partitionHandle != null && partitionHandle.getObjectType().equals("Partition")) {
            try {
                partitionMBean = (PartitionMBean) MBeanUtils.getMBean(partitionHandle);
            } catch (Exception e) {
                throw new ManagementException(e);
            }
        }
        if (partitionMBean == null) {
            return colBean;
        }

        String partitionName = partitionMBean.getName();

        // The partition is looked up again by name on the domain MBean, and its overrides are read
        // from that result rather than from the partitionMBean loaded above.
        for (JDBCSystemResourceOverrideMBean jdbcSystemResourceOverrideMBean : MBeanUtils.getDomainMBean().lookupPartition(partitionName)
                .getJDBCSystemResourceOverrides()) {
            JDBCSystemResourceOverrideTableBean tableBean = new JDBCSystemResourceOverrideTableBean();

            // Throwable is caught for each row, so one bad override costs only its own row, and
            // the rest of the table is still returned.
            try {
                tableBean.setHandle(new JMXHandle(jdbcSystemResourceOverrideMBean));
                MBeanUtils.fetchProperties(tableBean, jdbcSystemResourceOverrideMBean);
                tableBean.setJdbcSystemResourceOverrideName(jdbcSystemResourceOverrideMBean.getName());
                colBean.add(tableBean);
            } catch (Throwable ex) {
                if (LOG.isErrorEnabled()) {
                    LOG.error(ex);
                }
            }
        }
        return colBean;
    }

    /**
     * The table is scoped by partition, which agrees with the "Partition" context read in
     * getCollection.
     */
    protected String getScopingObjectType() {
        return "Partition";
    }
}
