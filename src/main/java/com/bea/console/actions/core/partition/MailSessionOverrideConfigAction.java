/*
 * Loads one mail session override into its form bean for display. The MBean's properties are
 * copied in, and the password confirmation is set from the stored password.
 */
package com.bea.console.actions.core.partition;

import com.bea.console.actions.BaseDisplayAction;
import com.bea.console.cvo.mail.MailSessionConfigBean;
import com.bea.console.handles.Handle;
import com.bea.console.handles.JMXHandle;
import com.bea.console.utils.MBeanUtils;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

import weblogic.management.configuration.MailSessionOverrideMBean;

public class MailSessionOverrideConfigAction extends BaseDisplayAction {

    @Override
    protected void display(ActionMapping actionMapping, HttpServletRequest request, Handle handle, DynaActionForm actionForm)
            throws Exception {
        MailSessionOverrideMBean mailSessionOverrideMBean = (MailSessionOverrideMBean) MBeanUtils.getMBean((JMXHandle) handle);
        MailSessionConfigBean valueBean = (MailSessionConfigBean) actionForm.get("mailSessionOverrideConfig");

        MBeanUtils.fetchProperties(valueBean, mailSessionOverrideMBean);
        // The confirmation starts out equal to the password, so an unchanged form passes the match
        // check in MailSessionOverrideConfigUpdatedAction.
        valueBean.setConfirmSessionPassword(valueBean.getSessionPassword());

    }

    /**
     * The handle given to display names the mail session override itself.
     */
    public String getScopingObjectType() {
        return "MailSessionOverride";
    }
}
