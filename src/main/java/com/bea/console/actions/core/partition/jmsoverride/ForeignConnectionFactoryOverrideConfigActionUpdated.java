/*
 * Saves the connection factory override edit form. It reads the value bean under the same key the
 * display action fills and checks that password and confirmPassword match. Only then does it write
 * the bean's properties back to the factory MBean, using the mapping name to select them.
 */
package com.bea.console.actions.core.partition.jmsoverride;

import com.bea.console.actions.BaseUpdateAction;
import com.bea.console.cvo.core.partition.jmsoverride.ForeignConnectionFactoryOverrideBean;
import com.bea.console.handles.Handle;
import com.bea.console.handles.JMXHandle;
import com.bea.console.utils.FormValidationUtils;
import com.bea.console.utils.MBeanUtils;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

import weblogic.management.configuration.ForeignConnectionFactoryOverrideMBean;

public class ForeignConnectionFactoryOverrideConfigActionUpdated
    extends BaseUpdateAction {

    public void update(ActionMapping actionMapping, HttpServletRequest request, 
                       Handle handle, 
                       DynaValidatorForm bean) throws Exception {
        ForeignConnectionFactoryOverrideBean valueBean = 
            (ForeignConnectionFactoryOverrideBean)bean.get("foreignConnectionFactoryOverrideConfig");
        ForeignConnectionFactoryOverrideMBean factoryMBean =
            (ForeignConnectionFactoryOverrideMBean)MBeanUtils.getMBean((JMXHandle)handle);            
        // Validate the passwords
        FormValidationUtils.validatePasswordsMatch("password", "confirmPassword",
                                                   valueBean.getPassword(),
                                                   valueBean.getConfirmPassword());
        // This write comes after the password check, so any failure raised by that check ends the
        // method before a single property on the MBean is changed.
        MBeanUtils.updateProperties(factoryMBean, valueBean, actionMapping.getName());
    }

}
