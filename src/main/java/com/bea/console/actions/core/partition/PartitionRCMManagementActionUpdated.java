/*
 * Applies the resource manager choice submitted from the partition's resource management form. A
 * value of "none" removes the partition's reference to a domain resource manager. Any other value
 * is looked up by name among the domain's resource managers; the partition's own manager is then
 * destroyed and the reference is replaced with the looked-up one.
 */
package com.bea.console.actions.core.partition;

import com.bea.console.actions.BaseUpdateAction;
import com.bea.console.cvo.core.partition.PartitionRCMManagementConfigBean;
import com.bea.console.handles.Handle;
import com.bea.console.handles.JMXHandle;
import com.bea.console.utils.ConsoleUtils;
import com.bea.console.utils.MBeanUtils;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

import weblogic.management.configuration.DomainMBean;
import weblogic.management.configuration.PartitionMBean;
import weblogic.management.configuration.ResourceManagerMBean;

public class PartitionRCMManagementActionUpdated extends BaseUpdateAction {

  @Override
  public void update(ActionMapping mapping, HttpServletRequest request, Handle handle, DynaValidatorForm form) throws Exception {
    DomainMBean domainBean = MBeanUtils.getDomainMBean();
    PartitionMBean parentBean = (PartitionMBean) MBeanUtils.getMBean((JMXHandle) handle);
    PartitionRCMManagementConfigBean configBean = (PartitionRCMManagementConfigBean) form.get("partitionConfigRCMManagement");
    ConsoleUtils.getMessageResources(request, "global");


      // getResourceRef must be non-null here, since a null value throws a NullPointerException
      // before any change is made.
      if (configBean.getResourceRef().equals("none")) {
        if (parentBean.getResourceManagerRef() != null) {
          parentBean.destroyResourceManagerRef(parentBean.getResourceManagerRef());
        }
      } else {
        ResourceManagerMBean refbean = domainBean.getResourceManagement().lookupResourceManager(configBean.getResourceRef());
        ResourceManagerMBean ownResourceManager = parentBean.getResourceManager();
        // Choosing a shared manager discards the partition's own manager and its settings, while
        // choosing "none" leaves any own manager in place.
        if (ownResourceManager != null) {
          parentBean.destroyResourceManager(ownResourceManager);
        }
        parentBean.destroyResourceManagerRef(parentBean.getResourceManagerRef());
        parentBean.setResourceManagerRef(refbean);
      }
  }

  @Override
  public String getScopingObjectType() {
    return "Partition";
  }
}
