/*
 * Enables or disables server debug attributes on a partition's log MBean through a
 * confirm-then-finish page flow. The enable and disable actions pass "true" or "false" to
 * doInitialization. That method reloads the table selection from the request and keeps only the
 * attributes whose current state differs from the requested one. The selection then goes to the
 * matching confirmation page. finish reads the kept handles from the shared `_form` bean, adds or
 * removes each attribute, saves the changes and returns to the logging debug page with a success
 * or error message. Each chosen handle carries the attribute name as its name and its current
 * state as its object type.
 */
package com.bea.console.actions.core.partition.debug;

import com.bea.console.actionforms.GenericTableSelectionForm;
import com.bea.console.handles.Handle;
import com.bea.console.handles.JMXHandle;
import com.bea.console.handles.NameHandle;
import com.bea.console.pageflows.BasePageFlowController;
import com.bea.console.utils.MBeanChangeManager;
import com.bea.console.utils.MBeanUtils;

import java.util.ArrayList;

import javax.servlet.ServletException;

import org.apache.beehive.netui.pageflow.Forward;
import org.apache.beehive.netui.pageflow.annotations.Jpf;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.util.LabelValueBean;
import org.apache.struts.util.RequestUtils;

import weblogic.management.configuration.PartitionLogMBean;

/**
 * This class is the main page flow (controller) for the PartitionDebug wizard 
 * that enables/disables debug attributes in a Partition.
 */
@Jpf.Controller(
	    strutsMerge = "/WEB-INF/struts-merge.xml", 
	    messageBundles = {
	         @Jpf.MessageBundle(bundlePath = "core-partition", bundleName = "core-partition") }, 
	    forwards = {
	    		@Jpf.Forward(name="confirmEnable", path="/jsp/core/partition/loggingdebug/EnableDebug.jsp"),
	    		@Jpf.Forward(name="confirmDisable", path="/jsp/core/partition/loggingdebug/DisableDebug.jsp"),
	    		@Jpf.Forward(name="finish", path="finish.do"),
				@Jpf.Forward(name="return", path="PartitionLoggingDebugPage", redirect=true)
	    })

public class PartitionDebug 
extends BasePageFlowController
{

	private static final long serialVersionUID = 1L;
	private static Log LOG = LogFactory.getLog(PartitionDebug.class);

    // Selection state shared by enable, disable and finish through useFormBean; it carries the
    // scoping handle and the filtered chosen handles into finish.
    protected GenericTableSelectionForm _form = null;

    @Jpf.Action(useFormBean = "_form")
    public Forward begin(GenericTableSelectionForm form) {
        // There is no wizard page of its own here; begin just redirects back to the logging debug
        // page.
        return new Forward("return");
    }

    @Jpf.Action(useFormBean = "_form")
    public Forward enable(GenericTableSelectionForm form) {
		// Here "true" marks the enable request; initialization failure returns to the table page
		// with the message it added.
		if(this.doInitialization(form, "true")) {
	    	return postBeginConfirm(getRequest(), form, null, "confirmEnable", "finish");
		} else {
			return new Forward("return");   			
		}

    }

    @Jpf.Action(useFormBean = "_form")
    public Forward disable(GenericTableSelectionForm form) {
		if(this.doInitialization(form, "false")) {
	    	return postBeginConfirm(getRequest(), form, null, "confirmDisable", "finish");
		} else {
			return new Forward("return");   			
		}
    }

    @Jpf.Action
    public Forward cancel() {
        doCancel(null);
        return new Forward("return");
    }


    /**
     * Initialize the form.
     * This method populates the form from the request parameters and splits
     * the chosen debug attributes into included and excluded ones.
     */
    protected boolean doInitialization(GenericTableSelectionForm form, String action) {
        // Clear detail messages
    	clearMessages();
        // Record the user interaction
        recordUserInteraction(action.equals("true") ? "enable" : "disable");
		// Get preselected
		JMXHandle scopingHandle = ((JMXHandle)getHandleContext(null, getScopingObjectType()));
		// Without a scoping handle the action cannot find the partition's log MBean. The unchecked
		// exception propagates out of the action instead of adding a message.
		if (scopingHandle == null)
		{
			throw new IllegalArgumentException("No scope handle specified");
		}
        try {
			// We need to explicitly reset the form because the begin may not get called
			form.setHandle(scopingHandle);
			// The form is cleared before populating, so choices from an earlier enable or disable
			// do not carry over into this request.
			form.setContents(null);
			form.setChosenContents(null);
			form.setChosenContentBeans(null);
			form.setExcludedContentBeans(null);
			// Set the form properties
			RequestUtils.populate(form, getRequest());
		} catch (ServletException e) {
			// A populate failure is only logged; processing continues with whatever the form now
			// holds, which may be no selection.
			if (LOG.isErrorEnabled())
				LOG.error(e);
		}

		Handle[] chosenHandles = form.getChosenContents();
		if (chosenHandles != null && chosenHandles.length != 0)
		{
			int chosenCount = chosenHandles.length;
			ArrayList includedHandles = new ArrayList(chosenCount);
			ArrayList includedNames = new ArrayList(chosenCount);
			ArrayList excluded = new ArrayList(chosenCount);
			for (int i = 0; i < chosenCount; i++)
			{
				try {
					// If validating one handle throws, it is logged and that handle ends up in
					// neither the included nor the excluded list.
					doValidateForOperation(chosenHandles[i], includedHandles, includedNames, excluded, action);
				} catch (Exception e)
				{
					if (LOG.isErrorEnabled())
						LOG.error(e);
				}
			}
			// If nothing got in, complain
			if (includedHandles.size() == 0)
			{
				// Every chosen attribute was already in the requested state, so there is nothing
				// to confirm.
				this.addMessage(2, "assistant.allexcluded", "global");
				return false;
			}
			// OK, update the original handles and return them
			chosenHandles = new Handle[includedHandles.size()];
			// Only the included handles remain as chosen contents, so finish sees just the
			// attributes that actually change state.
			form.setChosenContents((Handle[]) includedHandles.toArray(chosenHandles));
			form.setChosenContentBeans(includedNames);
			form.setExcludedContentBeans(excluded);

			return true;

		}

		addMessage(2, "assistant.noneselected", "global");
		return false;
    }

    // Includes the handle unless its debug attribute is already in the requested state
    protected void doValidateForOperation(Handle handle, ArrayList includedHandles, ArrayList includedNames, ArrayList excluded, String action) throws Exception
    {
		String attributeName = ((NameHandle)handle).getName();
		String state = handle.getObjectType();
		String msg = null;
		// Compares the attribute's current state with the requested one. For example, enabling an
		// attribute whose object type is "true" excludes it with the "already enabled" message,
		// while "false" includes it.
		if (state.equals(action))
		{
			if(action.equals("true"))
				msg = getResourceBundle("core-partition").getMessage(getRequest().getLocale(), "core.partition.loggingdebug.enabledebug.excludedstatus" , attributeName);
			else
				msg = getResourceBundle("core-partition").getMessage(getRequest().getLocale(), "core.partition.loggingdebug.disabledebug.excludedstatus" , attributeName);

			excluded.add(new LabelValueBean(attributeName, msg));
			return;
		}

		includedHandles.add(handle);
		// Included entries use the fixed label "name" with the attribute name as value, unlike
		// excluded entries, which pair the name with a status message.
		includedNames.add(new LabelValueBean("name", attributeName));
    }


	@Jpf.Action(
            useFormBean = "_form")
	public Forward finish(GenericTableSelectionForm form) throws Exception {
	    if (LOG.isTraceEnabled())
	    {
	    	LOG.trace("PartitionDebug.finish()");
	    }
	    recordUserInteraction("finish");
	    
	    boolean errorsEncountered = false;
	    boolean action = true;
        try {
            PartitionLogMBean partitionLogMbean = (PartitionLogMBean)MBeanUtils.getMBean((JMXHandle)form.getHandle());
          	Handle[] handles = form.getChosenContents();
          	// The direction is taken from the first handle only. doInitialization kept just
          	// handles whose state differs from the request, so all of them share that state. A
          	// first handle in state "false" means enable and so adds attributes; "true" means
          	// disable and removes them.
          	action = "false".equals(handles[0].getObjectType());
          	if(action) {
            	for (int i = 0; i < handles.length; i++) {	
            		boolean success = partitionLogMbean.addEnabledServerDebugAttribute(((NameHandle)handles[i]).getName());
            		// A false return marks an error but does not stop the loop, so the remaining
            		// attributes are still processed.
            		if (!success) {
            		   errorsEncountered=true;		
            		}
            	}
         	} else {
            	for (int i = 0; i < handles.length; i++) {
            		boolean success = partitionLogMbean.removeEnabledServerDebugAttribute(((NameHandle)handles[i]).getName());
            		if (!success) {
            		   errorsEncountered=true;
            		}		
            	}	
         	}
          	// Changes are saved only after every attribute call; an exception anywhere before this
          	// skips the save.
          	MBeanChangeManager.saveChanges();

        } catch(Exception ex) {
        	if (LOG.isDebugEnabled())
        		ex.printStackTrace();
        	// If the exception comes before the direction is read, action keeps its initial true
        	// and the enable error message is shown.
        	errorsEncountered = true;
        }
        
        // Message keys are chosen by the direction, so a disable run reports disable success or
        // errors from the core-partition bundle.
        if (errorsEncountered) {
        	addMessage(3, action? "core.partition.loggingdebug.enabledebug.errors":
        		                                      "core.partition.loggingdebug.disabledebug.errors", "core-partition");	
        } else {
        	addMessage(1, action? "core.partition.loggingdebug.enabledebug.success":
        		                                     "core.partition.loggingdebug.disabledebug.success", "core-partition");	
        }
        return new Forward("return");  
	} 
}
