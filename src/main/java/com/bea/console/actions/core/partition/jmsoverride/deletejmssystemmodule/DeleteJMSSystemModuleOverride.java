/*
 * Removes a JMS system resource override from its partition for the generic BaseMBeanDelete flow,
 * which uses the shared confirm JSP, then finish.do, then redirects to the JMS module override
 * table page. This class supplies only the deletion step and the cancel and success messages.
 * doDeleteObject resolves the override from its handle and asks the owning partition MBean to
 * destroy it, so the scoping handle goes unused.
 */
package com.bea.console.actions.core.partition.jmsoverride.deletejmssystemmodule;

import com.bea.console.handles.JMXHandle;
import com.bea.console.pageflows.BaseMBeanDelete.BaseMBeanDelete;
import com.bea.console.utils.MBeanUtils;

import org.apache.beehive.netui.pageflow.annotations.Jpf;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import weblogic.management.configuration.JMSSystemResourceOverrideMBean;
import weblogic.management.configuration.PartitionMBean;

/**
 * <p/>
 * Controller for deleting a JMS System Resource Override    
 */
@Jpf.Controller(
    forwards = {@Jpf.Forward(name = "confirm",
                             path = "/jsp/common/genericdelete/confirm.jsp"),
                @Jpf.Forward(name = "finish",
                             path = "finish.do"),
                @Jpf.Forward(name = "return",
                             path = "JmsModulesOverrideTablePage",
                             redirect = true)
    },
    strutsMerge = "/WEB-INF/struts-merge.xml",
    messageBundles = @Jpf.MessageBundle(bundlePath = "core-partition",
                                        bundleName = "core-partition"))
public class DeleteJMSSystemModuleOverride
        extends BaseMBeanDelete
{
  private static Log LOG =
          LogFactory.getLog(DeleteJMSSystemModuleOverride.class);

  /**
   * Delete the object associated with the scoping object and the handleToDelete
   */

  protected void doDeleteObject(JMXHandle scopingHandle, JMXHandle handleToDelete)
          throws Exception
  {
    // jnuke the jms system module!
    JMSSystemResourceOverrideMBean jmsMBean =
      (JMSSystemResourceOverrideMBean) MBeanUtils.getMBean(handleToDelete);
    // The override's parent is taken to be a partition, and a different parent type throws
    // ClassCastException out of this method.
    PartitionMBean parMBean = (PartitionMBean) jmsMBean.getParent();

    // The partition owns the override, so removal is requested from it rather than from the
    // override.
    parMBean.destroyJMSSystemResourceOverride(jmsMBean);
  }

  /**
   * Adds a cancelled message to the message scope
   */
  protected void addCancelledMsg()
  {
    // Uses level 0 with the core-partition bundle when the delete is cancelled.
    addMessage(0,
               "jms.systemmodule.deletemoduleoverride.cancelled",
               "core-partition");
  }

  /**
   * Adds a success message to the message scope
   */
  protected void addSuccessMsg()
  {
    // Uses level 1 with the core-partition bundle after the partition has destroyed the override.
    addMessage(1,
               "jms.systemmodule.deletemoduleoverride.success",
               "core-partition");
  }
}
