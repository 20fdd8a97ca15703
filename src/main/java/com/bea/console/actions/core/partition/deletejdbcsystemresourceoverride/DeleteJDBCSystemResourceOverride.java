/*
 * Deletes JDBC system resource overrides that belong to a partition. Validation puts each
 * requested handle into the included lists, labelled by its MBean name. Deletion resolves the
 * partition from the scoping handle, removes references to the override, and then asks the
 * partition to destroy it. Forwards lead to a shared confirmation JSP and a finish action, then
 * redirect back to JDBCSystemResourceOverrideTablePage.
 */
package com.bea.console.actions.core.partition.deletejdbcsystemresourceoverride;

import com.bea.console.handles.JMXHandle;
import com.bea.console.pageflows.BaseMBeanDelete.BaseMBeanDelete;
import com.bea.console.utils.MBeanUtils;

import java.util.ArrayList;

import org.apache.beehive.netui.pageflow.annotations.Jpf;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.util.LabelValueBean;

import weblogic.management.configuration.JDBCSystemResourceOverrideMBean;
import weblogic.management.configuration.PartitionMBean;

@Jpf.Controller(forwards = {
        @Jpf.Forward(name = "confirm", path = "/jsp/common/genericdelete/confirm.jsp"),
        @Jpf.Forward(name = "finish", path = "finish.do"),
        @Jpf.Forward(name = "return", path = "JDBCSystemResourceOverrideTablePage", redirect = true) 
    },
    strutsMerge = "/WEB-INF/struts-merge.xml",
    messageBundles = @Jpf.MessageBundle(bundlePath = "core-partition", bundleName = "core-partition"))
public class DeleteJDBCSystemResourceOverride extends BaseMBeanDelete {

    private static final long serialVersionUID = 1L;
    private static Log LOG = LogFactory.getLog(DeleteJDBCSystemResourceOverride.class);

    // Nothing is ever added to excluded, so every handle passed in is accepted. The override's
    // name serves as both label and value of the LabelValueBean.
    protected void doValidateForDeletion(JMXHandle scopingHandle, JMXHandle handle, 
        ArrayList includedHandles, ArrayList includedNames, ArrayList excluded) throws Exception {

        PartitionMBean partitionMBean = (PartitionMBean)MBeanUtils.getMBean(scopingHandle);
        JDBCSystemResourceOverrideMBean jdbcSystemResourceOverrideMBean = (JDBCSystemResourceOverrideMBean)MBeanUtils.getMBean(handle);
        
        String jdbcSystemResourceOverrideName = jdbcSystemResourceOverrideMBean.getName();
        includedHandles.add(handle);
        includedNames.add(new LabelValueBean(jdbcSystemResourceOverrideName, jdbcSystemResourceOverrideName));
    }    
        
    // Names the scoping object type as Partition, which matches the PartitionMBean cast that
    // doDeleteObject applies to scopingHandle.
    public String getScopingObjectType() {
        return "Partition";
    }

    protected void doDeleteObject(JMXHandle scopingHandle, JMXHandle handleToDelete) throws Exception {
        PartitionMBean partitionMBean = (PartitionMBean)MBeanUtils.getMBean(scopingHandle);
        JDBCSystemResourceOverrideMBean jdbcSystemResourceOverrideMBean = (JDBCSystemResourceOverrideMBean)MBeanUtils.getMBean(handleToDelete);

        // A handle that no longer resolves to an MBean is skipped without error. Otherwise its
        // references are removed through MBeanUtils before the partition destroys it.
        if (jdbcSystemResourceOverrideMBean != null) {
            MBeanUtils.removeReferences(handleToDelete);
            partitionMBean.destroyJDBCSystemResourceOverride(jdbcSystemResourceOverrideMBean);
        }
    }

    protected void addCancelledMsg() {
        addMessage(0, "core.partition.deletejdbcsystemresourceoverride.cancelled", "core-partition");
    }

    protected void addSuccessMsg() {
        addMessage(1,  "core.partition.deletejdbcsystemresourceoverride.success", "core-partition");              
    }    
}
