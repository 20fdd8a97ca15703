/*
 * Saves the partition work manager form. Choosing "none" drops any reference to a domain-level
 * partition work manager. It then writes the form's settings into the partition's own work
 * manager, creating one named after the partition when none exists. Choosing a name looks it up in
 * the domain, removes the partition's own work manager and points the reference at the looked-up
 * one.
 */
package com.bea.console.actions.core.partition;

import com.bea.console.actions.BaseUpdateAction;
import com.bea.console.cvo.core.partition.PartitionWorkManagerConfigBean;
import com.bea.console.handles.Handle;
import com.bea.console.handles.JMXHandle;
import com.bea.console.utils.ConsoleUtils;
import com.bea.console.utils.MBeanUtils;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

import weblogic.management.configuration.DomainMBean;
import weblogic.management.configuration.PartitionMBean;
import weblogic.management.configuration.PartitionWorkManagerMBean;

public class PartitionWorkManagerActionUpdated extends BaseUpdateAction {

  @Override
  public void update(ActionMapping mapping, HttpServletRequest request, Handle handle, DynaValidatorForm form) throws Exception {
    DomainMBean domainBean = MBeanUtils.getDomainMBean();
    PartitionMBean parentBean = (PartitionMBean) MBeanUtils.getMBean((JMXHandle) handle);
    PartitionWorkManagerConfigBean configBean = (PartitionWorkManagerConfigBean) form.get("partitionPartitionWorkManagerConfigForm");
    ConsoleUtils.getMessageResources(request, "global");
  
    if (configBean.getParitionWorkManager().equals("none")) {
      if (parentBean.getPartitionWorkManagerRef()!=null) {
        parentBean.destroyPartitionWorkManagerRef(parentBean.getPartitionWorkManagerRef());
      }
      PartitionWorkManagerMBean workManagerMBean = parentBean.getPartitionWorkManager();
      if (workManagerMBean == null) {
        // For a partition named "p1", the created manager is named "p1-PartitionWorkManager".
        workManagerMBean = parentBean.createPartitionWorkManager(parentBean.getName() + "-PartitionWorkManager");
      }
      // Properties are copied from the config bean using the action mapping's name, so an existing
      // own manager is overwritten with the submitted values.
      MBeanUtils.updateProperties(workManagerMBean, configBean, mapping.getName());
    } else {
      PartitionWorkManagerMBean refbean = domainBean.lookupPartitionWorkManager(configBean.getParitionWorkManager());
      parentBean.destroyPartitionWorkManager(parentBean.getPartitionWorkManager());
      parentBean.setPartitionWorkManagerRef(refbean);
    }
  }

  @Override
  public String getScopingObjectType() {
    return "Partition";
  }
}
