/*
 * Shows one property of a partition Coherence cache. It resolves the property MBean from the
 * handle and uses the parent cache config's name as the form's cacheName. It then copies the Name,
 * Value and Notes attributes into the same form bean.
 */
package com.bea.console.actions.core.partition.coherencemtcache;

import com.bea.console.actions.BaseDisplayAction;
import com.bea.console.cvo.core.partition.CoherenceMTCachePropertyBean;
import com.bea.console.handles.Handle;
import com.bea.console.handles.JMXHandle;
import com.bea.console.utils.MBeanUtils;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

import weblogic.management.configuration.CoherencePartitionCacheConfigMBean;
import weblogic.management.configuration.CoherencePartitionCachePropertyMBean;

public class CoherenceMTCachePropertyConfigGeneral extends BaseDisplayAction {

    @Override
    protected void display(ActionMapping mapping, HttpServletRequest request, Handle handle, DynaActionForm form)
		throws Exception {
		
        CoherencePartitionCachePropertyMBean mbean = (CoherencePartitionCachePropertyMBean) MBeanUtils
            .getMBean((JMXHandle) handle);
            
        // The cast requires that a property's parent is a cache config MBean.
        CoherencePartitionCacheConfigMBean cacheMBean = (CoherencePartitionCacheConfigMBean) mbean.getParent();

        CoherenceMTCachePropertyBean data = (CoherenceMTCachePropertyBean) form.get("coherenceMTCachePropertyConfigGeneral");
        
        // Taken from the parent's getName, not a cache-name attribute. The fetch below lists only
        // Name, Value and Notes, so it leaves cacheName as set here.
        data.setCacheName(cacheMBean.getName());
        
        MBeanUtils.fetchProperties(data, mbean, new String[] { "Name", "Value", "Notes" });
    }

    /**
     * Ties this page's scope to the property object type, rather than the cache or partition.
     */
    @Override
	protected String getScopingObjectType() {
		return "CoherencePartitionCacheProperty";
	}

}
