/*
 * Writes the property form's Value and Notes back to the property MBean resolved from the handle.
 */
package com.bea.console.actions.core.partition.coherencemtcache;

import com.bea.console.actions.BaseUpdateAction;
import com.bea.console.cvo.core.partition.CoherenceMTCachePropertyBean;
import com.bea.console.handles.Handle;
import com.bea.console.handles.JMXHandle;
import com.bea.console.utils.MBeanUtils;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

import weblogic.management.configuration.CoherencePartitionCachePropertyMBean;

public class CoherenceMTCachePropertyConfigGeneralUpdate extends BaseUpdateAction {

    public void update(ActionMapping actionMapping, HttpServletRequest request, Handle handle, DynaValidatorForm form)
        throws Exception {
        CoherencePartitionCachePropertyMBean mbean = (CoherencePartitionCachePropertyMBean) MBeanUtils.getMBean((JMXHandle) handle);

        CoherenceMTCachePropertyBean data = (CoherenceMTCachePropertyBean) form.get("coherenceMTCachePropertyConfigGeneral");

        // Name is shown on the display page but never written here. Neither field is checked, so
        // an empty or null value goes straight to the MBean.
        mbean.setValue(data.getValue());
        mbean.setNotes(data.getNotes());
    }

}
