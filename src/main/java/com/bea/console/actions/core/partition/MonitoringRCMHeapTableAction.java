/*
 * Builds the table for a partition's retained-heap resource monitoring page. It resolves the
 * handle to a partition MBean and walks the partition runtime's resource manager to the first
 * resource runtime of the heap-retained type. It copies that resource's usage into the form's
 * config bean and makes one row per trigger with the trigger's name and activation state. If the
 * resource has a fair-share constraint, it also records that constraint's name and activation
 * state. The rows go into "triggers", and the handle context is set to the partition before
 * forwarding to "success"; a missing runtime or resource manager leaves the table empty.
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
import weblogic.management.runtime.FairShareConstraintRuntimeMBean;
import weblogic.management.runtime.PartitionRuntimeMBean;
import weblogic.management.runtime.ResourceManagerRuntimeMBean;
import weblogic.management.runtime.ResourceRuntimeMBean;
import weblogic.management.runtime.TriggerRuntimeMBean;

public class MonitoringRCMHeapTableAction extends BaseConsoleAction {

	private static final Log LOG = LogFactory.getLog(MonitoringRCMHeapTableAction.class);

	/**
	 * Requires a DynaValidatorForm whose "partitionMonitoringRCMHeap" property holds a
	 * MonitoringRCMConfigBean. A null form or handle raises IllegalArgumentException.
	 */
	public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
        DynaValidatorForm bean = (DynaValidatorForm) actionForm;
        if (bean == null) {
            throw new IllegalArgumentException("Action Form cannot be null.");
        }

        // get the handle from the request
        JMXHandle handle = (JMXHandle) this.getHandleContext(actionForm, request, "*");
        // The handle is fetched with "*", so only the cast to PartitionMBean below enforces that
        // it names a partition.
        if (handle == null) {
            throw new IllegalArgumentException("handle must be specified");
        }
        if (LOG.isTraceEnabled()) {
            LOG.trace("MonitoringRCMHeapTableAction called for handle " + handle);
        }
        UsageRecorder.note("User is viewing <MonitoringRCMHeapTableAction> for <" + handle + ">");

        // Stays empty unless a heap-retained resource is found on a running partition's resource
        // manager.
        Collection triggerResult = new ArrayList();
        PartitionMBean partitionMBean = (PartitionMBean) MBeanUtils.getMBean(handle);
        MonitoringRCMConfigBean valueBean = (MonitoringRCMConfigBean) bean.get("partitionMonitoringRCMHeap");
        // This rebuilt handle is the one set back as the handle context once the table is built.
        valueBean.setHandle(new JMXHandle(partitionMBean));
        PartitionRuntimeMBean partitionRuntimeMBean = MBeanUtils.getPartitionRuntimeMBean(partitionMBean);
        if (partitionRuntimeMBean != null) {
            ResourceManagerRuntimeMBean resourceManagerRuntimeMBean = partitionRuntimeMBean.getResourceManagerRuntime();
            if (resourceManagerRuntimeMBean != null) {
                ResourceRuntimeMBean[] resourceRuntimeMBeans = resourceManagerRuntimeMBean.getResourceRuntimes();
                for (int i = 0; i < resourceRuntimeMBeans.length; i++) {
                    String resourceType = resourceRuntimeMBeans[i].getResourceType();
                    // Recomputed on each pass. The equals call is made on the resource's type, so
                    // every scanned resource must report a non-null type.
                    String heapResourceType = ResourceTypeConstants.getResourceType(ResourceRuntimeMBean.ResourceType.HEAPRETAINED);
                    if (resourceType.equals(heapResourceType)) {
                        // The numeric usage is kept as its decimal string, e.g. 1048576 becomes
                        // "1048576".
                        valueBean.setUsage(String.valueOf(resourceRuntimeMBeans[i].getUsage()));
                        TriggerRuntimeMBean[] triggerRuntimeMBeans = resourceRuntimeMBeans[i].getTriggerRuntimes();
                        for (TriggerRuntimeMBean triggerRuntimeMBean : triggerRuntimeMBeans) {
                            MonitoringRCMTableBean tableBean = new MonitoringRCMTableBean();
                            tableBean.setName(triggerRuntimeMBean.getName());
                            tableBean.setTriggerExecuted(Boolean.toString(triggerRuntimeMBean.isActivated()));
                            triggerResult.add(tableBean);
                        }
                        // Check to see if we have a fair-share constraint
                        FairShareConstraintRuntimeMBean fairShareConstraintRuntimeMBean =
                                resourceRuntimeMBeans[i].getFairShareConstraintRuntime();
                        // The fair-share fields are only written when a constraint exists;
                        // otherwise the config bean keeps whatever values it already had.
                        if (fairShareConstraintRuntimeMBean != null) {
                            valueBean.setFairShareConstraintName(fairShareConstraintRuntimeMBean.getName());
                            // Stored as "true" or "false" from the constraint's activation state.
                            valueBean.setFairShareConstraintExecuted(String.valueOf(fairShareConstraintRuntimeMBean.isActivated()));
                        }
                        // Only the first heap-retained resource contributes usage, triggers and
                        // constraint.
                        break;  // we have found the resource we need, just exit
                    }
                }
            }
        }
        bean.set("triggers", triggerResult);
        this.setHandleContext(actionForm, request, valueBean.getHandle());
        // The config bean's name is not set here, so this forwards whatever name the form bean
        // already held.
        bean.set("name", valueBean.getName());

		return actionMapping.findForward("success");
	}
}
