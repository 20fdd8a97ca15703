/*
 * Runs a page flow that adds a foreign connection factory override as a child of a foreign server
 * override MBean. begin asks the base class to initialize the form and shows the entry JSP, or
 * redirects to the table page if that fails. finish checks the name and the password confirmation,
 * creates the child through the parent MBean, and copies the user's values onto it. Any rejected
 * input or exception sends the user back to the same JSP with messages. The _form field holds the
 * form bean shared by the begin and finish actions, and isUniqueName and getScopingObjectType let
 * names be checked within the parent.
 */
package com.bea.console.actions.core.partition.jmsoverride.createforeignconnectionfactoryoverride;

import com.bea.console.actionforms.ConsoleCreateForm;
import com.bea.console.actionforms.core.partition.jmsoverride.CreateForeignConnectionFactoryOverrideForm;
import com.bea.console.cvo.core.partition.jmsoverride.ForeignConnectionFactoryOverrideBean;
import com.bea.console.exceptions.ManagementException;
import com.bea.console.handles.Handle;
import com.bea.console.handles.JMXHandle;
import com.bea.console.pageflows.CreatePageFlowController;
import com.bea.console.utils.MBeanUtils;
import com.bea.console.utils.StringUtils;

import org.apache.beehive.netui.pageflow.Forward;
import org.apache.beehive.netui.pageflow.annotations.Jpf;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import weblogic.management.configuration.ForeignConnectionFactoryOverrideMBean;
import weblogic.management.configuration.ForeignServerOverrideMBean;

/**
 * <p/>
 * Create a foreign connection factory
 */
@Jpf.Controller(
    forwards = {
        @Jpf.Forward(name = "return",
            path = "ForeignConnectionFactoryOverrideTablePage",
            redirect = true)
    },
    strutsMerge = "/WEB-INF/struts-merge.xml",
    messageBundles = @Jpf.MessageBundle(
        bundlePath = "core-partition",
        bundleName = "core-partition"))

/**
 * Create foreign connection factory override controller.
 */
public class CreateForeignConnectionFactoryOverride
        extends CreatePageFlowController
{
  /**
   * Instance reference to the formbean
   */
  protected CreateForeignConnectionFactoryOverrideForm _form = null;
  // Written to only by isUniqueName, when the parent lookup fails.
  private static Log LOG =
          LogFactory.getLog(CreateForeignConnectionFactoryOverride.class);

  /**
   * Begin the create foreign connection factory override flow
   * @param createForeignConnectionFactoryOverrideForm
   * @return Foreward
   * @throws Exception
   */
  @Jpf.Action(
      useFormBean = "_form",
      forwards = {@Jpf.Forward(
          name = "success",
          path = "/jsp/core/partition/jmsoverride/CreateForeignConnectionFactoryOverride.jsp")})
  public Forward begin(
      CreateForeignConnectionFactoryOverrideForm createForeignConnectionFactoryOverrideForm)
      throws Exception
  {
    // If initialization fails, the flow skips the form and redirects to the override table page.
    if (!doCreateInitialization(createForeignConnectionFactoryOverrideForm))
    {
      return new Forward("return");
    }
     return new Forward("success", createForeignConnectionFactoryOverrideForm);
  }

  @Jpf.Action
  public Forward cancel()
  {
    // Lets the base class run its cancel handling before the redirect back to the table page.
    doCancel(null);
    return new Forward("return");
  }

  @Jpf.Action(
      useFormBean = "_form",
      forwards = {
          @Jpf.Forward(
              name = "retry",
              path = "/jsp/core/partition/jmsoverride/CreateForeignConnectionFactoryOverride.jsp"),
          @Jpf.Forward(
              name = "success",
              path = "ForeignConnectionFactoryOverrideTablePage",
              redirect = true)
      })
  public Forward finish(CreateForeignConnectionFactoryOverrideForm mform)
          throws Exception
  {
    // The name and the handle below are read from the _form field, while the value bean is read
    // from mform.
    preFinish(mform);

    String factoryName = _form.getName();

    // The two message keys cover the empty-name case and the duplicate-name case. On failure the
    // same form goes back to the JSP so the user's entries are kept.
    if (!validateNameField(factoryName, "name",
            "core.partition.createforeignconnectionfactoryoverride.errors",
            "core.partition.createforeignconnectionfactoryoverride.name.required",
            "core.partition.createforeignconnectionfactoryoverride.name.duplicate"))
    {
      return new Forward("retry", mform);
    }

    Handle handle = _form.getHandle();
    // The handle on the form names the parent foreign server override, and the new factory is
    // created under it.
    ForeignServerOverrideMBean foreignServerOverrideMBean =
            (ForeignServerOverrideMBean) MBeanUtils.getMBean((JMXHandle) handle);

    ForeignConnectionFactoryOverrideMBean foreignConnectionFactoryOverrideMBean = null;
    try
    {
      ForeignConnectionFactoryOverrideBean valueBean = mform.getFactoryOverrideBean();
      String password = valueBean.getPassword();
      // The confirmation is compared only when a password was typed. For example, "abc" with
      // confirmation "abd" returns retry before anything is created, while an empty or null
      // password skips this check.
      if (password != null && password.length() > 0)
      {
        String confirmPassword = valueBean.getConfirmPassword();
        if (!password.equals(confirmPassword))
        {
          addMessage(3,
                  "core.partition.createforeignconnectionfactoryoverride.pswdnotmatch");
          return new Forward("retry", mform);
        }
      }

      foreignConnectionFactoryOverrideMBean = foreignServerOverrideMBean.createForeignConnectionFactory(factoryName);
      // The password is set even when it is empty or null, and the username is always copied as
      // entered.
      foreignConnectionFactoryOverrideMBean.setPassword(password);
      foreignConnectionFactoryOverrideMBean.setUsername(valueBean.getUsername());

      // set the valve values on the foreign connection factory override
      if (!StringUtils.isEmptyString(valueBean.getRemoteJNDIName()))
      {
        // The remote JNDI name is applied only when it is non-empty, so a blank field leaves the
        // MBean's own value unchanged.
        foreignConnectionFactoryOverrideMBean.setRemoteJNDIName(valueBean.getRemoteJNDIName());
      }
    }
    catch (Exception ex)
    {
      // Any exception from creating the factory or from the setters produces one generic error,
      // followed by the exception's own message, and the user stays on the form.
      addMessage(3,
          "core.partition.createforeignconnectionfactoryoverride.errors");
      addMessage(ex);
      return new Forward("retry", mform);
    }

    // Reached only when every step above succeeded, so the success message goes with the redirect
    // to the table page.
    postFinish("core.partition.createforeignconnectionfactoryoverride.success");
    return new Forward("success");
  }


  // A fresh value bean with empty strings is built on each call, so the JSP and finish see empty
  // strings rather than nulls. This method always returns true.
  protected boolean initializeMyForm(ConsoleCreateForm theForm)
  {
    CreateForeignConnectionFactoryOverrideForm myForm =
            (CreateForeignConnectionFactoryOverrideForm) theForm;

    // initialize all the inputs on the form
    ForeignConnectionFactoryOverrideBean configBean =
            new ForeignConnectionFactoryOverrideBean();
    myForm.setName("");
    configBean.setRemoteJNDIName("");
    configBean.setUsername("");
    configBean.setPassword("");
    configBean.setConfirmPassword("");

    myForm.setFactoryOverrideBean(configBean);

    return true;
  }

  /**
   * Checks if the name is not yet used by a foreign connection factory
   * of the foreign server override
   *
   * @return boolean True if the name is not in use or the lookup failed
   */
  protected boolean isUniqueName(String name)
  {
    try
    {
      Handle handle = _form.getHandle();
      ForeignServerOverrideMBean foreignServerOverrideMBean =
              (ForeignServerOverrideMBean) MBeanUtils.getMBean((JMXHandle) handle);

      // A null lookup result means no factory under this parent has the name yet.
      if (foreignServerOverrideMBean.lookupForeignConnectionFactory(name) ==
              null)
      {
        return true;
      }
      return false;
    }
    catch (ManagementException e)
    {
      // When the parent cannot be resolved, the error is logged and the name counts as unique, so
      // the check does not block the user.
      if (LOG.isErrorEnabled())
      {
        LOG.error(e);
      }
      return true;
    }
  }

  /**
   * Get the type of the parent object that names for this create flow need to
   * be unique within.
   */
  public String getScopingObjectType()
  {
    return "ForeignServerOverride";
  }

}
