/*
 * Fills the edit form for one foreign destination override. It copies only the MBean's name and
 * remote JNDI name, directly instead of through fetchProperties. Any other field of the value bean
 * keeps whatever the form already held. The paired update action writes back just the remote JNDI
 * name.
 */
package com.bea.console.actions.core.partition.jmsoverride;

import com.bea.console.actions.BaseDisplayAction;
import com.bea.console.cvo.core.partition.jmsoverride.ForeignDestinationOverrideBean;
import com.bea.console.handles.Handle;
import com.bea.console.handles.JMXHandle;
import com.bea.console.utils.MBeanUtils;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

import weblogic.management.configuration.ForeignDestinationOverrideMBean;

public class ForeignDestinationOverrideConfigAction
    extends BaseDisplayAction {


    protected void display(ActionMapping actionMapping, HttpServletRequest request, Handle handle,
                           DynaActionForm actionForm) throws Exception {

        
        ForeignDestinationOverrideMBean foreignDestinationOverrideMBean =
            (ForeignDestinationOverrideMBean)MBeanUtils.getMBean((JMXHandle)handle);
        ForeignDestinationOverrideBean valueBean = 
            (ForeignDestinationOverrideBean)actionForm.get("foreignDestinationOverrideConfig");
        
        // The name is set for display only; the update action never writes it back to the MBean.
        valueBean.setName(foreignDestinationOverrideMBean.getName());
        valueBean.setRemoteJNDIName(foreignDestinationOverrideMBean.getRemoteJNDIName());
    }

    public String getScopingObjectType() {
        return "ForeignDestinationOverride";
    }
    
}
