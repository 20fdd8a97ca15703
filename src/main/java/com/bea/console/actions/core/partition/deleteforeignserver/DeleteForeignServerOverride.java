/*
 * Deletes a foreign server override from a JMS system resource override, within the console's
 * delete page flow. The controller forwards to a shared confirmation JSP and a finish action, and
 * ends with a redirect to JMSModuleOverrideConfigPage. The delete step finds the owner from the
 * target MBean itself. The two message methods post cancel and success keys from the
 * core-partition bundle.
 */
package com.bea.console.actions.core.partition.deleteforeignserver;

import com.bea.console.handles.JMXHandle;
import com.bea.console.pageflows.BaseMBeanDelete.BaseMBeanDelete;
import com.bea.console.utils.MBeanUtils;

import org.apache.beehive.netui.pageflow.annotations.Jpf;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import weblogic.management.configuration.ForeignServerOverrideMBean;
import weblogic.management.configuration.JMSSystemResourceOverrideMBean;

@Jpf.Controller(forwards = {
        @Jpf.Forward(name = "confirm", path = "/jsp/common/genericdelete/confirm.jsp"),
        @Jpf.Forward(name = "finish", path = "finish.do"),
        @Jpf.Forward(name = "return", path = "JMSModuleOverrideConfigPage", redirect = true) 
    },
    strutsMerge = "/WEB-INF/struts-merge.xml",
    messageBundles = @Jpf.MessageBundle(bundlePath = "core-partition", bundleName = "core-partition"))
public class DeleteForeignServerOverride extends BaseMBeanDelete {

	private static Log LOG = LogFactory.getLog(DeleteForeignServerOverride.class);

    // The scoping handle is not used here; the owning JMS override is the MBean's parent. That
    // parent must be a JMSSystemResourceOverrideMBean, or the cast throws ClassCastException.
    protected void doDeleteObject(JMXHandle scopingHandle, JMXHandle handleToDelete) throws Exception {
        ForeignServerOverrideMBean jmsMBean = (ForeignServerOverrideMBean) MBeanUtils.getMBean(handleToDelete);
        ((JMSSystemResourceOverrideMBean)jmsMBean.getParent()).destroyForeignServer(jmsMBean);
    }

	protected void addCancelledMsg() {
		addMessage(0, "jms.systemmodule.deleteforeignserveroverride.cancelled", "core-partition");
	}

	protected void addSuccessMsg() {
		addMessage(1,	"jms.systemmodule.deleteforeignserveroverride.success", "core-partition");				
	}
}
