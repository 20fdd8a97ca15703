package com.bea.console.actions.core.partition.createforeignserver;

import com.bea.console.actionforms.ConsoleCreateForm;
import com.bea.console.actionforms.core.partition.jmsoverride.CreateForeignServerOverrideForm;
import com.bea.console.cvo.core.partition.jmsoverride.ForeignServerOverrideConfigBean;
import com.bea.console.exceptions.ManagementException;
import com.bea.console.handles.Handle;
import com.bea.console.handles.JMXHandle;
import com.bea.console.pageflows.CreatePageFlowController;
import com.bea.console.utils.MBeanUtils;
import com.bea.console.utils.StringUtils;

import java.util.Enumeration;
import java.util.Properties;

import org.apache.beehive.netui.pageflow.Forward;
import org.apache.beehive.netui.pageflow.annotations.Jpf;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import weblogic.management.configuration.ForeignServerOverrideMBean;
import weblogic.management.configuration.JMSSystemResourceOverrideMBean;
import weblogic.management.configuration.PartitionPropertyMBean;

@Jpf.Controller (forwards = {
    // return to the parent table page
    @Jpf.Forward( name = "return",
              path = "JMSModuleOverrideConfigPage", 
             redirect = true )
}, strutsMerge = "/WEB-INF/struts-merge.xml", messageBundles = {
  @Jpf.MessageBundle( bundlePath = "core-partition",
      bundleName = "core-partition") } )
public class CreateForeignServerOverride extends CreatePageFlowController {
  protected CreateForeignServerOverrideForm _form = null;
  private static Log LOG = LogFactory.getLog(CreateForeignServerOverrideForm.class);
  
  /**
   * The method used to start this controller and display the create form
   *
   * @param form - form data the user enters for a foreign JMS server override
   *
   * @return success -- go to the appropriate jsp page that displays the create form
   * @return return -- go to the previous page
   * @throws Exception
   * 
   * @jpf:action
   *
   * @jpf:forward name="success" path =
   *              "/jsp/core/partition/jmsoverride/CreateForeignServerOverride.jsp"
   */
  @Jpf.Action( useFormBean = "_form", forwards = { @Jpf.Forward( name = "success",
      path = "/jsp/core/partition/jmsoverride/CreateForeignServerOverride.jsp") } )
  public Forward begin( CreateForeignServerOverrideForm form ) throws Exception {
    // When initialization fails, the create page is never shown and the user returns to the module
    // override page.
    if (!doCreateInitialization(form)) {
      return new Forward("return");
    }
    return new Forward("success", form);
  }
  
  /**
   * This method does nothing more than forward the user back to the table page
   * that called this controller to begin with.
   * 
   * @jpf:action
   */
  @Jpf.Action()
  public Forward cancel() {
    doCancel(null);
    return new Forward("return");
  }

  /**
   * This method creates the foreign server instance and the JNDIproperty instance(s).
   * All exceptions are caught and reported as error. 
   * 
   * @param form - form data the user enters for a foreign JMS server override
   * 
   * @throws Exception
   *
   * @jpf:action
   * 
   * @jpf:forward name="retry" path =
   *              "/jsp/core/partition/jmsoverride/CreateForeignServerOverride.jsp"
   * @jpf:forward name="success" path="JMSModuleOverrideConfigPage"
   *              redirect = true
   */
  @Jpf.Action( useFormBean = "_form", forwards = {
      @Jpf.Forward( name = "retry",
          path = "/jsp/core/partition/jmsoverride/CreateForeignServerOverride.jsp"),
      @Jpf.Forward( name = "success",
          path = "JMSModuleOverrideConfigPage",
          redirect = true) } )
  public Forward finish( CreateForeignServerOverrideForm form ) throws Exception {
    preFinish(form);
    // The name comes from the nested config bean, not from the form itself.
    String foreignServerName = _form.getForeignServerOverrideConfig().getName();
    if (!validateNameField(foreignServerName, "name", "core.partition.createforeignserveroverride.errors", 
        "core.partition.createforeignserveroverride.name.required", 
        "core.partition.createforeignserveroverride.name.duplicate")) {
      return new Forward("retry", form);
    }

    // create the new server using the input fields
    Handle handle = _form.getHandle();
    // The form handle points to the parent JMS system resource override, which owns the new
    // foreign server.
    JMSSystemResourceOverrideMBean jmsSystemResourceOverrideMBean = (JMSSystemResourceOverrideMBean) MBeanUtils.getMBean((JMXHandle) handle);
    ForeignServerOverrideMBean foreignServerOverrideMBean = null;
    
    try {
      ForeignServerOverrideConfigBean valueBean = form.getForeignServerOverrideConfig();
      String password = valueBean.getJndiPropertiesCredential();
      
      // The confirmation is checked only when a password is entered. A null or empty password
      // skips it. A mismatch returns to the form before createForeignServer runs, so nothing is
      // created.
      if (password != null && password.length() > 0) {
        String confirmPassword = valueBean.getConfirmJndiPropertiesCredential();
        if (!password.equals(confirmPassword)) {
          addMessage(3, "core.partition.createforeignserveroverride.pswdnotmatch");
          return new Forward("retry", form);
        }
      }
      
      foreignServerOverrideMBean = jmsSystemResourceOverrideMBean.createForeignServer(foreignServerName);
      // The password is set exactly as entered, even when null or empty.
      foreignServerOverrideMBean.setJNDIPropertiesCredential(password);
      foreignServerOverrideMBean.setConnectionURL(valueBean.getConnectionURL());
      foreignServerOverrideMBean.setInitialContextFactory(valueBean.getInitialContextFactory());
      
      // add in the set of properties that has to be set on the context
      Properties properties = StringUtils.stringToProperties(valueBean.getProperties());
      // With no parsed properties, no JNDI property is created. Properties does not keep input
      // order, so the creation order may differ from the text.
      if (properties.size() > 0) {
        Enumeration e = properties.propertyNames();
        while (e.hasMoreElements()) {
          String key = (String) e.nextElement();
          PartitionPropertyMBean pBean = foreignServerOverrideMBean.createJNDIProperty(key);
          pBean.setValue(properties.getProperty(key));
        }
      }
    } catch (Exception e) {
      addMessage(3, 
      "core.partition.createforeignserveroverride.errors");
      addMessage(e);
      // A created foreign server is destroyed, so the retry is not refused as a duplicate name.
      if (foreignServerOverrideMBean != null) {
        jmsSystemResourceOverrideMBean.destroyForeignServer(foreignServerOverrideMBean);
      }
      return new Forward("retry", form);
    }
    
    // Report success and return to table page
    postFinish("core.partition.createforeignserveroverride.success");
    return new Forward("success");
  }

  @Override
  protected boolean initializeMyForm( ConsoleCreateForm form ) {
    CreateForeignServerOverrideForm myForm = (CreateForeignServerOverrideForm) form;
    // The fields live on the nested config bean, so they are reset there.
    ForeignServerOverrideConfigBean configBean = myForm.getForeignServerOverrideConfig();
    configBean.setName("");
    configBean.setConnectionURL("");
    configBean.setInitialContextFactory("");
    configBean.setJndiPropertiesCredential("");
    configBean.setConfirmJndiPropertiesCredential("");
    // Every field, including both password fields and the properties text, starts empty when the
    // page opens.
    configBean.setProperties("");
    return true;
  }

  @Override
  protected boolean isUniqueName(String name) {
    try {
      Handle handle = _form.getHandle();
      JMSSystemResourceOverrideMBean jmsModule = (JMSSystemResourceOverrideMBean) MBeanUtils.getMBean((JMXHandle) handle);
      // A name counts as unique only when this module override has no foreign server with that
      // name.
      if (jmsModule.lookupForeignServer(name) == null) {
        return true;
      }
      return false;
    } catch (ManagementException e) {
      if (LOG.isErrorEnabled()) {
        LOG.error(e);
      }
      // A lookup failure is logged and the name is treated as unique, so it never blocks the form.
      // Errors from the create call are still caught in finish.
      return true;
    }
  }
	@Override
	public String getScopingObjectType() {
		// Matches the JMSSystemResourceOverrideMBean that the form handle is cast to in finish and
		// isUniqueName.
		return "JMSSystemResourceOverride";
	}

}
