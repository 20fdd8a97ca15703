/*
 * Deletes resource groups defined inside a partition. Validation admits every requested handle,
 * using its resource group name as both label and value. Deletion resolves the owning partition
 * from the scoping handle and removes references to the group through MBeanUtils. It then calls
 * the partition's destroyResourceGroup. Forwards go to the shared confirmation JSP and a finish
 * action, then redirect to PartitionResourceGroupsTablePage.
 */
package com.bea.console.actions.core.partition.deletepartitionresourcegroup;

import com.bea.console.handles.JMXHandle;
import com.bea.console.pageflows.BaseMBeanDelete.BaseMBeanDelete;
import com.bea.console.utils.MBeanUtils;

import java.util.ArrayList;

import org.apache.beehive.netui.pageflow.annotations.Jpf;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.util.LabelValueBean;

import weblogic.management.configuration.PartitionMBean;
import weblogic.management.configuration.ResourceGroupMBean;

@Jpf.Controller(forwards = {
        @Jpf.Forward(name = "confirm", path = "/jsp/common/genericdelete/confirm.jsp"),
        @Jpf.Forward(name = "finish", path = "finish.do"),
        @Jpf.Forward(name = "return", path = "PartitionResourceGroupsTablePage", redirect = true) 
    },
    strutsMerge = "/WEB-INF/struts-merge.xml",
    messageBundles = @Jpf.MessageBundle(bundlePath = "core-partition", bundleName = "core-partition"))
public class DeletePartitionResourceGroup extends BaseMBeanDelete {

    private static final long serialVersionUID = 1L;
    private static Log LOG = LogFactory.getLog(DeletePartitionResourceGroup.class);

    // The excluded list is left empty, so nothing blocks a delete at this stage. Each call appends
    // one handle and one matching LabelValueBean, which keeps the two included lists aligned by
    // index.
    protected void doValidateForDeletion(JMXHandle scopingHandle, JMXHandle handle, 
        ArrayList includedHandles, ArrayList includedNames, ArrayList excluded) throws Exception {

        PartitionMBean partitionMBean = (PartitionMBean)MBeanUtils.getMBean(scopingHandle);
        ResourceGroupMBean resourceGroupMBean = (ResourceGroupMBean)MBeanUtils.getMBean(handle);
        
        String resourceGroupName = resourceGroupMBean.getName();
        includedHandles.add(handle);
        includedNames.add(new LabelValueBean(resourceGroupName, resourceGroupName));
    }    
        
    // Names the scoping object type as Partition, which matches the PartitionMBean cast that
    // doDeleteObject applies to scopingHandle.
    public String getScopingObjectType() {
        return "Partition";
    }

    protected void doDeleteObject(JMXHandle scopingHandle, JMXHandle handleToDelete) throws Exception {
        PartitionMBean partitionMBean = (PartitionMBean)MBeanUtils.getMBean(scopingHandle);
        ResourceGroupMBean resourceGroupMBean = (ResourceGroupMBean)MBeanUtils.getMBean(handleToDelete);

        // A missing group is skipped silently. Its references are removed before
        // destroyResourceGroup is called on the partition.
        if (resourceGroupMBean != null) {
            MBeanUtils.removeReferences(handleToDelete);
            partitionMBean.destroyResourceGroup(resourceGroupMBean);
        }
    }

    protected void addCancelledMsg() {
        addMessage(0, "core.partition.deletepartitionresourcegroup.cancelled", "core-partition");
    }

    protected void addSuccessMsg() {
        addMessage(1,  "core.partition.deletepartitionresourcegroup.success", "core-partition");              
    }    
}
