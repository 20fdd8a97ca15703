/*
 * Shows the CPU-utilization resource-management state of a partition. The form's value bean gets
 * the partition handle. The runtime chain from partition to resource manager to resource runtimes
 * is followed to the first resource whose type is CPU utilization. From that resource come the
 * usage, one table row per trigger with its activated flag, and the fair-share constraint name and
 * state. The trigger rows, the handle context and the name are then stored on the form before
 * forwarding to "success".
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

/**
 * Action for viewing the cpu policies of a partition
 */
public class MonitoringRCMCPUTableAction extends BaseConsoleAction {
    private static final Log LOG = LogFactory.getLog(MonitoringRCMCPUTableAction.class);

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        // The cast comes before the null check. That is fine, because casting null gives null.
        DynaValidatorForm bean = (DynaValidatorForm) form;
        if (bean == null) {
            throw new IllegalArgumentException("Action Form cannot be null.");
        }

        // Could be setting the context or could be taking context to narrow scope
        JMXHandle handle = (JMXHandle) getHandleContext(form, request, "*");

        if (handle == null) {
            throw new IllegalArgumentException("handle must be specified");
        }
        if (LOG.isTraceEnabled()) {
            LOG.trace("MonitoringRCMCPUTableAction called for handle " + handle);
        }
        UsageRecorder.note("User is viewing <MonitoringRCMCPUTableAction> for <" + handle + ">");

        Collection triggerResult = new ArrayList();
        PartitionMBean partitionMBean = ((PartitionMBean) MBeanUtils.getMBean(handle));
        MonitoringRCMConfigBean valueBean = (MonitoringRCMConfigBean) bean.get("partitionMonitoringRCMCPU");
        valueBean.setHandle(new JMXHandle(partitionMBean));
        PartitionRuntimeMBean partitionRuntimeMBean = MBeanUtils.getPartitionRuntimeMBean(partitionMBean);
        // If the partition runtime or the resource manager runtime is null, the steps below are
        // skipped. The trigger list stays empty, and usage and constraint fields stay unset.
        if (partitionRuntimeMBean != null) {
            ResourceManagerRuntimeMBean resourceManagerRuntimeMBean = partitionRuntimeMBean.getResourceManagerRuntime();
            if (resourceManagerRuntimeMBean != null) {
                ResourceRuntimeMBean[] resourceRuntimeMBeans = resourceManagerRuntimeMBean.getResourceRuntimes();
                for (int i = 0; i < resourceRuntimeMBeans.length; i++) {
                    String resourceType = resourceRuntimeMBeans[i].getResourceType();
                    String cpuResourceType = ResourceTypeConstants.getResourceType(ResourceRuntimeMBean.ResourceType.CPUUTILIZATION);

                    // Only the first resource of CPU type is used, because the loop breaks after
                    // it. Any later CPU-type resources are ignored.
                    if (resourceType.equals(cpuResourceType)) {
                        valueBean.setUsage(String.valueOf(resourceRuntimeMBeans[i].getUsage()));
                        TriggerRuntimeMBean[] triggerRuntimeMBeans = resourceRuntimeMBeans[i].getTriggerRuntimes();
                        for (TriggerRuntimeMBean triggerRuntimeMBean : triggerRuntimeMBeans) {
                            MonitoringRCMTableBean tableBean = new MonitoringRCMTableBean();
                            tableBean.setName(triggerRuntimeMBean.getName());
                            // The activated flag is stored as the text "true" or "false".
                            tableBean.setTriggerExecuted(Boolean.toString(triggerRuntimeMBean.isActivated()));
                            triggerResult.add(tableBean);
                        }
                        FairShareConstraintRuntimeMBean fairShareConstraintRuntimeMBean = resourceRuntimeMBeans[i]
                                .getFairShareConstraintRuntime();
                        // A CPU resource may have no fair-share constraint. In that case its name
                        // and state fields are left unset.
                        if (fairShareConstraintRuntimeMBean != null) {
                            valueBean.setFairShareConstraintName(fairShareConstraintRuntimeMBean.getName());
                            valueBean
                                    .setFairShareConstraintExecuted(String.valueOf(fairShareConstraintRuntimeMBean.isActivated()));
                        }
                        break;
                    }
                }
            }
        }

        // The trigger rows are set even when empty, so the page always finds a collection.
        bean.set("triggers", triggerResult);
        // The context is set to the partition handle stored on the value bean, so later actions
        // that read the handle context see this partition.
        setHandleContext(form, request, valueBean.getHandle());
        bean.set("name", valueBean.getName());

        return mapping.findForward("success");
    }

}
