/*
 * Entry point for creating an RCM manager in a partition: begin passes the submitted form on to
 * the CreateRCMManager page flow, and goBackToConfig forwards to CorePartitionRCMManagerPage
 * without the form.
 */
package com.bea.console.actions.core.partition.rcmmanager;

import com.bea.console.actionforms.core.rcmmanager.creatercmmanager.CreateRCMManagerForm;
import com.bea.console.pageflows.BasePageFlowController;

import org.apache.beehive.netui.pageflow.Forward;
import org.apache.beehive.netui.pageflow.annotations.Jpf;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@Jpf.Controller(strutsMerge = "/WEB-INF/struts-merge.xml",messageBundles = @Jpf.MessageBundle(bundlePath = "core-partition", bundleName = "core-partition"))

public class RCMDispatcherForCreate extends BasePageFlowController
{
  private static final long serialVersionUID = 1L;
  private static Log LOG = LogFactory.getLog(RCMDispatcherForCreate.class);
  /**
   * Named by useFormBean on both actions, so the page flow keeps the form instance in this field
   * across its requests instead of building a new one each time.
   */
  protected CreateRCMManagerForm _form = null;

@Jpf.Action(
    useFormBean = "_form",
    forwards={@Jpf.Forward(name="success", path="/com/bea/console/actions/core/rcmmanager/creatercmmanager/CreateRCMManager.jpf")})
  public Forward begin(CreateRCMManagerForm form)
  {
    return new Forward("success",form);
  }

@Jpf.Action(
    useFormBean = "_form",
    forwards={@Jpf.Forward(name="success", path="CorePartitionRCMManagerPage")})
  public Forward goBackToConfig(CreateRCMManagerForm form)
  {
    return new Forward("success");
  }
}
