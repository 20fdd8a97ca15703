/*
 * Builds the table for a partition's open-file resource monitoring page. It resolves the request's
 * JMX handle to a partition config MBean, then reaches the partition runtime and its resource
 * manager runtime. It scans the resource runtimes for the file-open type. From the first match it
 * copies the current usage into the form's config bean and makes one table row per trigger
 * runtime. The rows are stored in the form's "triggers" property, and the handle context is reset
 * to the partition before forwarding to "success". With no partition runtime, no resource manager
 * or no matching resource, the table is empty and usage is not set.
 */
package com.bea.console.actions.core.partition;

import com.bea.console.actions.BaseConsoleAction;
import com.bea.console.cvo.core.partition.MonitoringRCMConfigBean;
import com.bea.console.cvo.core.partition.MonitoringRCMTableBean;
import com.bea.console.handles.JMXHandle;
import com.bea.console.utils.MBeanUtils;
import com.bea.console.utils.UsageRecorder;
import com.oracle.weblogic.rcm.framework.internal.ResourceTypeConstants;

import java.util.ArrayList;
import java.util.Collection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

import weblogic.management.configuration.PartitionMBean;
import weblogic.management.runtime.PartitionRuntimeMBean;
import weblogic.management.runtime.ResourceManagerRuntimeMBean;
import weblogic.management.runtime.ResourceRuntimeMBean;
import weblogic.management.runtime.TriggerRuntimeMBean;

public class MonitoringRCMFileTableAction extends BaseConsoleAction {

	private static final Log LOG = LogFactory.getLog(MonitoringRCMFileTableAction.class);

	/**
	 * Expects a DynaValidatorForm whose "partitionMonitoringRCMFile" property already holds a
	 * MonitoringRCMConfigBean. A null form or handle fails with IllegalArgumentException before
	 * any MBean is looked up.
	 */
	public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
        DynaValidatorForm bean = (DynaValidatorForm) actionForm;
        if (bean == null) {
            throw new IllegalArgumentException("Action Form cannot be null.");
        }

        // get the handle from the request
        JMXHandle handle = (JMXHandle) this.getHandleContext(actionForm, request, "*");
        // The handle is fetched with "*" rather than a scoping type, so the later cast to
        // PartitionMBean is what requires it to refer to a partition; any other MBean gives a
        // ClassCastException.
        if (handle == null) {
            throw new IllegalArgumentException("handle must be specified");
        }
        if (LOG.isTraceEnabled()) {
            LOG.trace("MonitoringRCMFileTableAction called for handle " + handle);
        }
        UsageRecorder.note("User is viewing <MonitoringRCMFileTableAction> for <" + handle + ">");

        // Holds MonitoringRCMTableBean rows, one per trigger of the matched resource.
        Collection result = new ArrayList();
        PartitionMBean partitionMBean = (PartitionMBean) MBeanUtils.getMBean(handle);
        MonitoringRCMConfigBean valueBean = (MonitoringRCMConfigBean) bean.get("partitionMonitoringRCMFile");
        // The bean's handle is rebuilt from the resolved MBean. That rebuilt handle, not the
        // incoming one, is set back as the handle context at the end.
        valueBean.setHandle(new JMXHandle(partitionMBean));
        PartitionRuntimeMBean partitionRuntimeMBean = MBeanUtils.getPartitionRuntimeMBean(partitionMBean);
        // A missing runtime is tolerated, and the page is then shown with an empty trigger table.
        if (partitionRuntimeMBean != null) {
            ResourceManagerRuntimeMBean resourceManagerRuntimeMBean = partitionRuntimeMBean.getResourceManagerRuntime();
            if (resourceManagerRuntimeMBean != null) {
                ResourceRuntimeMBean[] resourceRuntimeMBeans = resourceManagerRuntimeMBean.getResourceRuntimes();
                for (int i = 0; i < resourceRuntimeMBeans.length; i++) {
                    String resourceType = resourceRuntimeMBeans[i].getResourceType();
                    // The file-open type string is looked up again on every pass. It is compared
                    // by calling equals on the resource's own type, so each resource runtime
                    // scanned must report a non-null type.
                    String fileOpenResourceType = ResourceTypeConstants.getResourceType(ResourceRuntimeMBean.ResourceType.FILEOPEN);
                    if (resourceType.equals(fileOpenResourceType)) {
                        // Usage is stored as text for display, e.g. a usage of 12 becomes "12".
                        valueBean.setUsage(String.valueOf(resourceRuntimeMBeans[i].getUsage()));
                        TriggerRuntimeMBean[] triggerRuntimeMBeans = resourceRuntimeMBeans[i].getTriggerRuntimes();
                        for (TriggerRuntimeMBean triggerRuntimeMBean : triggerRuntimeMBeans) {
                            MonitoringRCMTableBean tableBean = new MonitoringRCMTableBean();
                            tableBean.setName(triggerRuntimeMBean.getName());
                            // The executed column holds "true" or "false", taken from whether the
                            // trigger is activated.
                            tableBean.setTriggerExecuted(Boolean.toString(triggerRuntimeMBean.isActivated()));
                            result.add(tableBean);
                        }
                        // Only the first resource of the file-open type is read; later ones are
                        // not examined.
                        break;  // we have found the resource we need, just exit
                    }
                }
            }
        }
        bean.set("triggers", result);
        this.setHandleContext(actionForm, request, valueBean.getHandle());
        // The name is read back from the config bean, which this action does not set, so it
        // carries whatever value the form bean already held.
        bean.set("name", valueBean.getName());

		return actionMapping.findForward("success");
	}

    // TODO: Figure out why the action requires handle=* but returns -scopingtype-
    public String getScopingObjectType() {
        return "Partition";
    }
}
