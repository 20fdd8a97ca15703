/*
 * Removes a foreign connection factory override on behalf of the generic BaseMBeanDelete flow,
 * which uses the shared confirm JSP, then finish.do, then redirects to the override table page.
 * This class supplies the deletion step and the cancel and success messages. doDeleteObject
 * resolves the MBean from the handle and asks its parent foreign server override to destroy it, so
 * the scoping handle is not read here.
 */
package com.bea.console.actions.core.partition.jmsoverride.deleteforeignconnectionfactory;

import com.bea.console.handles.JMXHandle;
import com.bea.console.pageflows.BaseMBeanDelete.BaseMBeanDelete;
import com.bea.console.utils.MBeanUtils;

import org.apache.beehive.netui.pageflow.annotations.Jpf;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import weblogic.management.configuration.ForeignConnectionFactoryOverrideMBean;
import weblogic.management.configuration.ForeignServerOverrideMBean;

/**
 * <p/>
 * Controller for deleting a foreign connection factory override
 */
@Jpf.Controller(
    forwards = {@Jpf.Forward(name = "confirm",
                             path = "/jsp/common/genericdelete/confirm.jsp"),
                @Jpf.Forward(name = "finish",
                             path = "finish.do"),
                @Jpf.Forward(name = "return",
                             path = "ForeignConnectionFactoryOverrideTablePage",
                             redirect = true)
    },
    strutsMerge = "/WEB-INF/struts-merge.xml",
    messageBundles = @Jpf.MessageBundle(bundlePath = "core-partition",
                                        bundleName = "core-partition"))

public class DeleteForeignConnectionFactoryOverride
        extends BaseMBeanDelete
{
  private static Log LOG =
          LogFactory.getLog(DeleteForeignConnectionFactoryOverride.class);

  /**
   * Delete the object associated with the scoping object and the handleToDelete
   */

  protected void doDeleteObject(JMXHandle scopingHandle, JMXHandle handleToDelete)
          throws Exception
  {
    // jnuke the foreign connection factory override!
    ForeignConnectionFactoryOverrideMBean factoryMBean =
      (ForeignConnectionFactoryOverrideMBean) MBeanUtils.getMBean(handleToDelete);
    // The parent is cast without a check, so a factory whose parent is not a foreign server
    // override throws ClassCastException, which leaves doDeleteObject through its throws clause.
    ForeignServerOverrideMBean fsoMBean =
      (ForeignServerOverrideMBean) factoryMBean.getParent();

    // The child is removed through its owning parent rather than by acting on the child itself.
    fsoMBean.destroyForeignConnectionFactory(factoryMBean);
  }

  /**
   * Adds a cancelled message to the message scope
   */
  protected void addCancelledMsg()
  {
    // Uses level 0 with the core-partition bundle for the notice that the delete was cancelled.
    addMessage(0,
               "jms.systemmodule.deleteforeignconnectionfactoryoverride.cancelled",
               "core-partition");
  }

  /**
   * Adds a success message to the message scope
   */
  protected void addSuccessMsg()
  {
    // Uses level 1 with the core-partition bundle after the parent has destroyed the factory.
    addMessage(1,
               "jms.systemmodule.deleteforeignconnectionfactoryoverride.success",
               "core-partition");
  }
}
