/*
 * Saves the foreign destination override edit form by writing only its remote JNDI name to the
 * MBean behind the handle. The name and every other form field are ignored. No validation runs
 * before the write.
 */
package com.bea.console.actions.core.partition.jmsoverride;

import com.bea.console.actions.BaseUpdateAction;
import com.bea.console.cvo.core.partition.jmsoverride.ForeignDestinationOverrideBean;
import com.bea.console.handles.Handle;
import com.bea.console.handles.JMXHandle;
import com.bea.console.utils.MBeanUtils;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

import weblogic.management.configuration.ForeignDestinationOverrideMBean;

public class ForeignDestinationOverrideConfigActionUpdated
    extends BaseUpdateAction{
    public ForeignDestinationOverrideConfigActionUpdated() {
        super();
    }

 
    public void update(ActionMapping actionMapping, HttpServletRequest request, Handle handle,
                       DynaValidatorForm bean)
        throws Exception {

        ForeignDestinationOverrideMBean foreignDestinationOverrideMBean = (ForeignDestinationOverrideMBean)MBeanUtils.getMBean(((JMXHandle)handle));
        ForeignDestinationOverrideBean valueBean = 
            (ForeignDestinationOverrideBean)bean.get("foreignDestinationOverrideConfig");
        
        // This single setter is the whole update; a null or empty remote JNDI name from the form
        // is passed straight to the MBean.
        foreignDestinationOverrideMBean.setRemoteJNDIName(valueBean.getRemoteJNDIName());
    }
}
