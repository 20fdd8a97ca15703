/*
 * Fills the partition JTA form for display. display resolves the partition MBean from the handle,
 * takes its JTA partition child and copies that MBean's properties into the form bean stored under
 * "partitionConfigJta". The update action reads the same form key and writes the values back to
 * the same child MBean.
 */
package com.bea.console.actions.core.partition;

import com.bea.console.actions.BaseDisplayAction;
import com.bea.console.cvo.core.partition.PartitionConfigJtaBean;
import com.bea.console.handles.Handle;
import com.bea.console.handles.JMXHandle;
import com.bea.console.utils.MBeanUtils;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

import weblogic.management.configuration.JTAPartitionMBean;
import weblogic.management.configuration.PartitionMBean;

/**
 * ============================================================================
 * Action for displaying the data for the Partition JTA Config form.
 *
 */
public class PartitionConfigJtaAction extends BaseDisplayAction {


  /**
   * @see BaseDisplayAction#display(ActionMapping, HttpServletRequest, Handle, DynaActionForm)
   */
  protected void display(ActionMapping mapping,
               HttpServletRequest request,
               Handle handle,
               DynaActionForm actionForm) throws Exception
  {
    PartitionMBean  partition = (PartitionMBean) MBeanUtils.getMBean((JMXHandle)handle);
    JTAPartitionMBean jta = partition.getJTAPartition();
    PartitionConfigJtaBean partitionConfigJta = (PartitionConfigJtaBean)actionForm.get("partitionConfigJta");
    // fetchProperties fills the form from the MBean, the opposite direction to the
    // updateProperties call that saves this form.
    MBeanUtils.fetchProperties(partitionConfigJta, jta);
  }

  private String arrayToString(String stringArray[]) {
     String retString = "";
     for(int counter=0; counter < stringArray.length; counter++) {
        if(!retString.equals("")) {
           retString = retString.concat("\n");
        }
        retString = retString.concat(stringArray[counter]);
     }
     return retString;
  }

    /**
     * Reports Partition as the scoping object type to the base display action.
     */
    protected String getScopingObjectType()
    {
        return "Partition";
    }
  

}
