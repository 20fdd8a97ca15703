/*
 * Displays a partition's concurrency settings by copying properties from the partition MBean named
 * by the handle into the form's "partitionConfigConcurrency" bean. The base display action calls
 * display and uses the "Partition" scoping type.
 */
package com.bea.console.actions.core.partition;

import com.bea.console.actions.BaseDisplayAction;
import com.bea.console.cvo.core.partition.PartitionConfigConcurrencyBean;
import com.bea.console.handles.Handle;
import com.bea.console.handles.JMXHandle;
import com.bea.console.utils.MBeanUtils;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

import weblogic.management.configuration.PartitionMBean;

public class PartitionConfigConcurrencyAction extends BaseDisplayAction {
    
	@Override
	protected void display(ActionMapping actionMapping, HttpServletRequest request, Handle handle, DynaActionForm actionForm) throws Exception {
        // The handle must refer to a PartitionMBean, or the casts throw ClassCastException.
        PartitionMBean partitionMBean = (PartitionMBean) MBeanUtils.getMBean((JMXHandle) handle);
        PartitionConfigConcurrencyBean valueBean = (PartitionConfigConcurrencyBean) actionForm.get("partitionConfigConcurrency");
		// The copy is done by the utility method; this action maps no fields itself.
		MBeanUtils.fetchProperties(valueBean, partitionMBean);
	}

	@Override
	protected String getScopingObjectType() {
	    return "Partition";
	}
}
