/*
 * Saves the partition file system form. update resolves the partition from the handle and copies
 * the "partitionFileSystem" form bean onto the partition's system file system MBean, the same
 * child that the display action reads root, preserved and create-on-demand from.
 */
package com.bea.console.actions.core.partition;

import com.bea.console.actions.BaseUpdateAction;
import com.bea.console.cvo.core.partition.PartitionFileSystemBean;
import com.bea.console.handles.Handle;
import com.bea.console.handles.JMXHandle;
import com.bea.console.utils.MBeanUtils;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

import weblogic.management.configuration.PartitionFileSystemMBean;
import weblogic.management.configuration.PartitionMBean;

public class PartitionFileSystemActionUpdated extends BaseUpdateAction {

  /**
   * @see BaseUpdateAction#update(ActionMapping, HttpServletRequest, Handle, DynaValidatorForm)
   */
  public void update(ActionMapping actionMapping,
              HttpServletRequest request,
              Handle handle,
              DynaValidatorForm actionForm) throws Exception
  {
    PartitionMBean  partition = (PartitionMBean) MBeanUtils.getMBean((JMXHandle)handle);
    PartitionFileSystemMBean fileSystemMBean = partition.getSystemFileSystem();
    PartitionFileSystemBean bean = (PartitionFileSystemBean) actionForm. get("partitionFileSystem");

    // The whole form bean is applied to the file system MBean with no property list; nothing here
    // writes to the partition itself.
    MBeanUtils.updateProperties(fileSystemMBean,bean, actionMapping.getName());
    
  }
}
