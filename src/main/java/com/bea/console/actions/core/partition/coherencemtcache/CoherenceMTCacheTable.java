/*
 * Lists the Coherence cache configs of the partition named by the handle context, one
 * CoherenceMTCacheBean per config. Each bean gets a handle to its MBean plus properties fetched
 * from it. A failure to resolve the partition MBean is wrapped in a ManagementException, while a
 * failure on a single cache row is logged and that row is dropped. The scoping type is
 * "Partition".
 */
package com.bea.console.actions.core.partition.coherencemtcache;

import com.bea.console.actions.BaseTableAction;
import com.bea.console.cvo.core.partition.CoherenceMTCacheBean;
import com.bea.console.exceptions.ManagementException;
import com.bea.console.handles.Handle;
import com.bea.console.handles.JMXHandle;
import com.bea.console.utils.MBeanUtils;
import com.bea.console.utils.table.TableContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import weblogic.management.configuration.CoherencePartitionCacheConfigMBean;
import weblogic.management.configuration.PartitionMBean;

public class CoherenceMTCacheTable extends BaseTableAction {

    private static final Log LOG = LogFactory.getLog(CoherenceMTCacheTable.class);

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.bea.console.actions.BaseTableAction#getCollection(com.bea.console
     * .handles.Handle, com.bea.console.utils.table.TableContext)
     */
    public Collection<CoherenceMTCacheBean> getCollection(Handle handle, TableContext tableContext)
        throws ManagementException, IllegalAccessException, InstantiationException {
        Collection<CoherenceMTCacheBean> co = new ArrayList<>();

        // The partition comes from the "Partition" handle context. A handle of any other object
        // type leaves partition unset, and the table empty.
        JMXHandle partitionHandle = (JMXHandle) getHandleContext(tableContext.getForm(), tableContext.getRequest(),
            "Partition");
        PartitionMBean partition = null;
        // The string check must come first, so a non-partition handle never reaches the
        // PartitionMBean cast.
        if (partitionHandle != null && partitionHandle.getObjectType().equals("Partition")) {
            try {
                partition = (PartitionMBean) MBeanUtils.getMBean(partitionHandle);

            } catch (Exception e) {
                // Only partition resolution aborts the table; row errors below do not.
                throw new ManagementException(e);
            }
        }
        // Also reached if getMBean returns null for a valid partition handle.
        if (partition == null) {
            return co;
        }
        String partitionName = partition.getName();

        // The partition is looked up again by name on the domain MBean, and its cache configs are
        // read from that result.
        Iterator cacheConfigIterator = Arrays.asList(
            MBeanUtils.getDomainMBean().lookupPartition(partitionName).getCoherencePartitionCacheConfigs())
            .iterator();
        while (cacheConfigIterator.hasNext()) {
            CoherencePartitionCacheConfigMBean mbean = (CoherencePartitionCacheConfigMBean) cacheConfigIterator.next();

            CoherenceMTCacheBean bean = new CoherenceMTCacheBean();
            // The bean is added only after both handle creation and the fetch succeed. Catching
            // Throwable means even an Error on one config skips just that row.
            try {
                bean.setHandle(new JMXHandle(mbean));
                MBeanUtils.fetchProperties(bean, mbean);

                co.add(bean);
            } catch (Throwable ex) {
                if (LOG.isErrorEnabled()) {
                    LOG.error(ex);
                }
            }
        }

        return co;
    }

	/**
	 * Matches the "Partition" handle context key used in getCollection.
	 */
	protected String getScopingObjectType() {
		return "Partition";
	}
}
