/*
 * Saves the partition JTA form: update resolves the partition from the handle, takes its JTA
 * partition child MBean and copies the "partitionConfigJta" form bean onto it.
 */
package com.bea.console.actions.core.partition;

import com.bea.console.actions.BaseUpdateAction;
import com.bea.console.cvo.core.partition.PartitionConfigJtaBean;
import com.bea.console.handles.Handle;
import com.bea.console.handles.JMXHandle;
import com.bea.console.utils.MBeanUtils;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

import weblogic.management.configuration.JTAPartitionMBean;
import weblogic.management.configuration.PartitionMBean;

public class PartitionConfigJtaActionUpdated extends BaseUpdateAction {

  /**
   * @see BaseUpdateAction#update(ActionMapping, HttpServletRequest, Handle, DynaValidatorForm)
   */
  public void update(
    ActionMapping actionMapping,
      HttpServletRequest request,
      Handle        handle,
      DynaValidatorForm actionForm) throws Exception
    {
    PartitionMBean partition = (PartitionMBean) MBeanUtils.getMBean((JMXHandle) handle);
    JTAPartitionMBean jta = partition.getJTAPartition();
    PartitionConfigJtaBean partitionConfigJta = (PartitionConfigJtaBean)actionForm.get("partitionConfigJta");

    // No property list is given, so the helper receives the whole form bean rather than a named
    // subset, along with the mapping name.
    MBeanUtils.updateProperties(jta,partitionConfigJta, actionMapping.getName());
  }

}
