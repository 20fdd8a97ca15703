/*
 * Supplies the object-specific steps that BaseMBeanDelete needs to delete Coherence partition
 * cache configs. These steps decide which handles and names appear on the confirmation page, how
 * one config is removed from its partition, and which cancel and success messages are shown. The
 * controller forwards to the generic confirmation page, to finish.do, and back to the table page
 * by redirect.
 */
package com.bea.console.actions.core.partition.coherencemtcache.deletecoherencemtcache;

import com.bea.console.handles.JMXHandle;
import com.bea.console.pageflows.BaseMBeanDelete.BaseMBeanDelete;
import com.bea.console.utils.MBeanUtils;

import java.util.ArrayList;

import org.apache.beehive.netui.pageflow.annotations.Jpf;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.util.LabelValueBean;

import weblogic.management.configuration.CoherencePartitionCacheConfigMBean;
import weblogic.management.configuration.PartitionMBean;

@Jpf.Controller(forwards = {           
        @Jpf.Forward(name = "confirm", path = "/jsp/common/genericdelete/confirm.jsp"),
        @Jpf.Forward(name = "finish", path = "finish.do"),
        @Jpf.Forward(name = "return", path = "PartitionCoherenceMTCacheTablePage", redirect = true) },
        strutsMerge = "/WEB-INF/struts-merge.xml",
        messageBundles = { @Jpf.MessageBundle(bundlePath = "core-partition", bundleName = "core-partition") })
public class DeleteCoherenceMTCache extends BaseMBeanDelete {

    private static final long serialVersionUID = 1L;
    private static Log LOG = LogFactory.getLog(DeleteCoherenceMTCache.class);

    // Every requested config is accepted for deletion and none is added to excluded. The config
    // name serves as both the label and the value shown on the confirmation page.
    protected void doValidateForDeletion(JMXHandle scopingHandle, JMXHandle handle, ArrayList includedHandles, ArrayList includedNames,
            ArrayList excluded) throws Exception {
        PartitionMBean partitionMBean = (PartitionMBean) MBeanUtils.getMBean(scopingHandle);
        CoherencePartitionCacheConfigMBean coherencePartitionCacheConfigMBean = (CoherencePartitionCacheConfigMBean) MBeanUtils.getMBean(handle);
        String coherenceMTCacheName = coherencePartitionCacheConfigMBean.getName();
        includedHandles.add(handle);
        includedNames.add(new LabelValueBean(coherenceMTCacheName, coherenceMTCacheName));
    }

    public String getScopingObjectType() {
        return "Partition";
    }

    // The partition comes from the scoping handle, and the config from the handle being deleted.
    // When the config resolves to null, nothing is done and no error is raised.
    protected void doDeleteObject(JMXHandle scopingHandle, JMXHandle handleToDelete) throws Exception {
        PartitionMBean partitionMBean = (PartitionMBean) MBeanUtils.getMBean(scopingHandle);
        CoherencePartitionCacheConfigMBean coherencePartitionCacheConfigMBean = (CoherencePartitionCacheConfigMBean) MBeanUtils.getMBean(handleToDelete);
        if (coherencePartitionCacheConfigMBean != null) {
            // remove references to this handle
            MBeanUtils.removeReferences(handleToDelete);
            // delete the object
            partitionMBean.destroyCoherencePartitionCacheConfig(coherencePartitionCacheConfigMBean);
        }
    }
    
    protected void addCancelledMsg() {
        // Both messages are looked up in the core-partition bundle under the cache-deletion keys.
        addMessage(0, "core.partition.deletecoherencecache.cancelled", "core-partition");
    }
    
    protected void addSuccessMsg() {
        addMessage(1, "core.partition.deletecoherencecache.success", "core-partition");
    }
}
