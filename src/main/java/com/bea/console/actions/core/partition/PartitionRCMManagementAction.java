/*
 * Prepares the form that lets a user pick which domain-level resource manager a partition refers
 * to. It loads the partition from the handle and lists every resource manager defined in the
 * domain as the choices. It records the partition's current selection and its own manager's name
 * in the config bean held by the form, then forwards to "success".
 */
package com.bea.console.actions.core.partition;

import com.bea.console.actions.BaseConsoleAction;
import com.bea.console.cvo.core.partition.PartitionRCMManagementConfigBean;
import com.bea.console.handles.JMXHandle;
import com.bea.console.utils.ConsoleUtils;
import com.bea.console.utils.MBeanUtils;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.util.LabelValueBean;
import org.apache.struts.util.MessageResources;
import org.apache.struts.validator.DynaValidatorForm;

import weblogic.management.configuration.DomainMBean;
import weblogic.management.configuration.PartitionMBean;
import weblogic.management.configuration.ResourceManagerMBean;

public class PartitionRCMManagementAction extends BaseConsoleAction {

  @Override
  public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

    DynaValidatorForm myForm = (DynaValidatorForm) form;

    if (myForm == null){
      throw new IllegalArgumentException("Action Form cannot be null.");
    }

    JMXHandle handle = (JMXHandle) getHandleContext(form, request, "Partition");

    if (handle == null){
      throw new IllegalArgumentException("handle must be specified");
    }

    PartitionMBean parentBean = (PartitionMBean) MBeanUtils.getMBean(handle);
    DomainMBean domainMBean = MBeanUtils.getDomainMBean();
    ArrayList<LabelValueBean> resourceNames = new ArrayList<LabelValueBean>();
    MessageResources messages = ConsoleUtils.getMessageResources(request, "global");

    PartitionRCMManagementConfigBean bean = (PartitionRCMManagementConfigBean) myForm.get("partitionConfigRCMManagement");

    ResourceManagerMBean[] resourceManagers = domainMBean.getResourceManagement().getResourceManagers();
    // The localized "none" entry is always first and carries the value "none", which the update
    // action reads as dropping the reference. Domain manager names follow in the order the domain
    // returns them.
    resourceNames.add(new LabelValueBean(messages.getMessage(request.getLocale(), "nodata.none"), "none"));
      for (ResourceManagerMBean resourceManager : resourceManagers) {
        resourceNames.add(new LabelValueBean(resourceManager.getName(), resourceManager.getName()));
      }
    bean.setAvailableResources(resourceNames);
    bean.setHandle(handle);

    // The partition's own manager is consulted only when it has no reference. If a reference
    // exists, the own-manager name shows as the localized "none" even when the partition also owns
    // a manager.
    ResourceManagerMBean resourceManager = parentBean.getResourceManagerRef();
    ResourceManagerMBean ownResourceManager = null;
    if (resourceManager != null) {
      bean.setResourceRef(resourceManager.getName());
    } else {
      bean.setResourceRef("none");
      ownResourceManager = parentBean.getResourceManager();
    }
    if (ownResourceManager != null) {
      bean.setResourceManagerName(ownResourceManager.getName());
    } else {
      bean.setResourceManagerName(messages.getMessage(request.getLocale(), "nodata.none"));
    }

    setHandleContext(myForm, request, handle);

    myForm.set("name", bean.getName());

    return mapping.findForward("success");
  }

  /**
   * Declares Partition as the object type this action is scoped to, matching the "Partition" scope
   * passed to getHandleContext above.
   */
  @Override
  protected String getScopingObjectType() {
    return "Partition";
  }

}
