/*
 * Saves the mail session override form back to its MBean. The session password is first checked
 * against its confirmation, and then the bean fields are copied onto the MBean.
 */
package com.bea.console.actions.core.partition;

import com.bea.console.actions.BaseUpdateAction;
import com.bea.console.cvo.mail.MailSessionConfigBean;
import com.bea.console.handles.Handle;
import com.bea.console.handles.JMXHandle;
import com.bea.console.utils.FormValidationUtils;
import com.bea.console.utils.MBeanUtils;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

import weblogic.management.configuration.MailSessionOverrideMBean;

public class MailSessionOverrideConfigUpdatedAction extends BaseUpdateAction {

    public void update(ActionMapping mapping, HttpServletRequest request, Handle handle, DynaValidatorForm form) throws Exception {
        MailSessionOverrideMBean mailSessionMBean = (MailSessionOverrideMBean) MBeanUtils.getMBean((JMXHandle) handle);
        MailSessionConfigBean valueBean = (MailSessionConfigBean) form.get("mailSessionOverrideConfig");

        // The field names match the form's password fields, so they can be tied to the inputs
        // being compared.
        FormValidationUtils.validatePasswordsMatch("sessionPassword", "confirmSessionPassword", valueBean.getSessionPassword(),
                valueBean.getConfirmSessionPassword());

        // The mapping name is passed along with the bean, so the copy knows which form mapping it
        // is working from.
        MBeanUtils.updateProperties(mailSessionMBean, valueBean, mapping.getName());
    }
}
