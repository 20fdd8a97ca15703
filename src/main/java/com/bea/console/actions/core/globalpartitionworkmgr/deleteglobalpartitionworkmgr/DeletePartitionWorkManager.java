/*
 * Supplies the partition-work-manager-specific steps of the generic delete flow: destroying the
 * MBean and posting its cancel and success messages. When the handle resolves to a bean, the
 * references to it are removed before it is destroyed. Both messages come from the core-partition
 * bundle.
 */
package com.bea.console.actions.core.globalpartitionworkmgr.deleteglobalpartitionworkmgr;

import com.bea.console.handles.JMXHandle;
import com.bea.console.pageflows.BaseMBeanDelete.BaseMBeanDelete;
import com.bea.console.utils.MBeanUtils;

import org.apache.beehive.netui.pageflow.annotations.Jpf;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import weblogic.management.configuration.DomainMBean;
import weblogic.management.configuration.PartitionWorkManagerMBean;

/**
 * Delete Partition Work Manager page flow.
 * <p>
 * Deletes a partition work manager, removing references to it first.
 */
@Jpf.Controller(
        forwards = {
    @Jpf.Forward(name = "confirm",
                 path = "/jsp/common/genericdelete/confirm.jsp"),
    @Jpf.Forward(name = "finish",
                 path = "finish.do"),
    @Jpf.Forward(name = "return",
                 path="CorePartitionWorkManagerTablePage", redirect=true)
},
        strutsMerge="/WEB-INF/struts-merge.xml",
        messageBundles = {
    @Jpf.MessageBundle(bundlePath = "core-partition", bundleName = "core-partition")
})
public class DeletePartitionWorkManager extends BaseMBeanDelete {

    protected void doDeleteObject(JMXHandle scopingHandle, JMXHandle handleToDelete) throws Exception {
        // The domain MBean owns the partition work managers, so the destroy call is made on it.
        DomainMBean domainMBean = MBeanUtils.getDomainMBean();
        PartitionWorkManagerMBean partitionworkMgrMBean = (PartitionWorkManagerMBean)MBeanUtils.getMBean(handleToDelete);
        // Reference removal runs only when the handle resolves to a bean.
        if (partitionworkMgrMBean != null) {
            MBeanUtils.removeReferences(handleToDelete);
        }
        // Runs after references are removed, so no remaining configuration points at the destroyed
        // work manager.
        domainMBean.destroyPartitionWorkManager(partitionworkMgrMBean);
    }

    protected void addCancelledMsg() {
        // Posted when the user cancels at the confirmation page.
        addMessage(0,
                   "core.work.deletepartitionworkmanager.cancelled", "core-partition");
    }

    protected void addSuccessMsg() {
        // Posted after the delete completes.
        addMessage(1,
                   "core.work.deletepartitionworkmanager.success", "core-partition");
    }

    private static final long serialVersionUID = 1L;
    private static Log LOG =
            LogFactory.getLog(DeletePartitionWorkManager.class);
}
