/*
 * Deletes whole partitions from the domain. Validation reads each partition's name from its own
 * handle and adds the handle and a name label to the included lists, so none is excluded. Deletion
 * clears references through MBeanUtils and then asks the domain MBean to destroy the partition.
 * The flow confirms on the shared generic-delete JSP, runs finish.do, and redirects to
 * PartitionTablePage.
 */
package com.bea.console.actions.core.partition.deletepartition;

import com.bea.console.handles.JMXHandle;
import com.bea.console.pageflows.BaseMBeanDelete.BaseMBeanDelete;
import com.bea.console.utils.MBeanUtils;

import java.util.ArrayList;

import org.apache.beehive.netui.pageflow.annotations.Jpf;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.util.LabelValueBean;

import weblogic.management.configuration.DomainMBean;
import weblogic.management.configuration.PartitionMBean;

@Jpf.Controller(forwards = {
        @Jpf.Forward(name = "confirm", path = "/jsp/common/genericdelete/confirm.jsp"),
        @Jpf.Forward(name = "finish", path = "finish.do"),
        @Jpf.Forward(name = "return", path = "PartitionTablePage", redirect = true) 
    },
    strutsMerge = "/WEB-INF/struts-merge.xml",
    messageBundles = @Jpf.MessageBundle(bundlePath = "core-partition", bundleName = "core-partition"))
public class DeletePartition extends BaseMBeanDelete {
    
    private static final long serialVersionUID = 1L;
    private static Log LOG = LogFactory.getLog(DeletePartition.class);
    
    // Unlike the partition-scoped deletes, this reads the partition from handle, not from
    // scopingHandle, because the object being deleted is the partition itself.
    protected void doValidateForDeletion(JMXHandle scopingHandle, JMXHandle handle, 
        ArrayList includedHandles, ArrayList includedNames, ArrayList excluded) throws Exception {

        PartitionMBean partitionMBean = (PartitionMBean)MBeanUtils.getMBean(handle);
        
        String partitionName = partitionMBean.getName();
        includedHandles.add(handle);
        includedNames.add(new LabelValueBean(partitionName, partitionName));
    }
    

    // The domain MBean comes from MBeanUtils directly, so scopingHandle is not needed here.
    protected void doDeleteObject(JMXHandle scopingHandle, JMXHandle handleToDelete) throws Exception {
        DomainMBean domainMBean = MBeanUtils.getDomainMBean();
        PartitionMBean partitionMBean = (PartitionMBean)MBeanUtils.getMBean(handleToDelete); 
        // A handle whose MBean is gone leaves the domain unchanged and raises no error.
        if (partitionMBean != null) {
            MBeanUtils.removeReferences(handleToDelete);
            domainMBean.destroyPartition(partitionMBean);
        } 
    }

    protected void addCancelledMsg() {
        addMessage(0, "core.partition.deletepartition.cancelled", "core-partition");
    }

    protected void addSuccessMsg() {
        addMessage(1,  "core.partition.deletepartition.success", "core-partition");              
    }
    
}
