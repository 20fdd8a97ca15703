/*
 * Removes a foreign destination override on behalf of the generic BaseMBeanDelete flow, which uses
 * the shared confirm JSP, then finish.do, then redirects to the destination override table page.
 * This class supplies the deletion step and the cancel and success messages. doDeleteObject
 * resolves the destination MBean from its handle and has its parent foreign server override
 * destroy it, so the scoping handle is not read here.
 */
package com.bea.console.actions.core.partition.jmsoverride.deleteforeigndestination;

import com.bea.console.handles.JMXHandle;
import com.bea.console.pageflows.BaseMBeanDelete.BaseMBeanDelete;
import com.bea.console.utils.MBeanUtils;

import org.apache.beehive.netui.pageflow.annotations.Jpf;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import weblogic.management.configuration.ForeignDestinationOverrideMBean;
import weblogic.management.configuration.ForeignServerOverrideMBean;

/**
 * <p/>
 * Controller for deleting a foreign destinaton override
 */
@Jpf.Controller(
    forwards = {@Jpf.Forward(name = "confirm",
                             path = "/jsp/common/genericdelete/confirm.jsp"),
                @Jpf.Forward(name = "finish",
                             path = "finish.do"),
                @Jpf.Forward(name = "return",
                             path = "ForeignDestinationOverrideTablePage",
                             redirect = true)
    },
    strutsMerge = "/WEB-INF/struts-merge.xml",
    messageBundles = @Jpf.MessageBundle(bundlePath = "core-partition",
                                        bundleName = "core-partition"))

public class DeleteForeignDestinationOverride
        extends BaseMBeanDelete
{
  private static Log LOG =
          LogFactory.getLog(DeleteForeignDestinationOverride.class);

  /**
   * Delete the object associated with the scoping object and the handleToDelete
   */

  protected void doDeleteObject(JMXHandle scopingHandle, JMXHandle handleToDelete)
          throws Exception
  {
    // jnuke the foreign destination override!
    ForeignDestinationOverrideMBean destinationMBean =
      (ForeignDestinationOverrideMBean) MBeanUtils.getMBean(handleToDelete);
    // The unchecked cast assumes the destination sits under a foreign server override, and
    // otherwise a ClassCastException leaves this method.
    ForeignServerOverrideMBean fsoMBean =
      (ForeignServerOverrideMBean) destinationMBean.getParent();

    // Deletion goes through the owning parent, which holds the destination as a child.
    fsoMBean.destroyForeignDestination(destinationMBean);
  }

  /**
   * Adds a cancelled message to the message scope
   */
  protected void addCancelledMsg()
  {
    // Uses level 0 with the core-partition bundle when the user backs out of the confirmation.
    addMessage(0,
               "jms.systemmodule.deleteforeigndestinationoverride.cancelled",
               "core-partition");
  }

  /**
   * Adds a success message to the message scope
   */
  protected void addSuccessMsg()
  {
    // Uses level 1 with the core-partition bundle once the parent has destroyed the destination.
    addMessage(1,
               "jms.systemmodule.deleteforeigndestinationoverride.success",
               "core-partition");
  }
}
