/*
 * Deletes a mail session override from the partition that owns it. The delete step reads the
 * partition from the override's parent rather than from the scoping handle. The message methods
 * post cancel and success keys. Forwards go to the shared confirmation JSP and a finish action,
 * then redirect to MailSessionOverrideTablePage.
 */
package com.bea.console.actions.core.partition.deletemailsessionoverride;

import com.bea.console.exceptions.ManagementException;
import com.bea.console.handles.JMXHandle;
import com.bea.console.pageflows.BaseMBeanDelete.BaseMBeanDelete;
import com.bea.console.utils.MBeanUtils;

import org.apache.beehive.netui.pageflow.annotations.Jpf;

import weblogic.management.configuration.MailSessionOverrideMBean;
import weblogic.management.configuration.PartitionMBean;

@Jpf.Controller(forwards = {
        @Jpf.Forward(name = "confirm", path = "/jsp/common/genericdelete/confirm.jsp"),
        @Jpf.Forward(name = "finish", path = "finish.do"),
        @Jpf.Forward(name = "return", path = "MailSessionOverrideTablePage", redirect = true) 
    },
    strutsMerge = "/WEB-INF/struts-merge.xml",
    messageBundles = @Jpf.MessageBundle(bundlePath = "mail", bundleName = "mail"))    
public class DeleteMailSessionOverride
	extends BaseMBeanDelete {
	
	// The parent must be a PartitionMBean, otherwise the cast throws ClassCastException. The
	// scoping handle is not consulted.
	protected void doDeleteObject(JMXHandle scopingHandle, JMXHandle handleToDelete) throws ManagementException {
	    MailSessionOverrideMBean mailSessionMBean = (MailSessionOverrideMBean) MBeanUtils.getMBean(handleToDelete);
        ((PartitionMBean)mailSessionMBean.getParent()).destroyMailSessionOverride(mailSessionMBean);
	}

	protected void addCancelledMsg() {
		addMessage(0, "mail.deletemailsessionoverride.cancelled", "core-partition");
	}

	protected void addSuccessMsg() {
		addMessage(1, "mail.deletemailsessionoverride.success", "core-partition");		
	}	
    
}
