/*
 * Creates a foreign destination override under a foreign server override in a partition's JMS
 * configuration. begin initializes the form through the base class and shows the create page, or
 * redirects to the table page if initialization fails. finish checks the name and the remote JNDI
 * name, then creates the destination on the server MBean found through the form's handle and sets
 * its remote JNDI name. Any failure returns to the create page with messages, while success
 * redirects to the table page. isUniqueName looks the name up on that same server MBean.
 */
package com.bea.console.actions.core.partition.createforeigndestinationoverride;

import com.bea.console.actionforms.ConsoleCreateForm;
import com.bea.console.actionforms.core.partition.jmsoverride.CreateForeignDestinationOverrideForm;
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

import weblogic.management.configuration.ForeignDestinationOverrideMBean;
import weblogic.management.configuration.ForeignServerOverrideMBean;

@Jpf.Controller (forwards = {
    /**
     * End method execution and forward to the get page referenced by the
     * forward name "return"
     */
    @Jpf.Forward( name = "return",
              path = "ForeignDestinationOverrideTablePage",
             redirect = true )
}, strutsMerge = "/WEB-INF/struts-merge.xml", messageBundles = {
  @Jpf.MessageBundle( bundlePath = "core-partition",
      bundleName = "core-partition") } )
public class CreateForeignDestinationOverride extends CreatePageFlowController {
  // Bound through useFormBean on begin and finish, so finish reads the name, JNDI name and handle
  // from this instance, while the form parameter is what gets passed back on retry.
  protected CreateForeignDestinationOverrideForm _form = null;
  private static Log LOG = LogFactory.getLog(CreateForeignDestinationOverride.class);
  
  /**
   * Method to begin handling a request for this page flow.
   * 
   * @param form The form bean used in this page flow
   * @jpf:forward name="success" path=
   *              "/jsp/core/partition/jmsoverride/CreateForeignDestinationOverride.jsp"
   */
  @Jpf.Action( useFormBean = "_form",
      forwards = { @Jpf.Forward( name = "success",
          path = "/jsp/core/partition/jmsoverride/CreateForeignDestinationOverride.jsp") } )
  public Forward begin( CreateForeignDestinationOverrideForm form ) throws Exception {
    // A false result skips the form entirely and redirects to the table page.
    if (!doCreateInitialization(form)) {
      return new Forward("return");
    }
    return new Forward("success", form);
  }
  
  /**
   * End method execution and forward to the get page referenced by the forward
   * name "return"
   * 
   * @jpf:action
   */
  @Jpf.Action()
  public Forward cancel() {
    doCancel(null);
    return new Forward("return");
  }

  /**
   * This method creates the ForeignDestinationOverride instance.
   * All exceptions are caught and reported as error. 
   * 
   * @param form
   * @throws Exception
   * @jpf:action
   *
   * @jpf:forward name="retry" path=
   *              "/jsp/core/partition/jmsoverride/CreateForeignDestinationOverride.jsp"
   */
  @Jpf.Action( useFormBean = "_form", forwards = {
      @Jpf.Forward( name = "retry",
          path = "/jsp/core/partition/jmsoverride/CreateForeignDestinationOverride.jsp"),
      @Jpf.Forward( name = "success",
          path = "ForeignDestinationOverrideTablePage",
          redirect = true) } )
  public Forward finish( CreateForeignDestinationOverrideForm form ) throws Exception {
    preFinish(form);
    String destName = _form.getName();
    String remoteJNDIName = _form.getRemoteJNDIName();

    // The three keys are the summary error, the empty-name message and the duplicate-name message;
    // a false result sends the user back to the form with nothing created.
    if (!validateNameField(destName, "name", "core.partition.createforeigndestinationoverride.errors", 
        "core.partition.createforeigndestinationoverride.name.required", 
        "core.partition.createforeigndestinationoverride.name.duplicate")) {
      return new Forward("retry", form);
    }
    
    // An empty remote JNDI name adds a page-level error plus one bound to the remoteJNDIName
    // field, and stops before any MBean is touched.
    if (StringUtils.isEmptyString(remoteJNDIName)) {
      addMessage(3, "core.partition.createforeigndestinationoverride.errors");
      addMessage("remoteJNDIName", 3, "core.partition.createforeigndestinationoverride.remotejndiname.required");
      return new Forward("retry", form);
    }   

    // create the new destination using the input fields
    Handle handle = _form.getHandle();
    // The form's handle must address a ForeignServerOverrideMBean, the scoping type returned by
    // getScopingObjectType.
    ForeignServerOverrideMBean foreignServerOverrideMBean = (ForeignServerOverrideMBean) MBeanUtils.getMBean((JMXHandle) handle);
    
    // Any exception from creating or configuring the destination is shown on the create page as a
    // summary plus the exception's message instead of propagating.
    try {
      ForeignDestinationOverrideMBean destMBean = foreignServerOverrideMBean.createForeignDestination(destName);
      destMBean.setRemoteJNDIName(_form.getRemoteJNDIName());
    } catch (Exception e) {
      addMessage(3, 
      "core.partition.createforeigndestinationoverride.errors");
      addMessage(e);
      return new Forward("retry", form);
    }
    
    // Report success and return to table page
    postFinish("core.partition.createforeigndestinationoverride.success");
    // The success forward is declared with redirect=true, so the table page is requested anew
    // after the destination is added.
    return new Forward("success");
  }

  /**
   * Initialize the form bean for display
   */
  @Override
  protected boolean initializeMyForm( ConsoleCreateForm form ) {
    CreateForeignDestinationOverrideForm myForm = (CreateForeignDestinationOverrideForm) form;
    
    // Blank values make the create page open with empty fields; returning true lets begin continue
    // to the form.
    myForm.setName("");
    myForm.setRemoteJNDIName("");
    return true;
  }

  @Override
  protected boolean isUniqueName(String name) {
    try {
      Handle handle = _form.getHandle();
      ForeignServerOverrideMBean foreignServerOverrideMBean = (ForeignServerOverrideMBean) MBeanUtils.getMBean((JMXHandle) handle);
      // A null lookup means no destination of that name exists yet under this server override.
      if (foreignServerOverrideMBean.lookupForeignDestination(name) == null) {
        return true;
      }
      return false;
    } catch (ManagementException e) {
      if (LOG.isErrorEnabled()) {
        LOG.error(e);
      }
      // When the server MBean cannot be resolved, the error is logged and the name is treated as
      // unique, so this check does not block creation.
      return true;
    }
  }

	// The form's handle is expected to address this MBean type, matching the casts in finish and
	// isUniqueName.
	@Override
	public String getScopingObjectType() {
		return "ForeignServerOverride";
	}
}
