/*
 * Runs a single-page wizard that adds a mail session override to a partition. begin prepares the
 * form and shows the JSP. finish validates the name, creates the override on the PartitionMBean
 * reached through the form's handle, then fills in the username, password and properties. If the
 * passwords differ or any step throws, the new override is destroyed and the same page is shown
 * again with messages. isUniqueName reports whether the partition already holds an override of a
 * given name, and cancel returns to the override table.
 */
package com.bea.console.actions.core.partition.createmailsessionoverride;

import com.bea.console.actionforms.ConsoleCreateForm;
import com.bea.console.actionforms.core.partition.CreateMailSessionOverrideForm;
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

import weblogic.management.configuration.MailSessionOverrideMBean;
import weblogic.management.configuration.PartitionMBean;

@Jpf.Controller(
        forwards = {
                @Jpf.Forward(name = "return",
                        path = "MailSessionOverrideTablePage",
                        redirect = true)
        },
		strutsMerge = "/WEB-INF/struts-merge.xml",
		messageBundles = {
			@Jpf.MessageBundle(
				bundlePath="core-partition",
				bundleName="core-partition")
		}
)
public class CreateMailSessionOverride extends CreatePageFlowController {
	// Form bean named by useFormBean, so finish and isUniqueName read the submitted values and the
	// partition handle from this field.
	protected CreateMailSessionOverrideForm _form = null;
	private static Log LOG = LogFactory.getLog(CreateMailSessionOverride.class);

	@Jpf.Action(
			useFormBean = "_form",
			forwards = {
			@Jpf.Forward(
					name = "success",
					path = "/jsp/core/partition/resourceoverride/CreateMailSessionOverride.jsp")
			}
	)
    public Forward begin(CreateMailSessionOverrideForm form) throws Exception {
		// When initialization fails, the user goes straight back to the override table instead of
		// seeing an empty form.
		if (!doCreateInitialization(form)) {
        	return new Forward("return");
		}
        return new Forward("success", form);
    }

	/**
	 * Handles the cancel function
	 * @jpf:action
	 */
	@Jpf.Action()
	public Forward cancel()
	{
		doCancel(null);
		return new Forward("return");
	}

	/**
	 * Handles the finish function
	 * @jpf:action
	 * @jpf:forward name="retry" path="/jsp/core/partition/resourceoverride/CreateMailSessionOverride.jsp"
	 * @jpf:forward name="success" path="MailSessionOverrideTablePage" redirect="true"
	 */
	@Jpf.Action(
			useFormBean = "_form",
			forwards = {
					@Jpf.Forward(
							name = "retry",
							path = "/jsp/core/partition/resourceoverride/CreateMailSessionOverride.jsp"),
					@Jpf.Forward(
							name = "success",
							path = "MailSessionOverrideTablePage",
							redirect = true)
			}
    )
    public Forward finish(CreateMailSessionOverrideForm form) throws Exception {
		preFinish(form);
		// The name is read from the shared field rather than the parameter, while the properties
		// further down come from the parameter.
		String mailSessionName = _form.getName();

		if (!validateNameField(mailSessionName, 
                "name", "core.partition.createmailsessionoverride.errors",
                "core.partition.createmailsessionoverride.name.required",
                "core.partition.createmailsessionoverride.name.duplicate")) {
            return new Forward("retry", form);
		}

		Handle handle = _form.getHandle();
        // Assumes the form's handle is a JMXHandle that resolves to a PartitionMBean, since both
        // casts depend on it.
        PartitionMBean partitionMBean = (PartitionMBean)MBeanUtils.getMBean((JMXHandle)handle);

        MailSessionOverrideMBean mailSessionOverrideMBean = null;
        try {
            // The override exists from here on, so every later early return has to destroy it to
            // leave the partition unchanged.
            mailSessionOverrideMBean = partitionMBean.createMailSessionOverride(mailSessionName);
			mailSessionOverrideMBean.setSessionUsername(_form.getSessionUsername());
			String password = _form.getSessionPassword();
			// A null or empty password leaves the session password unset, and the confirmation
			// field is then not compared at all.
			if (password != null && password.length() > 0) {
				String confirmPassword = _form.getConfirmSessionPassword();
				if (!password.equals(confirmPassword)) {
					addMessage(3,"core.partition.createmailsessionoverride.pswdnotmatch");
					// The username was already set on the override, so destroying the whole
					// override discards it together with the rejected password.
					partitionMBean.destroyMailSessionOverride(mailSessionOverrideMBean);
					return new Forward("retry", form);
				} else {
					mailSessionOverrideMBean.setSessionPassword(password);
				}
			}
			// The properties text is turned into a Properties object by
			// StringUtils.stringToProperties before it is stored on the override.
			mailSessionOverrideMBean.setProperties(
					StringUtils.stringToProperties(form.getProperties()));

		} catch (Exception e) {
			addMessage(3, "core.partition.createmailsessionoverride.errors");
			addMessage(e);
			// A created override is destroyed, so the retry passes the duplicate-name check.
			if (mailSessionOverrideMBean != null) {
				partitionMBean.destroyMailSessionOverride(mailSessionOverrideMBean);
			}
			return new Forward("retry", form);
        } 
	    
        postFinish("core.partition.createmailsessionoverride.success");
		return new Forward("success");
	}
	
	// Blanks every field so each new create starts from an empty form; it always returns true.
	protected boolean initializeMyForm(ConsoleCreateForm form)
	{
		CreateMailSessionOverrideForm myForm = (CreateMailSessionOverrideForm)form;
        // Provide initial values
        myForm.setName("");

		myForm.setSessionUsername("");

		myForm.setSessionPassword("");

		myForm.setConfirmSessionPassword("");

		myForm.setProperties("");

        return true;
	}

	protected boolean isUniqueName(String name) {
	    try {
			Handle handle = _form.getHandle();
            PartitionMBean partitionMBean =
                    (PartitionMBean) MBeanUtils.getMBean((JMXHandle) handle);
            MailSessionOverrideMBean mailSessionOverrideMBean =
                partitionMBean.lookupMailSessionOverride(name);

	        // A null lookup means no override of that name exists in this partition, so the name
	        // counts as unique.
	        if (mailSessionOverrideMBean==null) return true; else return false;
	    }
	    catch (ManagementException me) {
	        if (LOG.isErrorEnabled()) {
	            LOG.error(me);
	        }
	        // A lookup failure is logged and the name is treated as unique, so any real conflict
	        // only shows up when createMailSessionOverride throws inside the try block in finish.
	        return true;
	    }
	}

	public String getScopingObjectType()
	{
		return "Partition";
	}
}
