/*
 * Shows which targets are available to a partition. The request handle, scoped as "Partition", is
 * turned into a TargetBean by the static helper. That bean pairs the virtual targets that may be
 * offered to the partition with the targets currently on its available list. The bean is stored in
 * the form's "targets" property with its display name, and the same handle is put back as context
 * before forwarding to "success".
 */
package com.bea.console.actions.core.partition;

import com.bea.console.actions.BaseConsoleAction;
import com.bea.console.cvo.TargetBean;
import com.bea.console.exceptions.ManagementException;
import com.bea.console.handles.JMXHandle;
import com.bea.console.utils.DeploymentUtils;
import com.bea.console.utils.MBeanUtils;
import com.bea.console.utils.UsageRecorder;

import java.util.Arrays;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

import weblogic.management.configuration.PartitionMBean;
import weblogic.management.configuration.TargetMBean;

public class PartitionAvailableTargetsAction extends BaseConsoleAction {

	private static final Log LOG = LogFactory.getLog(PartitionAvailableTargetsAction.class);

	/**
	 * A null form or a missing handle raises IllegalArgumentException before the target lookup.
	 */
	@Override
	public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) throws Exception {
		DynaValidatorForm bean = (DynaValidatorForm) actionForm;
		if (bean == null) {
			throw new IllegalArgumentException("Action Form cannot be null.");
		}

		// get the handle from the request
		JMXHandle handle = (JMXHandle) this.getHandleContext(actionForm, request, "Partition");
		if (handle == null) {
			throw new IllegalArgumentException("handle must be specified");
		}
		if (LOG.isTraceEnabled()) {
			LOG.trace("PartitionAvailableTargetsAction called for handle " + handle);
		}
		UsageRecorder.note("User is viewing <PartitionAvailableTargets> for <Partition>" + " <" + handle + ">");
		// Any ManagementException from the lookup propagates out of execute.
		TargetBean valueBean = getTargetBean(handle);

		bean.set("targets", valueBean);
		this.setHandleContext(actionForm, request, handle);
		// The form name is the handle's display name, set in getTargetBean.
		bean.set("name", valueBean.getName());

		return actionMapping.findForward("success");
	}

	/**
	 * Static, so other actions can build the same bean from a handle without an action instance.
	 * The handle must refer to a PartitionMBean, or the cast throws ClassCastException.
	 */
	public static TargetBean getTargetBean(JMXHandle handle) throws ManagementException {
		PartitionMBean partitionMBean = (PartitionMBean) MBeanUtils.getMBean(handle);
		TargetBean valueBean = new TargetBean();
		valueBean.setHandle(handle);
		valueBean.setName(handle.getDisplayName());
		// Virtual targets offered for selection are looked up by the partition's name.
		valueBean.setAvailableVirtualTargets(DeploymentUtils.getAvailableVirtualTargetTargets(partitionMBean.getName()));
		TargetMBean[] targetMBeans = partitionMBean.getAvailableTargets();
		// The partition's current available targets fill the bean's targeted list; the array is
		// wrapped as a list for the utility call.
		valueBean.setTargetedVirtualTargets(DeploymentUtils.getTargets(Arrays.asList(targetMBeans)));
		return valueBean;
	}
}
