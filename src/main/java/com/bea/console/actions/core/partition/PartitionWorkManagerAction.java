/*
 * Fills the partition work manager form before it is displayed. The choice list holds a localized
 * "none" entry followed by every partition work manager defined in the domain, and the selection
 * reflects the partition's current reference. When the partition has no reference, the settings of
 * its own work manager, if it has one, are copied into the same config bean so the form can show
 * and edit them.
 */
package com.bea.console.actions.core.partition;

import com.bea.console.actions.BaseDisplayAction;
import com.bea.console.cvo.core.partition.PartitionWorkManagerConfigBean;
import com.bea.console.handles.Handle;
import com.bea.console.handles.JMXHandle;
import com.bea.console.utils.ConsoleUtils;
import com.bea.console.utils.MBeanUtils;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;
import org.apache.struts.util.LabelValueBean;
import org.apache.struts.util.MessageResources;

import weblogic.management.configuration.DomainMBean;
import weblogic.management.configuration.PartitionMBean;
import weblogic.management.configuration.PartitionWorkManagerMBean;

public class PartitionWorkManagerAction extends BaseDisplayAction {

  @Override
  protected void display(ActionMapping mapping, HttpServletRequest request, Handle handle, DynaActionForm form) throws Exception {
    PartitionMBean partitionBean = (PartitionMBean) MBeanUtils.getMBean((JMXHandle) handle);
    DomainMBean domainBean = MBeanUtils.getDomainMBean();
    PartitionWorkManagerMBean[] workManagers = domainBean.getPartitionWorkManagers();
    ArrayList<LabelValueBean> partitionworkMgrs = new ArrayList<LabelValueBean>();
      MessageResources messages = ConsoleUtils.getMessageResources(request, "global");
      // The "none" value is what the update action treats as using the partition's own work
      // manager instead of a shared one.
      partitionworkMgrs.add(new LabelValueBean(messages.getMessage(request.getLocale(), "nodata.none"), "none"));
      for (int i = 0; i < workManagers.length; i++) {
        partitionworkMgrs.add(new LabelValueBean(workManagers[i].getName(), workManagers[i].getName()));
      }

      PartitionWorkManagerConfigBean configBean = (PartitionWorkManagerConfigBean) form.get("partitionPartitionWorkManagerConfigForm");
      configBean.setAvailablePartitionWorkManagers(partitionworkMgrs);
      PartitionWorkManagerMBean workManagerMBean = partitionBean.getPartitionWorkManagerRef();
      if (workManagerMBean != null) {
        configBean.setParitionWorkManager(workManagerMBean.getName());
      } else {
        configBean.setParitionWorkManager("none");
        // The own manager's properties are fetched only when there is no reference. With a
        // reference, the bean's property fields are left as this method found them.
        workManagerMBean = partitionBean.getPartitionWorkManager();
        if (workManagerMBean != null) {
          MBeanUtils.fetchProperties(configBean, workManagerMBean);
        }
      }
  }

  @Override
  protected String getScopingObjectType() {
    return "Partition";
  }
}
