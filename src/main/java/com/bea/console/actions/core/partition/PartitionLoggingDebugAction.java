package com.bea.console.actions.core.partition;

import com.bea.console.actions.BaseConsoleAction;
import com.bea.console.cvo.core.partition.PartitionDebugTableBean;
import com.bea.console.cvo.core.partition.PartitionLoggingDebugBean;
import com.bea.console.handles.JMXHandle;
import com.bea.console.handles.NameHandle;
import com.bea.console.utils.MBeanUtils;
import com.bea.console.utils.UsageRecorder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

import weblogic.diagnostics.debug.DebugHelper;
import weblogic.management.configuration.PartitionLogMBean;
import weblogic.management.configuration.PartitionMBean;

/**
 * ============================================================================
 * Action for displaying the data for the Partition Logging Debug form.
 *
 */

public class PartitionLoggingDebugAction extends BaseConsoleAction {

  	private static final Log LOG = LogFactory.getLog(PartitionLoggingDebugAction.class);

	/**
	 * Executes the requested action. The following steps will be performed:
	 * <ul>
	 *	<li>Populate the form with the attributes of the partition log MBean.</li>
	 *	<li>Build the table rows of the partition scoped debug attributes.</li>
	 * </ul>
	 * 
	 * @param mapping - The <code>ActionMapping</code> used to select this instance.
	 * @param actionForm - The <code>ActionForm</code> bean for this request.
	 * @param request - The HTTP request we are processing.
	 * @param response - The HTTP response we are creating.
	 * @return The <code>ActionForward</code> instance to send control to.
	 * @exception Exception - if business logic throws an exception.
	 */
	public ActionForward execute(ActionMapping mapping,
								 ActionForm actionForm,
								 HttpServletRequest request,
								 HttpServletResponse response 
								 ) throws Exception {

		// Rejects a missing form before anything is looked up.
		DynaValidatorForm bean = (DynaValidatorForm) actionForm;
		if (bean == null) {
			throw new IllegalArgumentException("Action Form cannot be null.");
		}

        // The handle is resolved in "Partition" scope and must name a partition, since it is cast
        // to PartitionMBean below.
        JMXHandle handle = (JMXHandle) getHandleContext(actionForm, request, "Partition");
		if (handle == null) {
			throw new IllegalArgumentException("handle must be specified");
		}
		
		if (LOG.isTraceEnabled()) LOG.trace("PartitionLoggingDebugAction called for handle " + handle);
		UsageRecorder.note("User is viewing <PartitionLoggingDebugAction> for <Partition> <" + handle + ">");

        PartitionMBean partMBean = (PartitionMBean) MBeanUtils.getMBean(handle);
        PartitionLogMBean partitionLogMBean = partMBean.getPartitionLog();
                
        PartitionLoggingDebugBean partitionLoggingDebug = (PartitionLoggingDebugBean)bean.get("partitionLoggingDebug");
        MBeanUtils.fetchProperties(partitionLoggingDebug, partitionLogMBean);
        
        Collection<PartitionDebugTableBean> rows = populateDebugAttributes(partitionLogMBean);

        // The table rows go into "contents", separate from the log attributes fetched into the
        // form bean.
        bean.set("contents", rows); 
		
		// Set the handle context so it can be used for subsequent requests
		setHandleContext(actionForm, request, new JMXHandle(partitionLogMBean));
		// The partition name is read from the partition MBean, because the handle context now
		// points at its log MBean.
		bean.set("name",partMBean.getName());
		return mapping.findForward("success");
	}
    
    // one row per partition scoped debug attribute, marked enabled if the log MBean enables it
    private Collection<PartitionDebugTableBean> populateDebugAttributes(PartitionLogMBean partitionLogMBean)
    {
        // Rows come only from the partition-scoped attribute set. An enabled attribute outside
        // that set gets no row. For example, scoped {A, B} with enabled [B, C] gives rows A=false
        // and B=true, and no row for C.
        Collection<PartitionDebugTableBean> result = new ArrayList<PartitionDebugTableBean>();
        Set<String> fromHelper = DebugHelper.getPartitionScopedDebugAttributes();
        // Must not be null, since Collections.addAll would throw on a null array.
        String[] enabledAttr = partitionLogMBean.getEnabledServerDebugAttributes();
        
        Set<String> mySet = new HashSet<String>();
        Collections.addAll(mySet, enabledAttr);
        
        // Row order follows the iteration order of the helper's set.
        Iterator iter = fromHelper.iterator();
        while (iter.hasNext())
        {
            PartitionDebugTableBean oneRow = new PartitionDebugTableBean();
            String  attrName = (String)iter.next();
            oneRow.setAttributeName(attrName);
            if (mySet.contains(attrName))
            {
                mySet.remove(attrName);
                oneRow.setEnabled(true);
                // The handle carries the attribute name and its current state as "true" or
                // "false".
                oneRow.setHandle(new NameHandle(attrName, "true"));
            } else
            {
                oneRow.setEnabled(false);
                oneRow.setHandle(new NameHandle(attrName, "false"));
            }
            
            result.add(oneRow);
        }
        
        return result;
    }

}
