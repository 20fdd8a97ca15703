/*
 * Fills the edit form for one foreign connection factory override. It resolves the handle to the
 * factory's MBean, copies its properties into the form's value bean through
 * MBeanUtils.fetchProperties, and then seeds the confirm field. Seeding it lets the paired update
 * action's password-match check pass when the user leaves the password alone.
 */
package com.bea.console.actions.core.partition.jmsoverride;

import com.bea.console.actions.BaseDisplayAction;
import com.bea.console.cvo.core.partition.jmsoverride.ForeignConnectionFactoryOverrideBean;
import com.bea.console.handles.Handle;
import com.bea.console.handles.JMXHandle;
import com.bea.console.utils.MBeanUtils;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

import weblogic.management.configuration.ForeignConnectionFactoryOverrideMBean;

public class ForeignConnectionFactoryOverrideConfigAction
    extends BaseDisplayAction {

    
    protected void display(ActionMapping actionMapping, HttpServletRequest request, Handle handle,
                           DynaActionForm actionForm) throws Exception {
        ForeignConnectionFactoryOverrideMBean foreignConnectionFactoryOverrideMBean =
            (ForeignConnectionFactoryOverrideMBean)MBeanUtils.getMBean((JMXHandle)handle);
        ForeignConnectionFactoryOverrideBean valueBean = 
            (ForeignConnectionFactoryOverrideBean)actionForm.get("foreignConnectionFactoryOverrideConfig");
        MBeanUtils.fetchProperties(valueBean, foreignConnectionFactoryOverrideMBean); 
        // Copying the fetched password into confirmPassword makes the two fields equal on first
        // display. Without it, an unedited save would compare the password against whatever the
        // confirm field already held.
        valueBean.setConfirmPassword(valueBean.getPassword());
    }

    public String getScopingObjectType() {
        return "ForeignConnectionFactoryOverride";
    }
}
