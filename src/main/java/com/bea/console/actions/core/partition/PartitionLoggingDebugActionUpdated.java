package com.bea.console.actions.core.partition;

import com.bea.console.actions.BaseUpdateAction;
import com.bea.console.cvo.core.partition.PartitionLoggingDebugBean;
import com.bea.console.handles.Handle;
import com.bea.console.handles.JMXHandle;
import com.bea.console.utils.MBeanUtils;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

import weblogic.management.configuration.PartitionLogMBean;
import weblogic.management.configuration.PartitionMBean;

/**
 * Saves the partition logging debug form onto the partition's log MBean.
 */
public class PartitionLoggingDebugActionUpdated extends BaseUpdateAction {

	/**
	 * Commits the changes in the modify form to the MBean.
	 * 
	 * @param actionMapping - The <code>ActionMapping</code> used to select this instance.
	 * @param request - The HTTP request we are processing.
	 * @param handle - The handle of the MBean to be modified.
	 * @param bean - The <code>ActionForm</code> bean for this request.
	 */
	protected void update(ActionMapping actionMapping,
						  HttpServletRequest request,
						  Handle handle,
						  DynaValidatorForm bean) throws Exception  {
						  
        // The handle names the partition, whose log MBean is reached through it, or the log MBean
        // itself, which the display action keeps as the context. Either way this is the same MBean
        // the display action fills the form from.
        Object mbean = MBeanUtils.getMBean((JMXHandle)handle);
        PartitionLogMBean partitionLogMBean = mbean instanceof PartitionLogMBean ? (PartitionLogMBean) mbean
                : ((PartitionMBean) mbean).getPartitionLog();
        
        PartitionLoggingDebugBean partitionLoggingDebug = (PartitionLoggingDebugBean)bean.get("partitionLoggingDebug");
        // Only the form bean's properties are written here. The debug attribute table rows are not
        // part of this update.
        MBeanUtils.updateProperties(partitionLogMBean, partitionLoggingDebug, actionMapping.getName());
		
	}
	
	
}
