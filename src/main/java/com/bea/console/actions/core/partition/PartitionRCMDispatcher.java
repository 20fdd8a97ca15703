/*
 * Sends a request about a partition's resource consumption management to one of two portal pages,
 * depending on whether the partition already has its own resource manager. The JMX handle from the
 * form and request names the partition MBean. That same handle is passed to whichever page is
 * chosen, so the page opens on the same partition.
 */
package com.bea.console.actions.core.partition;

import com.bea.console.actions.BaseConsoleAction;
import com.bea.console.handles.JMXHandle;
import com.bea.console.internal.PortalActionForward;
import com.bea.console.utils.MBeanUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

import weblogic.management.configuration.PartitionMBean;
import weblogic.management.configuration.ResourceManagerMBean;

public class PartitionRCMDispatcher extends BaseConsoleAction {
  private static final Log LOG = LogFactory.getLog(PartitionRCMDispatcher.class);

 
  public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
    if (form == null){
      throw new IllegalArgumentException("Action Form cannot be null.");
    }

    JMXHandle handle = (JMXHandle) getHandleContext(form, request, "*");

    if (handle == null){
      throw new IllegalArgumentException("handle must be specified");
    }

    if (LOG.isTraceEnabled()){
      LOG.trace(this.getClass().getName() + " called with handle " + handle);
    }
    // The handle must resolve to a PartitionMBean, or this cast throws a ClassCastException.
    PartitionMBean partitionBean = (PartitionMBean) MBeanUtils.getMBean(handle);

    ResourceManagerMBean ownResourceManager = partitionBean.getResourceManager();
    // Only the partition's own manager is checked, not a referenced one. Without one, the create
    // page is shown; otherwise the existing manager's general page is shown.
    if (ownResourceManager==null)
      return PortalActionForward.getPortalActionForward(request, "PartitionRCMDispatcherForCreatePage", "PartitionRCMDispatcherForCreatePortlet",handle );
    else 
      return PortalActionForward.getPortalActionForward(request, "RCMManagerGeneralPage", 
                                                      "RCMManagerGeneralPortlet", handle);
  }
}
