/*
 * Saves the partition's available targets from the "targets" TargetBean that the display action
 * put on the form, replacing the partition MBean's whole available-target list.
 */
package com.bea.console.actions.core.partition;

import com.bea.console.actions.BaseUpdateAction;
import com.bea.console.cvo.TargetBean;
import com.bea.console.handles.Handle;
import com.bea.console.handles.JMXHandle;
import com.bea.console.utils.DeploymentUtils;
import com.bea.console.utils.MBeanUtils;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

import weblogic.management.configuration.PartitionMBean;

public class PartitionAvailableTargetsUpdatedAction extends BaseUpdateAction {

	public PartitionAvailableTargetsUpdatedAction() {
		super();
	}

	@Override
	public void update(ActionMapping actionMapping, HttpServletRequest request,
			Handle handle, DynaValidatorForm bean) throws Exception {
		// The base update action supplies the handle, which must be a JMXHandle for a
		// PartitionMBean or the casts throw.
		PartitionMBean partitionMBean = (PartitionMBean) MBeanUtils.getMBean((JMXHandle) handle);
		TargetBean valueBean = (TargetBean) bean.get("targets");
		// The TargetBean's selection is converted back into target MBeans, and the result
		// overwrites the list rather than being merged with it.
		partitionMBean.setAvailableTargets(DeploymentUtils.getTargetMBeans(valueBean));
	}
}
