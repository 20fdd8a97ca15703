/*
 * Saves edited concurrency settings. It takes the "partitionConfigConcurrency" bean from the
 * submitted form and writes its properties onto the partition MBean that the handle refers to.
 */
package com.bea.console.actions.core.partition;

import com.bea.console.actions.BaseUpdateAction;
import com.bea.console.cvo.core.partition.PartitionConfigConcurrencyBean;
import com.bea.console.handles.Handle;
import com.bea.console.handles.JMXHandle;
import com.bea.console.utils.MBeanUtils;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

import weblogic.management.configuration.PartitionMBean;

public class PartitionConfigConcurrencyActionUpdated extends BaseUpdateAction {

	public PartitionConfigConcurrencyActionUpdated() {
		super();
	}

	@Override
	public void update(ActionMapping actionMapping, HttpServletRequest request,
			Handle handle, DynaValidatorForm bean) throws Exception {
        // The handle must be a JMXHandle for a PartitionMBean; any other type fails at one of the
        // casts.
        PartitionMBean partitionMBean = (PartitionMBean) MBeanUtils.getMBean((JMXHandle) handle);
        PartitionConfigConcurrencyBean valueBean = (PartitionConfigConcurrencyBean) bean.get("partitionConfigConcurrency");
		// The mapping name goes to the update utility along with the bean. Exceptions from the
		// write propagate to the base update action.
		MBeanUtils.updateProperties(partitionMBean, valueBean, actionMapping.getName());
	}
}
