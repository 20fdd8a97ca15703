/*
 * Fills the partition file system form for display. display resolves the partition from the handle
 * and copies root, preserved and create-on-demand from the partition's system file system MBean
 * into the "partitionFileSystem" form bean. It then fetches the remaining properties from the
 * partition itself.
 */
package com.bea.console.actions.core.partition;

import com.bea.console.actions.BaseDisplayAction;
import com.bea.console.cvo.core.partition.PartitionFileSystemBean;
import com.bea.console.handles.Handle;
import com.bea.console.handles.JMXHandle;
import com.bea.console.utils.MBeanUtils;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

import weblogic.management.configuration.PartitionFileSystemMBean;
import weblogic.management.configuration.PartitionMBean;

public class PartitionFileSystemAction  extends BaseDisplayAction {

  /**
   * @see BaseDisplayAction#display(ActionMapping, HttpServletRequest, Handle, org.apache.struts.action.DynaActionForm)
   */
  protected void display(ActionMapping mapping,
               HttpServletRequest request,
               Handle handle,
               DynaActionForm actionForm) throws Exception
  {
    MBeanUtils.getDomainMBean();
      PartitionMBean  partition = (PartitionMBean) MBeanUtils.getMBean((JMXHandle)handle);
    PartitionFileSystemBean bean = (PartitionFileSystemBean) actionForm. get("partitionFileSystem");
    PartitionFileSystemMBean fileSystemMBean = partition.getSystemFileSystem();

    // Populate the values of the partition's system file system.
    bean.setRoot(fileSystemMBean.getRoot());
    // These values come from the system file system child MBean, not from the partition that the
    // fetchProperties call below reads.
    bean.setPreserved(fileSystemMBean.isPreserved());
    bean.setCreateOnDemand(fileSystemMBean.isCreateOnDemand());
   
    MBeanUtils.fetchProperties(bean, partition);
  }

    /**
     * Reports Partition as the scoping object type to the base display action.
     */
    protected String getScopingObjectType()
    {
        return "Partition";
    }

}
