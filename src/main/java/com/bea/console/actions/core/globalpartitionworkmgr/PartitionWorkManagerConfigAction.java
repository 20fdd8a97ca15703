/*
 * Loads one partition work manager's configuration into the form for display. The handle comes
 * from the request context, and the MBean it names is looked up. That MBean's properties are
 * copied into the form's value bean. A handle built from the MBean is then stored back as the
 * context, and the form's name field is set from the value bean.
 */
package com.bea.console.actions.core.globalpartitionworkmgr;

import com.bea.console.actions.BaseConsoleAction;
import com.bea.console.cvo.core.globalpartitionworkmgr.PartitionWorkManagerConfigBean;
import com.bea.console.handles.JMXHandle;
import com.bea.console.utils.MBeanUtils;
import com.bea.console.utils.UsageRecorder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

import weblogic.management.configuration.PartitionWorkManagerMBean;

/**
 * <p> PartitionWorkManagerConfigAction retrieves the configuration data for a partition work manager</p>
 *
 */
public class PartitionWorkManagerConfigAction extends BaseConsoleAction {

    /**
     * Used only for trace output, guarded so the message string is built only when tracing is on.
     */
    private static final Log LOG = LogFactory.getLog(PartitionWorkManagerConfigAction.class);

    public ActionForward execute(ActionMapping actionMapping,
            ActionForm actionForm,
            HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        DynaValidatorForm bean = (DynaValidatorForm) actionForm;
        // The form is required because the value bean and the name field are both read from it.
        if (bean == null) {
            throw new IllegalArgumentException("Action Form cannot be null.");
        }

        // The context is looked up under the "PartitionWorkManager" key; without a handle there is
        // no MBean to show, so the action fails here.
        JMXHandle handle = (JMXHandle) getHandleContext(actionForm, request, "PartitionWorkManager");
        if (handle == null) {
            throw new IllegalArgumentException("handle must be specified");
        }
        if (LOG.isTraceEnabled()) {
            LOG.trace("PartitionWorkManagerConfigAction called for handle " + handle);
        }
        UsageRecorder.note("User is viewing <PartitionWorkManagerConfig> for <PartitionWorkManager> <" + handle + ">");

        // Resolves the handle to the live configuration MBean that the value bean is filled from.
        PartitionWorkManagerMBean partitionWorkManagerMBean = (PartitionWorkManagerMBean) MBeanUtils.getMBean(handle);
        PartitionWorkManagerConfigBean valueBean = (PartitionWorkManagerConfigBean) bean.get("partitionWorkManagerConfig");
        // The value bean gets a handle rebuilt from the resolved MBean, and that handle is what
        // gets saved as context below.
        valueBean.setHandle(new JMXHandle(partitionWorkManagerMBean));
        MBeanUtils.fetchProperties(valueBean, partitionWorkManagerMBean);
        // Storing the handle here lets later actions on the same page find this work manager
        // again.
        setHandleContext(actionForm, request, valueBean.getHandle());
        // Read after fetchProperties, so the name field reflects whatever the fetch copied into
        // the value bean.
        bean.set("name", valueBean.getName());
        return actionMapping.findForward("success");
    }
}
